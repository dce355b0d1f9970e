// Stand-in for material's TextInputLayout, folded into the app's TaskRunnable case 13; no job calls it.
package com.google.android.material.textfield;

public class TextInputLayout {
    public EndCompoundLayout j_2;
}
