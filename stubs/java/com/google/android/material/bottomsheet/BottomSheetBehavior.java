// Stand-in for Material Components (not served here): the behaviour object of a bottom sheet. The stand-in
// BottomSheetDialog always shows its sheet fully; nothing in the app drags the sheet or changes its state.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
}
