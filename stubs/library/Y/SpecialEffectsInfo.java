// Stand-in for fragment's SpecialEffectsInfo (the type of Y.e_2.d), folded into the app's TaskRunnable case 4; no job calls it.
package Y;

public class SpecialEffectsInfo {
    public void d() {
    }
}
