/*
 * Shows a tabbed list of events, one row per category under category-group headers, and turns row
 * clicks into start, pause, stop or restart calls to EventProvider. A full reload goes through
 * updateEvents, which runs EventLoader and then rebuilds the rows from the category groups;
 * switching tabs only rebuilds the rows. The fragment is also the listener for CategoryProvider
 * and EventProvider. Their callbacks close the progress dialog that a click handler opened, reload
 * the list and broadcast to WidgetProvider. The events list is shared with EventListAdapter and is
 * refilled in place.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.event;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentEventBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.loader.EventLoader;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.category.CategoryActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class EventFragment extends Fragment implements CategoryProvider.CategoryListener, EventProvider.StartOrCreateEventListener, EventProvider.StopOrPauseEventListener, EventListAdapter.EventClickListener {

    /**
     * Same list instance handed to EventListAdapter in setupExpandableList. updateList clears and
     * refills it rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<Event> events;

    /**
     * Set in onAttach; updateEvents falls back to getContext() while it is still null.
     */
    private Context context;

    /**
     * Tab position of the main-categories tab; fetchList treats every other position as the
     * sub-categories tab. It is compared with int tab positions through auto-unboxing.
     */
    private static Integer SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY = 0;

    private FragmentEventBinding viewBinding;

    private CategoryProvider categoryProvider;
    private EventProvider eventProvider;

    /**
     * True from the moment a scroll leaves the idle state until it returns to it.
     */
    private boolean isScrolling = false;

    public EventFragment() {
    }

    public static EventFragment newInstance() {
        EventFragment fragment = new EventFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding, providers, list and tabs are all created here, so each new view gets fresh
        // instances. The list stays empty until onResume calls updateEvents.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_event, container, false);

        categoryProvider = new CategoryProvider();
        eventProvider = new EventProvider();

        // Pull-to-refresh runs the full reload; onLoad turns the spinner off whether or not
        // loading succeeded.
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateEvents();
            }
        });

        setHasOptionsMenu(true);

        showAndHideFabButton();

        setupExpandableList();

        // Connects the location client only when the stored user has location enabled and updates
        // are not already running; with no stored user nothing is connected.
        LocationUtil locationUtil = new LocationUtil(getActivity());
        User user = UserUtil.getUser(getActivity());
        if(user != null) {
            if (user.getLocation() && !locationUtil.isLocationUpdateActive()) {
                locationUtil.getGoogleApiClient().connect();
            }
        }

        viewBinding.fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
            }
        });

        // Tab order matters: the first tab gets position 0, which
        // SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY marks as main categories. Adding the first tab to
        // an empty TabLayout selects it, and the listener is attached only afterwards, so setup
        // triggers no updateView.
        viewBinding.screenTabs.addTab(viewBinding.screenTabs.newTab().setText("Hauptkategorien"));
        viewBinding.screenTabs.addTab(viewBinding.screenTabs.newTab().setText("Nebenkategorien"));

        viewBinding.screenTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only rebuilds the rows from data that is already loaded; there is no network
                // reload.
                updateView();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Raises the tabs above their sibling views in the parent's drawing order.
        viewBinding.screenTabs.bringToFront();

        return viewBinding.getRoot();
    }

    /**
     * Hides the add button while the list moves and shows it again once scrolling stops.
     */
    private void showAndHideFabButton() {

        viewBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // By operator precedence this reads dy > 0 || (dy < 0 && shown): any downward
                // scroll hides the button, and an upward one hides it only while it is shown.
                if (dy > 0 || dy < 0 && viewBinding.fabAdd.isShown()) {
                    viewBinding.fabAdd.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state brings the button back, so dragging and settling keep it
                // hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.fabAdd.show();
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Creates the list the adapter holds for the life of this view and passes the fragment as the
     * row click listener.
     */
    private void setupExpandableList() {
        events = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(new EventListAdapter(getActivity(), events, this));
    }

    /**
     * Refills in place so the adapter's reference stays valid; notifyDataSetChanged redraws every
     * row, including header and placeholder rows.
     */
    private void updateList(List<Event> eventList) {
        events.clear();
        events.addAll(eventList);
        viewBinding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows a loading dialog and runs EventLoader. On its callback it rebuilds the rows and closes
     * both the dialog and the refresh spinner.
     */
    public void updateEvents() {
        ProgressDialogUtil.startProgressDialog(context == null ? getContext() : context, getString(R.string.load_events));
        EventLoader.load(context, new EventLoader.EventLoaderListener() {
            @Override
            public void onLoad(Boolean success) {
                // The rows are rebuilt even when loading failed, so whatever the category groups
                // hold still shows next to the error snackbar.
                updateView();
                Log.d("VALSAVEL", "inUpdateEvents");
                viewBinding.refreshLayout.setRefreshing(false);
                ProgressDialogUtil.stopProgressDialog();
                if (!success) {
                    AlertUtil.showSnackbar(EventFragment.this.context, EventFragment.this.context.getString(R.string.error_connection_short), EventFragment.this.context.getString(R.string.error_connection_session));
                }
            }
        });
    }

    /**
     * Hides the empty-state views, rebuilds the rows, then shows those views again only when no
     * row was produced. Example: on the main tab, with no group that has main categories, no
     * header and no row is added, so the empty state appears.
     */
    private void updateView() {
        viewBinding.txvServiceAK.setVisibility(View.GONE);
        viewBinding.txvStartEvent.setVisibility(View.GONE);
        viewBinding.imgAkLogo.setVisibility(View.GONE);
        viewBinding.imgArrowEmpty.setVisibility(View.GONE);

        updateList(fetchList());

        if (events.size() == 0) {
            viewBinding.txvServiceAK.setVisibility(View.VISIBLE);
            viewBinding.txvStartEvent.setVisibility(View.VISIBLE);
            viewBinding.imgAkLogo.setVisibility(View.VISIBLE);
            viewBinding.imgArrowEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the rows for the selected tab by walking the category groups in order. Each group
     * gives an optional header, then one row per category that belongs to the tab, then a
     * placeholder row if the group is empty and the sub tab is selected.
     */
    private List<Event> fetchList() {
        List<Event> eventList = new ArrayList<>();
        List<CategoryGroup> categoryGroups = CategoryGroup.readAllCategoryGroupsFromRealm(getActivity());
        for (CategoryGroup categoryGroup : categoryGroups) {
            // A header is added on the main tab when the group has main categories. On the sub tab
            // it is added when the group has no main categories or has sub categories. Example: a
            // group with 2 main and 0 sub categories gets a header on the main tab but none on the
            // sub tab; an empty group gets one only on the sub tab.
            if ((categoryGroup.mainCategoriesCount() > 0 && viewBinding.screenTabs.getSelectedTabPosition() == SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY) ||
                    (categoryGroup.mainCategoriesCount() <= 0 && viewBinding.screenTabs.getSelectedTabPosition() != SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY) || (categoryGroup.subCategoriesCount() > 0 && viewBinding.screenTabs.getSelectedTabPosition() != SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY)) {
                eventList.add(Event.newHeaderItemEvent(categoryGroup.getTitle()));
            }
            for (Category category : categoryGroup.getCategories()) {
                // Uses the event stored for the category when there is one and gives it the
                // category title; otherwise it makes a not-started event from the category.
                Event event = category.getEventForCategory(getActivity());
                if (event != null) {
                    event.setCategoryTitle(category.getTitle());
                } else {
                    event = Event.newNotStartedEvent(category);
                }
                if ((category.isMainCategory() && viewBinding.screenTabs.getSelectedTabPosition() == SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY)
                        || (!category.isMainCategory() && viewBinding.screenTabs.getSelectedTabPosition() != SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY)) {
                    eventList.add(event);
                }
            }
            // Groups without categories get a placeholder row on the sub tab only, built from the
            // group id and title.
            if (categoryGroup.getCategories().size() == 0 && viewBinding.screenTabs.getSelectedTabPosition() != SEGMENTED_CONTROL_INDEX_MAIN_CATEGORY) {
                eventList.add(Event.newNoCategoryInCategoryGroupEvent(getActivity(), categoryGroup.getId(), categoryGroup.getTitle()));
            }
        }

        return eventList;
    }

    /**
     * Success callback for starting or creating an event. It closes the dialog, reloads (which
     * opens a new loading dialog) and tells WidgetProvider by broadcast with ADD_EVENT_ACTION.
     */
    @Override
    public void onEventStartedOrCreated(Event event) {
        ProgressDialogUtil.stopProgressDialog();
        KeyboardUtil.hideKeyboard(getActivity(), viewBinding.getRoot());
        updateEvents();
        Intent intentToWidget = new Intent(getActivity(), WidgetProvider.class);
        intentToWidget.setAction(WidgetProvider.ADD_EVENT_ACTION);
        getActivity().sendBroadcast(intentToWidget);
    }

    /**
     * Same sequence after a stop or pause, except that the widget is told through STOP_ACTION_APP.
     */
    @Override
    public void onEventStoppedOrPaused(Event event) {
        ProgressDialogUtil.stopProgressDialog();
        KeyboardUtil.hideKeyboard(getActivity(), viewBinding.getRoot());
        updateEvents();
        Intent intentToWidget = new Intent(getActivity(), WidgetProvider.class);
        intentToWidget.setAction(WidgetProvider.STOP_ACTION_APP);
        getActivity().sendBroadcast(intentToWidget);
    }

    /**
     * Chooses the message by what is available: an API response first, then a throwable, otherwise
     * a generic error.
     */
    @Override
    public void onEventError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        KeyboardUtil.hideKeyboard(getActivity(), viewBinding.getRoot());
        if (response != null) {
            AlertUtil.showExpectedApiError(getActivity(), response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(getActivity(), throwable);
        } else {
            AlertUtil.showUnknownError(getActivity());
        }
    }

    /**
     * Second step of starting a row that had no category: once the category exists, an event for
     * its id is started. The category-creation dialog is not closed here; the event callbacks
     * close it.
     */
    @Override
    public void onCategoryWritten(Category category) {
        Event event = new Event();
        event.setCategoryId(category.getId());
        startEvent(event);
    }

    @Override
    public void onCategoryWrittenError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        KeyboardUtil.hideKeyboard(getActivity(), viewBinding.getRoot());
        if (response != null) {
            AlertUtil.showExpectedApiError(getActivity(), response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(getActivity(), throwable);
        } else {
            AlertUtil.showUnknownError(getActivity());
        }

    }

    @Override
    public void onCategoryRemoved(int categoryId) {

    }

    @Override
    public void onCategoryRemovedError(Response response, Throwable throwable) {

    }

    /**
     * Sets the last known user location as the start location, then hands the event to the
     * provider with this fragment as listener.
     */
    private void startEvent(Event event) {
        event.setStartLocation(User.getLastLocation(getActivity()));
        eventProvider.startOrCreateEvent(getActivity(), event, this);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, which also covers the first display and the return from
        // CategoryActivity.
        super.onResume();
        updateEvents();
    }

    /**
     * For a paused event the stop action resumes it: a new start time and location are set, the
     * stop data is cleared and restartEvent is called with the event's id. Otherwise the paused
     * flag is cleared so that stopOrPauseEvent treats the call as a stop.
     */
    @Override
    public void onStopClicked(Event event) {
        if (event.isPaused()) {
            ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.starting_event));
            event.setStartLocation(User.getLastLocation(getActivity()));
            event.setStartTime(new Date());
            event.setStopTime(null);
            event.setStopLocation(null);
            eventProvider.restartEvent(getActivity(), event, event.getId(), this);
        } else {
            event.setPaused(false);
            stopOrPauseEvent(event);
        }

    }

    @Override
    public void onStartClicked(Event event) {
        // A row without a category id cannot be started directly. A category titled with the row's
        // note is created in the row's group, and onCategoryWritten then starts the event.
        if (event.getCategoryId() == null) {
            Category category = new Category();
            category.setTitle(event.getNote());
            category.setCategoryGroupId(event.getCategoryGroupId());
            ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.create_category));
            categoryProvider.createCategory(getActivity(), category, this);
        } else {
            ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.starting_event));
            startEvent(event);
        }
    }

    @Override
    public void onPauseClicked(Event event) {
        // Stop and pause share one provider call; this paused flag is what tells them apart.
        event.setPaused(true);
        stopOrPauseEvent(event);
    }

    /**
     * The caller's paused flag selects the dialog text and is sent along with the event. The last
     * known location is recorded as the stop location.
     */
    private void stopOrPauseEvent(Event event) {
        if (event.isPaused()) {
            ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.pausing_event));
        } else {
            ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.stopping_event));
        }
        event.setStopLocation(User.getLastLocation(getActivity()));
        eventProvider.stopOrPauseEvent(getActivity(), event, this);
    }


}
