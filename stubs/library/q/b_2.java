// Stand-in for arch core's SafeIterableMap iterator, folded into the app's TaskRunnable case 14; the app never runs it.
package q;

public class b_2 {
    public boolean hasNext() {
        return false;
    }

    public Object next() {
        return null;
    }
}
