/*
 * Shows the events of one category, taken from the intent, as a list grouped by day between a
 * start and an end date that also come from the intent. sortDataForList rebuilds dataList, which
 * the adapter holds by reference, by walking the range one day at a time and putting a header row
 * before each day that has events. Tapping the sort control flips sortOrderType, which sets both
 * the direction of the day walk and the order of events within a day. Tapping an event opens the
 * detail screen, and on return a removed or edited event is applied to the category's events
 * before the list is rebuilt.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.JournalProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityJournalDetailListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class JournalDetailListActivity extends AppCompatActivity implements JournalDetailListAdapter.OnClickInterface {

    private ActivityJournalDetailListBinding viewBinding;

    private static final int SORT_ASC = 0;
    private static final int SORT_DESC = 1;

    private JournalProvider journalProvider;

    /**
     * The adapter is built on this same instance, so the list is cleared and refilled in place and
     * never reassigned after onCreate.
     */
    private List<Event> dataList;
    private Category category;
    private Date startDate;
    private Date endDate;

    /**
     * Used only to drop the time of day: formatting to year-month-day and parsing back gives
     * midnight in the default time zone.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Read by the day walk, the day step in addOrRemoveOneDayFromDate and the comparator in
     * sortListOfEvents, so all three change together.
     */
    private int sortOrderType; // 0 = asc; 1 = desc

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_journal_detail_list);
        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.title_journal_detail));

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        sortOrderType = SORT_ASC;

        journalProvider = new JournalProvider();
        dataList = new ArrayList<>();

        category = getIntent().getParcelableExtra(Constants.EXTRA_CATEGORY_OBJECT);
        // A missing extra defaults to 0, which makes the date the epoch.
        startDate = new Date(getIntent().getLongExtra(Constants.EXTRA_JOURNAL_START_DATE, 0));
        endDate = new Date(getIntent().getLongExtra(Constants.EXTRA_JOURNAL_END_DATE, 0));

        viewBinding.setStartDate(startDate);
        viewBinding.setEndDate(endDate);

        // The list is only built when a category arrived, and setupRecyclerView must run before
        // sortDataForList because that method notifies the adapter installed here.
        if(category != null) {
            setCategoryGroupName();
            setupRecyclerView();
            sortDataForList();
        }

        viewBinding.layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSort();
            }
        });
    }

    private void setCategoryGroupName() {
        // The group is looked up by the category's group id; if none is found, the group name
        // binding stays unset.
        CategoryGroup categoryGroup = CategoryGroup.readSpecificCategoryGroupFromRealm(this, category.getCategoryGroupId());
        if(categoryGroup != null) {
            viewBinding.setCategoryGroupName(categoryGroup.getTitle());
        }
    }

    /**
     * Each tap toggles between the two orders, swaps the arrow icon to match (down for descending,
     * up for ascending) and rebuilds the list.
     */
    private void onClickSort() {
        if(sortOrderType == SORT_ASC) {
            sortOrderType = SORT_DESC;
            viewBinding.imgViewSort.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_downward));
        } else {
            sortOrderType = SORT_ASC;
            viewBinding.imgViewSort.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_upward));
        }
        sortDataForList();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewBinding.recViewJournalDetail.setLayoutManager(layoutManager);
        viewBinding.recViewJournalDetail.setAdapter(new JournalDetailListAdapter(dataList, this));
    }

    /*
        ------ ------ ------ ------ uiComponent methods ------ ------ ------ ------
     */

    /**
     * Rebuilds the list day by day between start and end date in the current sort order,
     * adding a header row before the events of each day that has events.
     */
    private void sortDataForList() {
        // Clearing first makes each call replace the whole list rather than append to it.
        dataList.clear();
        Date sortDateFrom;
        Date sortDateUntil;

        // In descending order the walk starts at the end date and counts down. For a three-day
        // range, ascending visits days 1, 2, 3 and descending visits 3, 2, 1. If the start lies
        // after the end, neither loop runs and the list stays empty.
        if(sortOrderType == SORT_ASC) {
            sortDateFrom = getDateWithoutTime(startDate);
            sortDateUntil = getDateWithoutTime(endDate);
        } else {
            sortDateFrom = getDateWithoutTime(endDate);
            sortDateUntil = getDateWithoutTime(startDate);
        }

        // walk through every day of the range
        if(sortOrderType == SORT_ASC) { // asc
            while (sortDateFrom.getTime() <= sortDateUntil.getTime()) {
                groupDataForList(sortDateFrom);
                sortDateFrom = addOrRemoveOneDayFromDate(sortDateFrom);
            }
        } else { // desc
            while (sortDateFrom.getTime() >= sortDateUntil.getTime()) {
                groupDataForList(sortDateFrom);
                sortDateFrom = addOrRemoveOneDayFromDate(sortDateFrom);
            }
        }

        // Every rebuild can change any row, so the whole data set is reported as changed.
        viewBinding.recViewJournalDetail.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds one day's group. An event belongs to the day on which it stopped, so an event that
     * runs past midnight is listed under its end day. A day with no events adds nothing, not even
     * a header.
     */
    private void groupDataForList(Date displayedDate) {
        List<Event> eventListPerDay = new ArrayList<>();

        for(Event event : category.getEvents()) {
            if(getDateWithoutTime(event.getStopTime()).getTime() == displayedDate.getTime()) {
                // This sets the title on the category's own event objects, which the event rows
                // then display.
                event.setCategoryTitle(category.getTitle());
                eventListPerDay.add(event);
            }
        }

        sortListOfEvents(eventListPerDay);

        // The header is added to dataList directly, before the addAll below, so it comes ahead of
        // that day's events.
        if(eventListPerDay.size() > 0) {
            addHeaderEventForEachDay(displayedDate, eventListPerDay);
        }

        dataList.addAll(eventListPerDay);
    }

    /**
     * Orders by start time, earliest first in ascending mode and latest first in descending mode.
     * For starts at 9:00 and 8:00, ascending gives 8:00 then 9:00. Equal start times compare as 0,
     * and since Collections.sort is stable, such events keep their order from the category's list.
     */
    private void sortListOfEvents(List<Event> eventList) {
        Collections.sort(eventList, new Comparator<Event>() {
            @Override
            public int compare(Event event1, Event event2) {
                int retVal = 1;
                if(event1.getStartTime().getTime() > event2.getStartTime().getTime()) {
                    if(sortOrderType == SORT_ASC) {
                        retVal = 1;
                    } else {
                        retVal = -1;
                    }
                } else if (event1.getStartTime().getTime() == event2.getStartTime().getTime()) {
                    retVal = 0;
                } else {
                    if(sortOrderType == SORT_ASC) {
                        retVal = -1;
                    } else {
                        retVal = 1;
                    }
                }
                return retVal;
            }
        });
    }

    /**
     * The header is a synthetic Event that exists only in dataList, not in the category. Its
     * header flag makes the adapter use the header layout, its stop time carries the day, and its
     * runtime comes from Event.getRuntimeFromEvents over that day's events.
     */
    private void addHeaderEventForEachDay(Date displayedDate, List<Event> eventListPerDay) {
        Event event = new Event();
        event.setListTypeHeader(true);
        event.setCategoryTitle(category.getTitle());
        event.setStopTime(displayedDate);
        event.setRuntime(Event.getRuntimeFromEvents(eventListPerDay));
        dataList.add(event);
    }

    private Date addOrRemoveOneDayFromDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding to Calendar.DATE handles month and year rollover and keeps the time of day, so
        // the walk stays on local midnights even across a daylight saving change.
        cal.add(Calendar.DATE, (sortOrderType == SORT_ASC) ? 1 : -1);
        return cal.getTime();
    }

    private Date getDateWithoutTime(Date date) {
        Date retVal;

        try {
            retVal = simpleDateFormat.parse(simpleDateFormat.format(date));
        } catch (ParseException e) {
            // If parsing fails, the result is the current moment, with its time of day included.
            retVal = new Date();
        }

        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean retVal;
        switch(menuItem.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(menuItem);
        }
        return retVal;
    }

    /*
        ------ ------ ------ ------ onClick methods ------ ------ ------ ------
     */

    @Override
    public void onClick(Event selectedEvent) {
        Intent intent = new Intent(this, JournalDetailActivity.class);
        intent.putExtra(Constants.EXTRA_EVENT_OBJECT, selectedEvent);
        // The request code is the one onActivityResult matches to handle the detail screen's
        // result.
        startActivityForResult(intent, Constants.INTENT_REQUEST_CHANGE_EVENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // INTENT_REQUEST_CHANGE_EVENT is the request code used in onClick. Any result other
            // than RESULT_OK is ignored.
            case Constants.INTENT_REQUEST_CHANGE_EVENT: // journal detail

                switch (resultCode) {
                    case RESULT_OK: {
                        Event changedEvent = data.getParcelableExtra(Constants.EXTRA_EVENT_OBJECT);
                        // A missing action defaults to -1, which matches neither branch, so the
                        // list is left unchanged.
                        int eventEditAction = data.getIntExtra(Constants.EXTRA_EVENT_ACTION, -1);
                        // 10 = deleted, 11 = updated
                        if(eventEditAction == Constants.EVENT_ACTION_REMOVE) {
                            removeEvent(changedEvent);
                        } else if(eventEditAction == Constants.EVENT_ACTION_EDIT) {
                            updateEvent(changedEvent);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Removes every event whose non-null id equals the returned event's id; events without an id
     * are never matched. The list is rebuilt afterwards so that the day groups and header runtimes
     * reflect the change.
     */
    private void removeEvent(Event removedEvent) {
        Iterator<Event> iter = category.getEvents().iterator();
        while(iter.hasNext()) {
            Event event = iter.next();
            if (event.getId() != null && event.getId().equals(removedEvent.getId())) {
                iter.remove();
            }
        }
        sortDataForList();
    }

    private void updateEvent(Event updatedEvent) {
        for(Event event : category.getEvents()) {
            if (event.getId() != null && event.getId().equals(updatedEvent.getId())) {
                // The returned event is put at the old event's index, so it keeps its place in the
                // category's list.
                int position = category.getEvents().indexOf(event);
                category.getEvents().set(position, updatedEvent);
            }
        }
        sortDataForList();
    }
}
