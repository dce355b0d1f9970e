// Stand-in for tink's AesCmacKey proto, folded into the app's ProtoKeyParser.parseAesCmacKey; the app never runs it.
package w1;

import com.google.crypto.tink.shaded.protobuf.G_2;
import com.google.crypto.tink.shaded.protobuf.j;
import com.google.crypto.tink.shaded.protobuf.s_2;

public class AesCmacKey {
    public static AesCmacKey D(j bytes, s_2 registry) throws G_2 {
        return null;
    }

    public int B() {
        return 0;
    }

    public j z() {
        return null;
    }

    public AesCmacParams A() {
        return null;
    }
}
