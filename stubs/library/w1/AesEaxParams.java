// Stand-in for tink's AesEaxParams proto, folded into the app's ProtoKeyParser.c; the app never runs it.
package w1;

public class AesEaxParams {
    public int y() {
        return 0;
    }
}
