package app.pelbetix;

/** Contenitore di un array di byte. */
public final class BinaryPayload {

    /**
     * Keeps the array reference as given, with no copy.
     */
    public final byte[] bytes;

    public BinaryPayload(byte[] bytes) {
        this.bytes = bytes;
    }
}
