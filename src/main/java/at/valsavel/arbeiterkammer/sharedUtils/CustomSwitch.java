/*
 * Adds nothing to SwitchCompat; each constructor passes its arguments straight to the super
 * constructor.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * Switch of the app's forms.
 */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    /**
     * Inflation path: the theme and XML attributes are applied by the superclass.
     */
    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
