/*
 * Ties a floating action button and a swipe-to-refresh layout to the scroll position of an
 * expandable list. onScrollStateChanged records that a touch or fling scroll began and shows the
 * button. onScroll then enables refreshing only at the top, and hides the button once when such a
 * scroll leaves the top.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.base;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class ExpandableListOnScrollListener implements AbsListView.OnScrollListener {
    private FloatingActionButton fab;
    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableListView;
    /**
     * Set by a touch or fling in onScrollStateChanged and cleared after the button is hidden, so
     * one user scroll hides it only once.
     */
    private boolean userScrolled;

    public ExpandableListOnScrollListener(FloatingActionButton fab, SwipeRefreshLayout refreshLayout, ExpandableListView expandableListView) {
        this.fab = fab;
        this.refreshLayout = refreshLayout;
        this.expandableListView = expandableListView;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL)
            userScrolled = true;
        fab.show();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //Swipe to refresh only when the list is empty or scrolled to the very top
        boolean enable;
        if (expandableListView.getChildCount() == 0)
            enable = true;
        else if (expandableListView.getChildAt(0) != null)
            enable = expandableListView.getFirstVisiblePosition() == 0 && expandableListView.getChildAt(0).getTop() == 0;
        else
            enable = false;

        if (!enable && userScrolled) {
            fab.hide();
            userScrolled = false;
        }
        refreshLayout.setEnabled(enable);
        // A new touch listener replaces the previous one on every scroll callback; returning false
        // lets the layout still process the touch.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fab.show();
                return false;
            }
        });
    }
}
