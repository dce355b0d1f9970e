// Stand-in for tink's OutputPrefixType proto enum, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package w1;

public enum OutputPrefixType {
    ;

    public int b() {
        return 0;
    }
}
