// Stand-in for appcompat's DropDownListView (its resolve-hover runnable), folded into the app's TaskRunnable case 15; the app never runs it.
package o;

public class v0_2 {
    public Object s;

    public void drawableStateChanged() {
    }
}
