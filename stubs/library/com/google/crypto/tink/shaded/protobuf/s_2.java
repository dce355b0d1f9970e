// Stand-in for tink's shaded protobuf ExtensionRegistryLite, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package com.google.crypto.tink.shaded.protobuf;

public class s_2 {
    public static s_2 a() {
        return null;
    }
}
