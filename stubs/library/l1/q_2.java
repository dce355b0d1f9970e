// Stand-in for tink's AesGcmSivParameters, folded into the app's ProtoKeyParser.c; no job calls it.
package l1;

public class q_2 {
    public q_2(int keySize, j variant) {
    }
}
