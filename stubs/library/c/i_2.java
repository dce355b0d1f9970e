// Stand-in for activity's ComponentActivity (its back-press runnable), folded into the app's TaskRunnable case 8; the app never runs it.
package c;

public class i_2 {
    public static void f(i_2 activity) {
    }
}
