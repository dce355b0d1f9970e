// Stand-in for tink's AEAD parameter variants (TINK / CRUNCHY / NO_PREFIX per key type), folded into the app's ProtoKeyParser.c; the app never runs it.
package l1;

public class j {
    public static j c, d, e, f, g, h, i, j, k, l, m, n, o, p, q;
}
