// Stand-in for tink's Key, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package k1;

public class b_2 {
}
