// Stand-in for tink's shaded protobuf ByteString, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package com.google.crypto.tink.shaded.protobuf;

public class j {
    public int size() {
        return 0;
    }

    public byte[] j() {
        return null;
    }
}
