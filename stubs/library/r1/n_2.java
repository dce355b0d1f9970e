// Stand-in for tink's ProtoKeySerialization (b type URL, d value, f output prefix, g id), folded into the app's ProtoKeyParser.c and parseAesCmacKey; the app never runs it.
package r1;

public class n_2 {
    public Object b;
    public Object d;
    public Object f;
    public Object g;
}
