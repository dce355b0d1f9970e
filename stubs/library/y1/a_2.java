// Stand-in for tink's Bytes.copyFrom, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package y1;

public class a_2 {
    public static Object a(byte[] bytes) {
        return null;
    }
}
