// Stand-in for tink's OutputPrefixType proto enum, folded into the app's ProtoKeyParser.c and parseAesCmacKey; no job calls it.
package w1;

public enum OutputPrefixType {
    ;

    public int b() {
        return 0;
    }
}
