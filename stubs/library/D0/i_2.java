// Stand-in for tink's HmacParameters.Builder, folded into the app's ProtoKeyParser.c; the app never runs it.
package D0;

public class i_2 {
    public Object h;
    public Object i;
    public Object j;
    public Object k;

    public s1.k c() {
        return null;
    }
}
