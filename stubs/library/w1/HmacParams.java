// Stand-in for tink's HmacParams proto, folded into the app's ProtoKeyParser.c; no job calls it.
package w1;

public class HmacParams {
    public int A() {
        return 0;
    }

    public Object z() {
        return null;
    }
}
