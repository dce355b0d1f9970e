// Stand-in for tink's SecretBytes, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package n;

public class f {
    public f(Object bytes) {
    }
}
