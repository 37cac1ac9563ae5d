/*
 * Supplies the four journal pages of a view pager: today, the current week, the current month and
 * a custom range. Each page is a fresh JournalOverviewFragment preset with a date period and an
 * overview type, and each has a localized tab title. getItem and getPageTitle use the same
 * position order 0 to 3, and getCount limits the pager to that range.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelper;

import java.util.Date;

public class JournalViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public JournalViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. A state pager adapter may destroy pages that
        // leave the window and rebuild them here later, so the period is worked out from the
        // current date each time.
        JournalOverviewFragment journalOverviewFragment = JournalOverviewFragment.newInstance();

        switch (position) {
            case 0:
                // Today and the custom page both start as a one-moment period of now; they differ
                // only in their overview type.
                journalOverviewFragment.period.setStartDate(new Date());
                journalOverviewFragment.period.setStopDate(new Date());
                journalOverviewFragment.overviewType = JournalOverviewFragment.JournalOverviewType.TODAY;
                break;

            case 1:
                // The week bounds come from DateHelper for the current date, giving the first and
                // last dates of the week that contains today.
                journalOverviewFragment.period.setStartDate(DateHelper.getFirstDateInTheWeekOfDate(new Date()));
                journalOverviewFragment.period.setStopDate(DateHelper.getLastDateInTheWeekOfDate(new Date()));
                journalOverviewFragment.overviewType = JournalOverviewFragment.JournalOverviewType.WEEK;
                break;

            case 2:
                journalOverviewFragment.period.setStartDate(DateHelper.getFirstDateInTheMonthOfDate(new Date()));
                journalOverviewFragment.period.setStopDate(DateHelper.getLastDateInTheMonthOfDate(new Date()));
                journalOverviewFragment.overviewType = JournalOverviewFragment.JournalOverviewType.MONTH;
                break;

            case 3:
                journalOverviewFragment.period.setStartDate(new Date());
                journalOverviewFragment.period.setStopDate(new Date());
                journalOverviewFragment.overviewType = JournalOverviewFragment.JournalOverviewType.CUSTOM;
                break;

            default:
                // Positions outside 0 to 3 yield null; getCount keeps the pager from asking for
                // them.
                journalOverviewFragment = null;
                break;
        }

        return journalOverviewFragment;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;

        switch (position) {
            case 0:
                pageTitle = context.getString(R.string.title_today);
                break;

            case 1:
                pageTitle = context.getString(R.string.title_week);
                break;

            case 2:
                pageTitle = context.getString(R.string.title_month);
                break;

            case 3:
                pageTitle = context.getString(R.string.title_custom_period);
                break;

            default:
                // Unknown positions get an empty title rather than null.
                pageTitle = "";
                break;
        }

        return pageTitle;
    }

}
