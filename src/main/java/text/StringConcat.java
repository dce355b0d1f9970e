package text;

/** String joins that the decompiled toString methods call. */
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
