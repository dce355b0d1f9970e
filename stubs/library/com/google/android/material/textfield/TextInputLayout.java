// Stand-in for material's TextInputLayout, folded into the app's TaskRunnable case 13; the app never runs it.
package com.google.android.material.textfield;

public class TextInputLayout {
    public EndCompoundLayout j_2;
}
