// Stand-in for tink's shaded protobuf InvalidProtocolBufferException, folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package com.google.crypto.tink.shaded.protobuf;

public class G_2 extends Exception {
}
