package app.pelbetix;

/**
 * Markers for a shared file that could not be read or that grew past the size limit; the two
 * instances are compared by reference.
 */
public final class Sentinels {

    public static final Sentinels unreadable = new Sentinels();
    public static final Sentinels tooLarge = new Sentinels();
}
