// Stand-in for tink's AesGcmSivParameters, folded into the app's ProtoKeyParser.c; the app never runs it.
package l1;

public class q_2 {
    public q_2(int keySize, j variant) {
    }
}
