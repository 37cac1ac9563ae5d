package at.valsavel.arbeiterkammer.zeitspeicher.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

/**
 * Shows the elapsed time of an event ("hh:mm", see Event.getDuration) and refreshes it every
 * second while the view is attached to a window.
 */
public class CounterView extends CustomTextView {

    private static final long REFRESH_INTERVAL = 1000;

    private Event event;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            updateText();
            postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEvent(Event event) {
        this.event = event;
        updateText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(refresher);
        post(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }

    /**
     * A stopped or paused event has a stop time, so its duration stays fixed.
     */
    private void updateText() {
        if (event != null && event.getStartTime() != null) {
            setText(event.getDuration());
        } else {
            setText("");
        }
    }
}
