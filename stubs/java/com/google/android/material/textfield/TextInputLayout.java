// Stand-in for Material Components (not served here): a vertical box around one EditText, giving it the
// layout's hint and showing an error text below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private static final int ERROR_COLOR = 0xFFB00020;

    private CharSequence hint;
    private EditText editText;
    private TextView errorView;
    private boolean errorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint}, defStyleAttr, 0);
        hint = a.getText(0);
        a.recycle();
    }

    /** The first EditText added becomes the field; it shows the layout's hint unless it has its own. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is simply added here, while Material's layout throws
        // IllegalArgumentException because it allows only one.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            if (TextUtils.isEmpty(editText.getHint())) {
                // Material shows this hint as a floating label rather than as the EditText's own
                // hint.
                editText.setHint(hint);
            }
        }
        super.addView(child, index, params);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(ERROR_COLOR);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            errorView.setVisibility(GONE);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (!enabled && errorView != null) {
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
        errorEnabled = enabled;
    }

    /** A non-empty text turns errors on and shows it; an empty one hides the error. */
    public void setError(CharSequence error) {
        if (!errorEnabled) {
            if (TextUtils.isEmpty(error)) {
                return;
            }
            setErrorEnabled(true);
        }
        if (!TextUtils.isEmpty(error)) {
            errorView.setText(error);
            errorView.setVisibility(VISIBLE);
        } else {
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
    }

    public CharSequence getError() {
        return errorEnabled && errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }

    /** Enables or disables the whole field, the EditText included. */
    @Override
    public void setEnabled(boolean enabled) {
        setEnabledRecursively(this, enabled);
        super.setEnabled(enabled);
    }

    private static void setEnabledRecursively(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursively((ViewGroup) child, enabled);
            }
        }
    }
}
