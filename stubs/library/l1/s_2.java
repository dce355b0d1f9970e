// Stand-in for tink's ChaCha20Poly1305Key factory, folded into the app's ProtoKeyParser.c; the app never runs it.
package l1;

public class s_2 {
    public static k1.b_2 b(j variant, n.f keyBytes, Integer id) {
        return null;
    }
}
