// Stand-in for recyclerview's DefaultItemAnimator, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

import java.util.ArrayList;

public class i_2 extends C_2 {
    public ArrayList h;
    public ArrayList i;
    public ArrayList j;
    public ArrayList k;
    public ArrayList l;
    public ArrayList m;
    public ArrayList n;
    public ArrayList q;
    public long d;
    public long e;
    public long f;
}
