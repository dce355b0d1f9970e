// Stand-in for tink's shaded protobuf InvalidProtocolBufferException, folded into the app's ProtoKeyParser.c and parseAesCmacKey; no job calls it.
package com.google.crypto.tink.shaded.protobuf;

public class G_2 extends Exception {
}
