/*
 * Adds nothing to TextInputEditText. Each constructor passes its arguments through, so the view's
 * hint handling with its enclosing layout is the superclass's.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

/**
 * Edit text inside a CustomTextInputLayout.
 */
public class CustomTextInputEditText extends TextInputEditText {

    public CustomTextInputEditText(Context context) {
        super(context);
    }

    /**
     * Inflation path, where the layout's attributes are read by the superclass.
     */
    public CustomTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
