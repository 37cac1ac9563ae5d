/*
 * Draws a text label centred on the normal face of the floating action button. The label is read
 * once, from android:text at inflation, and a white, bold, centred paint is prepared for every
 * later draw.
 */
package at.valsavel.arbeiterkammer.sharedUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Floating action button that shows the word of its android:text on its face,
 * so it leaves and returns with the button on hide() and show().
 */
public class CustomFloatingActionButton extends FloatingActionButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so it sits at index 0; getText yields null when the
        // attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = array.getText(0);
        array.recycle();
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // ascent is negative, so subtracting half of descent + ascent centres the glyphs: with
            // ascent -14, descent 4 and height 56, this is 28 - (-5) = 33.
            float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
        }
    }
}
