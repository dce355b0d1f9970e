package app.pelbetix;

import kotlin.jvm.functions.Function1;


/** Formatta un byte in esadecimale a due cifre, oppure restituisce il nome di un candidato. */
public final class ByteFormatter implements Function1 {

    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                Byte bt = (Byte)obj;
                // The result is not used; the call fails early with an exception when the element
                // is null.
                bt.byteValue();
                // A negative byte such as -1 prints as "ff", because %02x formats a Byte as
                // unsigned.
                return String.format("%02x", bt);
            }
            case 1:
                return ((Candidate) obj).name;
            default:
                Byte bt = (Byte)obj;
                bt.byteValue();
                return String.format("%02x", bt);
        }
    }
}
