// Stand-in for room's InvalidationTracker.ObserverWrapper, folded into the app's TaskRunnable case 14; the app never runs it.
package h0;

import java.util.Set;

public class f {
    public void a(Set tableIds) {
    }
}
