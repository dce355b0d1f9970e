// Stand-in for lifecycle's LiveData (its post-value runnable), folded into the app's TaskRunnable case 7; the app never runs it.
package androidx.lifecycle;

public class y_2 {
    public static Object k;
    public Object a;
    public Object f;

    public void d(Object value) {
    }
}
