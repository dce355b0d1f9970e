package app.pelbetix;

/**
 * The two instances are compared by reference as distinct markers.
 */
public final class Sentinels {

    public static final Sentinels first = new Sentinels();
    public static final Sentinels second = new Sentinels();
}
