// Stand-in for tink's AesCmacParams proto, folded into the app's ProtoKeyParser.parseAesCmacKey; no job calls it.
package w1;

public class AesCmacParams {
    public int y() {
        return 0;
    }
}
