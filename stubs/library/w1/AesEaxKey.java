// Stand-in for tink's AesEaxKey proto, folded into the app's ProtoKeyParser.c; the app never runs it.
package w1;

import com.google.crypto.tink.shaded.protobuf.G_2;
import com.google.crypto.tink.shaded.protobuf.j;
import com.google.crypto.tink.shaded.protobuf.s_2;

public class AesEaxKey {
    public static AesEaxKey D(j bytes, s_2 registry) throws G_2 {
        return null;
    }

    public int B() {
        return 0;
    }

    public j z() {
        return null;
    }

    public AesEaxParams A() {
        return null;
    }
}
