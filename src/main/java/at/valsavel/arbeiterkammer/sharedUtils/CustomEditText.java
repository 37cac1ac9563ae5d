/*
 * Adds nothing to AppCompatEditText: each constructor forwards its arguments unchanged.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text of the app's forms.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * The XML path, where the layout's input and style attributes are read by the superclass.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
