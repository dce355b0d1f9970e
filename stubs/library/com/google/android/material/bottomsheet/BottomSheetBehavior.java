// Stand-in for material's BottomSheetBehavior, folded into the app's TaskRunnable case 1; the app never runs it.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public S.e_2 M;
    public int L;

    public void C(int state) {
    }
}
