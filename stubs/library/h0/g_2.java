// Stand-in for room's InvalidationTracker (its refresh runnable), folded into the app's TaskRunnable case 14 and fetchInvalidatedTableIds; the app never runs it.
package h0;

import java.util.concurrent.atomic.AtomicBoolean;

public class g_2 {
    public RoomDatabase a;
    public AtomicBoolean e;
    public n0.i_2 g;
    public Iterable i;

    public boolean a() {
        return false;
    }
}
