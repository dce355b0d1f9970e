// Stand-in for tink's AesCmacParameters, folded into the app's ProtoKeyParser.parseAesCmacKey; no job calls it.
package s1;

public class e_2 {
}
