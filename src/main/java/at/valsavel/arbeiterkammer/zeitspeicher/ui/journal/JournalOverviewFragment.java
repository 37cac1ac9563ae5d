/*
 * Shows the journal's events for one period (a day, a week, a month or a custom range), grouped
 * under their categories in a RecyclerView, and exports the same selection as PDF or CSV.
 * onCreateView builds the header, wires the buttons and calls loadData, which fetches category
 * groups and then loadJournalEvents, which fetches events for the current period; fetchList
 * attaches those events to the categories and setupExpandableList shows them. Period switching and
 * the date pickers change the shared period and reload events. Export runs from the options menu
 * through journalProvider, onEventsExported, an optional storage permission request,
 * writeResponseBodyToDisk and a share chooser.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import at.valsavel.arbeiterkammer.zeitspeicher.BuildConfig;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.JournalProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentJournalOverviewBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.event.DatePickerFragment;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelper;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelperPeriod;

import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Acts as its own adapter callback for category clicks and custom-period changes, and as the
 * export listener, so all results come back into this fragment's shared fields.
 */
public class JournalOverviewFragment extends Fragment implements JournalListAdapter.OnClickInterface, JournalListAdapter.CustomPeriodListener, JournalProvider.ExportEventListener {

    /**
     * Only CUSTOM hides the period switcher and hands the period to the adapter; the other three
     * are stepped by switchTimePeriod.
     */
    public enum JournalOverviewType {TODAY, WEEK, MONTH, CUSTOM}

    /**
     * Tells showDateTimePicker which bound of period the picked date replaces; any other value
     * opens the picker on the stop date but changes nothing when a date is set.
     */
    private static final int FIELD_START = 1;
    private static final int FIELD_STOP = 2;

    private FragmentJournalOverviewBinding viewBinding;
    private JournalProvider journalProvider;

    /**
     * Read in onCreateView, switchTimePeriod and setupExpandableList, so it has to be set before
     * the view is created for the header to match.
     */
    JournalOverviewType overviewType = JournalOverviewType.TODAY;
    /**
     * Starts as a zero-length period at the current moment, time of day included. Switching and
     * the date pickers change this object in place, while onPeriodSelected replaces it.
     */
    DateHelperPeriod period = new DateHelperPeriod("", new Date(), new Date());

    private FloatingActionButton fab;

    // export data
    private String fileType;
    /**
     * Holds the export body between onEventsExported and onRequestPermissionsResult, because the
     * write has to wait for the permission answer.
     */
    private ResponseBody tempFile; // for permission handling of external storage

    /**
     * Replaced with each events response; fetchList distributes it over the categories.
     */
    private List<Event> events;
    /**
     * Stays null until loadData's first callback. getCategoryList iterates it, so
     * loadJournalEvents and export expect loadData to have finished first.
     */
    private List<CategoryGroup> categoryGroups;
    private JournalListAdapter journalListAdapter;
    /**
     * The toolbar view of the export menu item, used only as the popup's anchor.
     */
    private View menuItemExportView;

    public static JournalOverviewFragment newInstance() {
        JournalOverviewFragment fragment = new JournalOverviewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root view.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_journal_overview, container, false);

        // Used only for export; each journal load creates its own JournalProvider.
        journalProvider = new JournalProvider();

        // refresh on swipe down
        viewBinding.refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads categories as well as events; the spinner is cleared in
                        // whichever callback ends the chain.
                        loadData();
                    }
                }
        );

        // set period switcher texts: TODAY
        if (overviewType == JournalOverviewType.TODAY) {
            // set date header text
            viewBinding.journalPeriodSwitchDate.setText(DateHelper.getStringFromDateWithFormat(period.getStartDate(), "EEEE, dd.MM.yyyy"));
            // initially hide right button
            viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);

        // set period switcher texts: WEEK
        } else if (overviewType == JournalOverviewType.WEEK) {
            // set date header text
            viewBinding.journalPeriodSwitchDate.setText("KW " + DateHelper.getWeekNumberOfDate(period.getStartDate()) + ": " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "dd.MM") + " - " + DateHelper.getStringFromDateWithFormat(period.getStopDate(), "dd.MM"));
            // initially hide right button
            viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);

        // set period switcher texts: MONTH
        } else if (overviewType == JournalOverviewType.MONTH) {
            // set date header text
            viewBinding.journalPeriodSwitchDate.setText(DateHelper.getMonthNameOfDate(period.getStartDate()) + " " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "yyyy"));
            // initially hide right button
            viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);

        } else { // hide whole period switcher
            // A custom period has no stepping. Its start and stop come from the adapter through
            // onClickStartTime and onClickStopTime.
            viewBinding.periodSwitch.setVisibility(View.GONE);
        }

        // listener of period switch buttons
        viewBinding.journalPeriodSwitchLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button starts out hidden for TODAY, WEEK and MONTH because the initial
                // period starts now, so no later period may be shown yet.
                switchTimePeriod(false);
            }
        });
        viewBinding.journalPeriodSwitchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTimePeriod(true);
            }
        });


        // add action button to export pdf/csv
        setHasOptionsMenu(true);

        // Has to run after inflation because it adds a scroll listener to the binding's
        // RecyclerView.
        setupFloationActionButton();

        // load journal from api
        loadData();

        return viewBinding.getRoot();
    }

    /**
     * Steps the period from its current start by one day, seven days or one calendar month. A
     * forward step is refused if the new start lies after today, and the right button is hidden
     * once the new period reaches today. It is not aligned to weekdays or the first of the month:
     * a week is always the start plus six days. For CUSTOM nothing is changed except the right
     * button's visibility.
     */
    public void switchTimePeriod(boolean toRight) {

        Calendar calendar = Calendar.getInstance();
        // The calendar keeps the start's time of day, so every comparison with today goes through
        // DateHelper.getDateWithoutTime.
        calendar.setTime(period.getStartDate());

        if (toRight == false) {
            // After any backward step a later period exists again, so the right button becomes
            // usable.
            viewBinding.journalPeriodSwitchRight.setVisibility(View.VISIBLE);
        }

        // period TODAY
        if (overviewType == JournalOverviewType.TODAY) {
            // Example: today is the 10th and the period is the 9th. Adding one day gives the 10th,
            // which is not after today, so the step is taken; it equals today, so the right button
            // is hidden.
            if (toRight == true) { // switch to the next day
                // get start date next day
                calendar.add(Calendar.DATE, 1);

                // if date is bigger than dateNow then return
                if (DateHelper.getDateWithoutTime(calendar.getTime()).getTime() > DateHelper.getDateWithoutTime(new Date()).getTime()) {
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                    // Leaves period, header and list unchanged; only the button state changes.
                    return;
                }

                // set start date and end date (are both the same day)
                if (DateHelper.getDateWithoutTime(calendar.getTime()).getTime() == DateHelper.getDateWithoutTime(new Date()).getTime()) { // end day is dateNow
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                }
                // Start and stop are the same instant, so a day period has no time span; the
                // provider receives that day's date twice.
                period.setStartDate(calendar.getTime());
                period.setStopDate(calendar.getTime());

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText(DateHelper.getStringFromDateWithFormat(period.getStartDate(), "EEEE, dd.MM.yyyy"));

                // load new events
                loadJournalEvents();

            } else { // switch to the previous day
                // get start date and end date previous day
                calendar.add(Calendar.DATE, -1);
                // Backward steps have no lower limit.
                period.setStartDate(calendar.getTime());
                period.setStopDate(calendar.getTime());

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText(DateHelper.getStringFromDateWithFormat(period.getStartDate(), "EEEE, dd.MM.yyyy"));

                // load new events
                loadJournalEvents();
            }
            // period WEEK
        } else if (overviewType == JournalOverviewType.WEEK) {

            if (toRight == true) { // switch to the next week
                // get start date next week
                calendar.add(Calendar.DATE, 7);
                // Example: start on the 3rd gives a new start on the 10th and, six days on, an end
                // on the 16th. With today being the 12th, the start is not after today but the end
                // is, so the step is taken and the right button is hidden.
                Date sDate = calendar.getTime();

                // get end date week
                calendar.add(Calendar.DATE, 6);
                Date eDate = calendar.getTime();

                // if date is bigger than dateNow then return
                if (DateHelper.getDateWithoutTime(sDate).getTime() > DateHelper.getDateWithoutTime(new Date()).getTime()) {
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                    // Leaves period, header and list unchanged; only the button state changes.
                    return;
                }

                // set start date and end date
                if (DateHelper.getDateWithoutTime(eDate).getTime() >= DateHelper.getDateWithoutTime(new Date()).getTime()) { // end day is dateNow
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                }
                // Both bounds are set only after the checks, so a refused step never half-updates
                // the period.
                period.setStartDate(sDate);
                period.setStopDate(eDate);

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText("KW " + DateHelper.getWeekNumberOfDate(period.getStartDate()) + ": " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "dd.MM") + " - " + DateHelper.getStringFromDateWithFormat(period.getStopDate(), "dd.MM"));

                // load new events
                loadJournalEvents();

            } else { // switch to the previous week
                // get start date and end date previous week
                calendar.add(Calendar.DATE, -7);
                // New start is seven days back; the stop is that new start plus six days, i.e. one
                // day before the old start.
                period.setStartDate(calendar.getTime());
                calendar.add(Calendar.DATE, 6);
                period.setStopDate(calendar.getTime());

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText("KW " + DateHelper.getWeekNumberOfDate(period.getStartDate()) + ": " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "dd.MM") + " - " + DateHelper.getStringFromDateWithFormat(period.getStopDate(), "dd.MM"));

                // load new events
                loadJournalEvents();
            }

            // period MONTH
        } else if (overviewType == JournalOverviewType.MONTH) {

            // Calendar.add with MONTH keeps the day of month but clamps it to the target month's
            // length, so a start on the 31st becomes the 28th or 29th in February and stays there
            // on later steps.
            if (toRight == true) { // switch to the next month
                // get start date next month
                calendar.add(Calendar.MONTH, 1);
                Date sDate = calendar.getTime();

                // get end date month
                Date eDate = DateHelper.getLastDateInTheMonthOfDate(sDate);

                // if date is bigger than dateNow then return
                if (DateHelper.getDateWithoutTime(sDate).getTime() > DateHelper.getDateWithoutTime(new Date()).getTime()) {
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                    // Leaves period, header and list unchanged; only the button state changes.
                    return;
                }

                // set start date and end date
                if (DateHelper.getDateWithoutTime(eDate).getTime() >= DateHelper.getDateWithoutTime(new Date()).getTime()) { // end day is dateNow
                    // hide right button
                    viewBinding.journalPeriodSwitchRight.setVisibility(View.INVISIBLE);
                }
                period.setStartDate(sDate);
                period.setStopDate(eDate);

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText(DateHelper.getMonthNameOfDate(period.getStartDate()) + " " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "yyyy"));

                // load new events
                loadJournalEvents();

            } else { // switch to the previous month
                // get start date and end date previous month
                calendar.add(Calendar.MONTH, -1);
                // Start is one month back with the same clamping as the forward step; the stop is
                // derived from that new start.
                period.setStartDate(calendar.getTime());
                period.setStopDate(DateHelper.getLastDateInTheMonthOfDate(period.getStartDate()));

                // set date header text
                viewBinding.journalPeriodSwitchDate.setText(DateHelper.getMonthNameOfDate(period.getStartDate()) + " " + DateHelper.getStringFromDateWithFormat(period.getStartDate(), "yyyy"));

                // load new events
                loadJournalEvents();
            }

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time the page becomes visible. The isResumed check skips hints that arrive
        // before the view exists, since onCreateView already loads once.
        if (isVisibleToUser && isResumed()) {
            loadData();
        }
    }

    /**
     * Initialize or get reference of FAB from JournalFragment
     */
    private void setupFloationActionButton() {
        // get floating action button reference from JournalFragment
        JournalFragment journalFragment = (JournalFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MainActivity.NavigationDrawerFragmentItem.JOURNAL.name());
        // Reuses the FAB of the journal container fragment found by its drawer tag. Otherwise a
        // new button is created that is not added to any layout here, so the listeners below still
        // have a target.
        if (journalFragment != null) {
            fab = journalFragment.getFab();
        } else
            fab = new FloatingActionButton(getActivity());

        // set onClickListener
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnClickListener replaces any earlier listener, so when several overview
                // fragments share the FAB, the last one to set it up handles the click.
                addNewEvent();
            }
        });

        viewBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // show and hide FAB button on scroll
                if (dy > 0 || (dy < 0 && fab.isShown())) {
                    // Hides on any downward scroll and on an upward scroll while visible; the
                    // state listener shows it again once scrolling stops.
                    fab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    fab.show();
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    private void addNewEvent() {
        Intent intent = new Intent(getActivity(), JournalDetailActivity.class);
        // Started through the parent fragment, so the result arrives at the parent's
        // onActivityResult under this request code.
        getParentFragment().startActivityForResult(intent, Constants.INTENT_REQUEST_FROM_OVERVIEW_FRAGMENT);
    }

    private void loadData() {
        // show progress dialog
        ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.load_journal));

        // A new provider for each load; its callbacks continue the chain into loadJournalEvents.
        CategoryGroupProvider categoryGroupProvider = new CategoryGroupProvider();
        categoryGroupProvider.loadCategoryGroups(getActivity(), new CategoryGroupProvider.AllCategoryGroupsListener() {
            @Override
            public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups) {
                // hide progress dialog
                ProgressDialogUtil.stopProgressDialog();

                // Keeps only groups that have at least one category, so empty groups never reach
                // the list or the category filter.
                JournalOverviewFragment.this.categoryGroups = new ArrayList<>();
                // get categoryGroups only with categories
                for (CategoryGroup categoryGroup : categoryGroups) {
                    if (categoryGroup.getCategories().size() > 0) {
                        JournalOverviewFragment.this.categoryGroups.add(categoryGroup);
                    }
                }
                // Events are loaded only after categories, because the request is filtered by the
                // flattened category list.
                loadJournalEvents();
            }

            @Override
            public void onCategoryGroupsError(Response response, Throwable throwable) {
                // Falls back to an empty list so later calls iterate nothing instead of meeting
                // null.
                JournalOverviewFragment.this.categoryGroups = new ArrayList<>();

                // refresh swipe layout
                viewBinding.refreshLayout.setRefreshing(false);

                // hide progress dialog
                ProgressDialogUtil.stopProgressDialog();

                // show failure alert
                showError(response, throwable);
            }
        });
    }

    // load journal events from API
    public void loadJournalEvents() {
        JournalProvider provider = new JournalProvider();

        // Every category of every kept group is sent as the filter; with no groups the list is
        // empty.
        List<Category> categories = getCategoryList(categoryGroups);

        provider.loadJournal(getActivity(), categories, period.getStartDate(), period.getStopDate(), new JournalProvider.ReadEventsListener() {
            @Override
            public void onEventsReceived(List<Event> eventList) {
                // Stored first because fetchList reads this field to fill the categories.
                JournalOverviewFragment.this.events = eventList;

                // fill categories with corresponding events
                fetchList();

                // setup list
                setupExpandableList();

                // refresh swipe layout
                viewBinding.refreshLayout.setRefreshing(false);

                // hide progress dialog
                ProgressDialogUtil.stopProgressDialog();
            }

            @Override
            public void onEventError(Response response, Throwable throwable) {
                // refresh swipe layout
                viewBinding.refreshLayout.setRefreshing(false);

                // hide progress dialog
                ProgressDialogUtil.stopProgressDialog();

                // show failure alert
                showError(response, throwable);
            }
        });
    }

    private void showError(Response response, Throwable throwable) {
        // A non-null response is treated as an API error and takes precedence over a throwable;
        // with neither, a generic error is shown.
        if (response != null) {
            AlertUtil.showExpectedApiError(getActivity(), response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(getActivity(), throwable);
        } else {
            AlertUtil.showUnknownError(getActivity());
        }
    }

    /**
     * Flattens groups into one list in group order, keeping duplicates if a category appears in
     * several groups.
     */
    private List<Category> getCategoryList(List<CategoryGroup> categoryGroups) {
        List<Category> categories = new ArrayList<>();

        for (CategoryGroup group : categoryGroups) {
            for (Category category : group.getCategories()) {
                categories.add(category);
            }
        }

        return categories;
    }

    private void setupExpandableList() {
        // Reuses the adapter only if it exists and is still set on the RecyclerView; otherwise a
        // new adapter and layout manager are created.
        if (journalListAdapter != null && viewBinding.recyclerView.getAdapter() != null) {
            // just reload data
            if (overviewType == JournalOverviewType.CUSTOM) {
                // The period is passed only in CUSTOM mode; null for the other types.
                journalListAdapter.setEventsAndCategories(events, categoryGroups, period);
            } else {
                journalListAdapter.setEventsAndCategories(events, categoryGroups, null);
            }
            journalListAdapter.notifyDataSetChanged();
        } else {
            // initial setup
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            viewBinding.recyclerView.setLayoutManager(layoutManager);

            if (overviewType == JournalOverviewType.CUSTOM) {
                journalListAdapter = new JournalListAdapter(getContext(), events, categoryGroups, period, this, this);
            } else {
                journalListAdapter = new JournalListAdapter(getContext(), events, categoryGroups, null, this, this);
            }

            viewBinding.recyclerView.setAdapter(journalListAdapter);
        }
    }

    /**
     * Gives each category the whole event list through saveYourEvents, then rebuilds each group's
     * categories into a new RealmList on the same group objects. It does nothing while either list
     * is still null.
     */
    private void fetchList() {
        if (categoryGroups != null && events != null) {
            List<CategoryGroup> fetchedGroups = new ArrayList<>();
            for (CategoryGroup group : categoryGroups) {
                RealmList<Category> groupCategories = new RealmList<>();
                for (Category category : group.getCategories()) {
                    category.saveYourEvents(events);
                    groupCategories.add(category);
                }
                group.setCategories(groupCategories);
                fetchedGroups.add(group);
            }
            categoryGroups = fetchedGroups;
        }
    }

    /**
     * Opens a date picker prefilled with the chosen bound and applies the picked day only if the
     * range stays valid.
     */
    private void showDateTimePicker(final int field) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        if (field == FIELD_START) {
            datePickerFragment.setDate(period.getStartDate());
        } else {
            datePickerFragment.setDate(period.getStopDate());
        }


        datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                // Normalizes the picked day to local midnight, so a new start or stop has no time
                // of day.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date date = cal.getTime();

                if (field == FIELD_START) {
                    // A start after the stop is rejected; a start equal to the stop is allowed.
                    if (date.after(period.getStopDate())) {
                        // show alert
                        showAlertInvalidDateRange();

                        return;
                    } else {
                        period.setStartDate(date);
                    }
                } else if (field == FIELD_STOP) {
                    // The stop is compared with the start's midnight. Example: start on the 10th
                    // at 14:00 and a stop picked as the 10th at 00:00 is not before the 10th at
                    // 00:00, so it is accepted.
                    if (date.before(DateHelper.getDateWithoutTime(period.getStartDate()))) {
                        // show alert
                        showAlertInvalidDateRange();

                        return;
                    } else {
                        period.setStopDate(date);
                    }
                }

                // Reloads only after a valid change; the early returns above leave both the period
                // and the list unchanged.
                loadJournalEvents();
            }
        });

        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }


    private void showAlertInvalidDateRange() {
        AlertUtil.show(getContext(), getString(R.string.error), getString(R.string.alert_invalid_date_range));
    }

    /**
     * Returns a new Date one minute later; the Calendar works on its own copy of the time, so the
     * argument is left unchanged.
     */
    private Date addOneMinuteToDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 1);
        return calendar.getTime();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Appears only because onCreateView called setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_export_button, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The home item closes the whole hosting activity, not just this fragment.
            getActivity().finish();

            // export button action
        } else if (id == R.id.action_export) {
            // Looks up the menu item's toolbar view by the item's id; if it is not found,
            // showMenuPopupExport does nothing.
            menuItemExportView = getActivity().findViewById(id);
            showMenuPopupExport();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    private void showMenuPopupExport() {
        if (menuItemExportView != null) {
            PopupMenu popup = new PopupMenu(getActivity(), menuItemExportView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_export_popup, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.pdf) {
                        // Any popup item other than the PDF entry selects CSV.
                        fileType = Constants.FILE_TYPE_PDF;
                    } else {
                        fileType = Constants.FILE_TYPE_CSV;
                    }
                    // fileType is set before export because the later write and share steps build
                    // the file name from it.
                    export();
                    return true;
                }
            });

            popup.show();
        }
    }

    private void export() {
        // show progress dialog
        ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.export_file));

        List<Category> categories = getCategoryList(categoryGroups);

        // Exports the same categories and period the list shows, with "ASC" passed as the ordering
        // argument; the result arrives in onEventsExported or onEventError.
        journalProvider.export(getActivity(), fileType, categories, period.getStartDate(), period.getStopDate(), "ASC", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returned activity, whatever the request or result code.
        loadData();
    }

    @Override
    public void onClick(Category category) {
        Intent intent = new Intent(getActivity(), JournalDetailListActivity.class);
        intent.putExtra(Constants.EXTRA_CATEGORY_OBJECT, category);
        // The period bounds travel as epoch milliseconds, so the detail list shows the same range.
        intent.putExtra(Constants.EXTRA_JOURNAL_START_DATE, period.getStartDate().getTime());
        intent.putExtra(Constants.EXTRA_JOURNAL_END_DATE, period.getStopDate().getTime());
        getParentFragment().startActivityForResult(intent, Constants.INTENT_REQUEST_FROM_OVERVIEW_FRAGMENT);
    }

    @Override
    public void onPeriodSelected(int position) {
        // Positions outside the standard period list are ignored. Position 0 keeps the current
        // period as a custom one, and any higher position replaces period with that standard entry
        // before reloading.
        if (DateHelperPeriod.getStandardPeriods().size() > position) {
            if (position > 0) { // not custom period
                period = DateHelperPeriod.getStandardPeriods().get(position);
            }
            loadJournalEvents();
        }
    }

    @Override
    public void onClickStartTime() {
        showDateTimePicker(FIELD_START);
    }

    @Override
    public void onClickStopTime() {
        showDateTimePicker(FIELD_STOP);
    }

    @Override
    public void onEventsExported(ResponseBody body) {
        // hide progress dialog
        ProgressDialogUtil.stopProgressDialog();

        // Stored before the permission check so the body is still available if a permission
        // request is needed.
        tempFile = body;

        // If storage access is granted, the file is written and shared at once. Otherwise the
        // fragment asks for it, and the answer arrives in onRequestPermissionsResult, where the
        // same write and share run.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (writeResponseBodyToDisk(body)) {
                sendFileViaIntent();
            } else {
                AlertUtil.showUnknownError(getActivity());
            }

        } else {
            // request permission if it is not already granted
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onEventError(Response response, Throwable throwable) {
        // hide progress dialog
        ProgressDialogUtil.stopProgressDialog();

        // show failure alert
        showError(response, throwable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; the request
        // code is not inspected.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Writes the body kept in tempFile, since the one from the export callback is no
            // longer in scope.
            if (writeResponseBodyToDisk(tempFile)) {
                sendFileViaIntent();
            } else {
                AlertUtil.showUnknownError(getActivity());
            }

        } else {

            // show permission denied error message
            AlertUtil.show(getActivity(), getString(R.string.alert_permission_denied_title), getString(R.string.alert_permission_denied_message));

        }
    }

    private void sendFileViaIntent() {
        // Rebuilds the same Downloads path as writeResponseBodyToDisk. Both depend on fileType, so
        // it must not change between the write and the share.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), Constants.EXPORT_FILE_NAME + "." + fileType);

        final Intent target = new Intent(Intent.ACTION_SEND);
        if (fileType.equals(Constants.FILE_TYPE_PDF)) {
            target.setType("application/pdf");
        } else {
            target.setType("text/csv");
        }

        // The authority depends on the build flavor and has to match a FileProvider in the
        // manifest; otherwise getUriForFile throws IllegalArgumentException.
        String applId = "at.valsavel.zeitspeicher.fileprovider";
        if ("standalone".equals(BuildConfig.FLAVOR)) {
            applId = "at.valsavel.arbeiterkammer.fileprovider";
        }

        Uri fileUri = FileProvider.getUriForFile(getContext(), applId, file);

        // The file is passed as a content URI in EXTRA_STREAM, and its MIME type follows fileType.
        target.putExtra(Intent.EXTRA_STREAM, fileUri);

        // show all intents which allow the file type
        Intent intent = Intent.createChooser(target, getString(R.string.intent_chooser_export_text));
        // The chooser lists every app accepting the MIME type; if none can be started, a snackbar
        // is shown instead of crashing.
        try {
            // try to start intent
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertUtil.showSnackbar(getActivity(), getString(R.string.alert_intent_chooser), null);
        }

    }

    /**
     * Copies the body into the Downloads folder under the export name, overwriting any earlier
     * file of that name. It returns false on any IOException, including one thrown while closing.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), Constants.EXPORT_FILE_NAME + "." + fileType);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies at most 4096 bytes per read, writing exactly the count returned. For
                // example, 10000 bytes could arrive as 4096, 4096 and 1808.
                byte[] fileReader = new byte[4096];

                // Used only for the log line; OkHttp reports -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // A read of -1 marks the end of the stream; a read of 0 would just loop again.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("download", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // A close failure in the finally block overrides this return, so the outer catch
                // turns it into false.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed even after a failed read or write; a failed open leaves
                // them null, so they are skipped.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
