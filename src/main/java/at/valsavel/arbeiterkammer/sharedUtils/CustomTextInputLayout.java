/*
 * Adds nothing to TextInputLayout. Each constructor forwards unchanged, so label, hint and error
 * behaviour come entirely from the superclass.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * Floating-label layout around a CustomTextInputEditText.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context) {
        super(context);
    }

    /**
     * Inflation path: XML attributes such as the hint are read by the superclass.
     */
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
