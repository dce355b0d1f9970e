// Stand-in for tink's AesCmacProtoSerialization variant converter, folded into the app's ProtoKeyParser.parseAesCmacKey; the app never runs it.
package s1;

import w1.OutputPrefixType;

public class f {
    public static Object a(OutputPrefixType type) {
        return null;
    }
}
