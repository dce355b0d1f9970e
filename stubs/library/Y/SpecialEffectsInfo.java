// Stand-in for fragment's SpecialEffectsInfo (the type of Y.e_2.d), folded into the app's TaskRunnable case 4; the app never runs it.
package Y;

public class SpecialEffectsInfo {
    public void d() {
    }
}
