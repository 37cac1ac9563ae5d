/*
 * Gives every instance the platform's small text appearance, applied in each constructor after the
 * superclass has read the XML attributes. Text attributes that the style defines therefore replace
 * those from the layout.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Small label above a form value, in the small hint text style.
 */
public class CustomTextViewFormHint extends AppCompatTextView {

    public CustomTextViewFormHint(Context context) {
        super(context);
        // Runs after super, so the appearance beats inflated values. Later setters such as
        // setTextColor can still change it.
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Small);
    }

    public CustomTextViewFormHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same order as above. Inflation has already applied the XML size and colour, which this
        // call now replaces.
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Small);
    }

    public CustomTextViewFormHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Small);
    }
}
