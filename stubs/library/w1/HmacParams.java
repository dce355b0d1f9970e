// Stand-in for tink's HmacParams proto, folded into the app's ProtoKeyParser.c; the app never runs it.
package w1;

public class HmacParams {
    public int A() {
        return 0;
    }

    public Object z() {
        return null;
    }
}
