/*
 * Keeps whatever typeface the theme or XML chose, but switches it to bold. Each constructor lets
 * the superclass read attributes first, then reapplies that typeface with the bold style.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view drawn in the bold style of the current typeface.
 */
public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(Context context) {
        super(context);
        // Must come after super, because getTypeface only then reflects the inflated attributes.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
