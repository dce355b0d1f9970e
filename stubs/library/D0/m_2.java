// Stand-in for tink's key and AesCmacParameters builders, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package D0;

public class m_2 {
    public Object i;
    public Object j_2;
    public Object k_2;

    public m_2(int kind) {
    }

    public void M(int keySize) {
    }

    public k1.b_2 j() {
        return null;
    }

    public k1.b_2 k() {
        return null;
    }

    public k1.b_2 l() {
        return null;
    }

    public k1.b_2 m() {
        return null;
    }

    public s1.e_2 n() {
        return null;
    }

    public k1.b_2 o() {
        return null;
    }
}
