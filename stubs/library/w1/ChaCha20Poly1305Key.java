// Stand-in for tink's ChaCha20Poly1305Key proto, folded into the app's ProtoKeyParser.c; the app never runs it.
package w1;

import com.google.crypto.tink.shaded.protobuf.G_2;
import com.google.crypto.tink.shaded.protobuf.j;
import com.google.crypto.tink.shaded.protobuf.s_2;

public class ChaCha20Poly1305Key {
    public static ChaCha20Poly1305Key B(j bytes, s_2 registry) throws G_2 {
        return null;
    }

    public int z() {
        return 0;
    }

    public j y() {
        return null;
    }
}
