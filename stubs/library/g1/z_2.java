// Stand-in for tink's KeyParser parsing function, folded into the app's ProtoKeyParser.c; the app never runs it.
package g1;

import java.security.GeneralSecurityException;

public interface z_2 {
    k1.b_2 c(r1.n_2 serialization) throws GeneralSecurityException;
}
