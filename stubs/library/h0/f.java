// Stand-in for room's InvalidationTracker.ObserverWrapper, folded into the app's TaskRunnable case 14; no job calls it.
package h0;

import java.util.Set;

public class f {
    public void a(Set tableIds) {
    }
}
