// Stand-in for material's EndCompoundLayout (the type of TextInputLayout.j_2), folded into the app's TaskRunnable case 13; the app never runs it.
package com.google.android.material.textfield;

import android.view.View;

public class EndCompoundLayout {
    public View n;
}
