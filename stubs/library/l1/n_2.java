// Stand-in for tink's AesGcmParameters, folded into the app's ProtoKeyParser.c; the app never runs it.
package l1;

public class n_2 {
    public n_2(int keySize, int ivSize, int tagSize, j variant) {
    }
}
