// Stand-in for tink's HmacProtoSerialization converters, folded into the app's ProtoKeyParser.c; the app never runs it.
package s1;

import w1.OutputPrefixType;

public class l_2 {
    public static Object a(Object hashType) {
        return null;
    }

    public static Object b(OutputPrefixType type) {
        return null;
    }
}
