// Stand-in for tink's AesEaxParameters, folded into the app's ProtoKeyParser.c; the app never runs it.
package l1;

public class k {
    public k(int keySize, int ivSize, int tagSize, j variant) {
    }
}
