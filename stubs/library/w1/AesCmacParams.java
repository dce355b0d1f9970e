// Stand-in for tink's AesCmacParams proto, folded into the app's ProtoKeyParser.parseAesCmacKey; the app never runs it.
package w1;

public class AesCmacParams {
    public int y() {
        return 0;
    }
}
