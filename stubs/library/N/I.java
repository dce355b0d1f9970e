// Stand-in for core's ViewCompat (its view-animator map), folded into the app's TaskRunnable cases 2 and 11; no job calls it.
package N;

import java.util.WeakHashMap;

public class I {
    public static WeakHashMap a;
}
