// Stand-in for tink's AesCmacParameters, folded into the app's ProtoKeyParser.parseAesCmacKey; the app never runs it.
package s1;

public class e_2 {
}
