// Stand-in for tink's MAC parameter variants, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package s1;

public class d_2 {
    public static Object f;
    public static Object o;
}
