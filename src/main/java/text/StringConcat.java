package text;

/** String joins that the toString methods and key checks call. */
public abstract class StringConcat {

    public static String concat(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
