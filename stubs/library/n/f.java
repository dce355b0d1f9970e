// Stand-in for tink's SecretBytes, folded into the app's ProtoKeyParser.c and parseAesCmacKey; no job calls it.
package n;

public class f {
    public f(Object bytes) {
    }
}
