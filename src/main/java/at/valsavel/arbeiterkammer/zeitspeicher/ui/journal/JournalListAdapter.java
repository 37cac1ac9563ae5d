/*
 * Flattens category groups into one row list for a RecyclerView: an optional custom-period row
 * first, then for each group a header row followed by that group's categories, and a final summary
 * row titled GESAMT. setEventsAndCategories builds categoryItems, which getItemViewType,
 * onBindViewHolder and the click handlers all index by adapter position, so they depend on that
 * fixed row order. The row type comes from position and the header flag, not from a stored type.
 * Tapping a category's select icon toggles it, refills the summary row with the events of all
 * selected categories and redraws the list. Row taps and period controls report out through the
 * two listener interfaces.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCustomPeriodBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalSummaryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelper;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelperFormat;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelperPeriod;

import java.util.ArrayList;
import java.util.List;

public class JournalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Event> items;
    private List<CategoryGroup> categoryGroups;
    private List<Category> categoryItems;
    private OnClickInterface listener;
    private CustomPeriodListener customPeriodListener;
    private Context context;
    /**
     * Fixed at construction from whether a period was passed; later calls to
     * setEventsAndCategories with a null period still add the placeholder first row.
     */
    private boolean customPeriod = false; // if true the first row is the custom period view
    private DateHelperPeriod dateHelperPeriod = null;

    /**
     * Only compared inside this class; any row that is not the custom period, a header or the
     * summary is TYPE_CATEGORY.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_CATEGORY = 2;
    private final int TYPE_SUMMARY = 3;
    private final int TYPE_CUSTOM_PERIOD = 4;

    public JournalListAdapter(Context context, List<Event> items, List<CategoryGroup> categoryGroups, DateHelperPeriod period, OnClickInterface listener, CustomPeriodListener customPeriodListener) {
        this.listener = listener;
        this.customPeriodListener = customPeriodListener;
        this.context = context;
        if (period != null) {
            customPeriod = true;
        }
        setEventsAndCategories(items, categoryGroups, period);
    }

    /**
     * Rebuilds categoryItems from scratch but does not call notifyDataSetChanged itself. Example:
     * with customPeriod true, group A holding a1 (2 events) and a2 (1 event), and group B holding
     * b1 (3 events), the rows are period placeholder, header A (3 events), a1, a2, header B (3
     * events), b1 and summary (6 events), so 7 in all.
     */
    public void setEventsAndCategories(List<Event> items, List<CategoryGroup> categoryGroups, DateHelperPeriod period) {
        this.items = items;
        this.categoryGroups = categoryGroups;
        this.dateHelperPeriod = period;
        this.categoryItems = new ArrayList<>();
        List<Event> allEvents = new ArrayList<>();

        if (customPeriod) {
            // Placeholder so that position 0 exists; its content is never bound because
            // getItemViewType maps position 0 to TYPE_CUSTOM_PERIOD.
            Category periodItemHeader = new Category();
            periodItemHeader.setListTypeHeader(true);
            categoryItems.add(periodItemHeader);
        }

        // The header gets every event of its group's categories, collected before the categories
        // themselves are added after it.
        for (CategoryGroup categoryGroup : categoryGroups) {
            Category categoryHeader = new Category();
            categoryHeader.setListTypeHeader(true);
            categoryHeader.setTitle(categoryGroup.getTitle());
            List<Event> groupEvents = new ArrayList<>();
            for (Category category : categoryGroup.getCategories()) {
                for (Event event : category.getEvents()) {
                    groupEvents.add(event);
                    allEvents.add(event);
                }
            }
            categoryHeader.setEvents(groupEvents);
            categoryItems.add(categoryHeader);
            // The caller's Category objects are added as they are, so their selected flags carry
            // over into the rebuilt list.
            for (Category category : categoryGroup.getCategories()) {
                categoryItems.add(category);
            }
        }
        // Must stay the last row, because getItemViewType treats the last header as the summary
        // and the select handler writes to the last index. It starts with every event, even when
        // categories are still marked selected.
        Category summaryHeader = new Category();
        summaryHeader.setListTypeHeader(true);
        summaryHeader.setTitle("GESAMT");
        summaryHeader.setEvents(allEvents);
        categoryItems.add(summaryHeader);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_HEADER) {
            ListItemJournalHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_item_journal_header, viewGroup, false);
            vh = new HeaderViewHolder(binding);
        } else {
            if (viewType == TYPE_SUMMARY) {
                ListItemJournalSummaryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_item_journal_summary, viewGroup, false);
                vh = new SummaryViewHolder(binding);
            } else {
                if (viewType == TYPE_CUSTOM_PERIOD) {
                    ListItemCustomPeriodBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_item_custom_period, viewGroup, false);
                    vh = new PeriodViewHolder(binding);
                } else {
                    ListItemJournalBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_item_journal, viewGroup, false);
                    vh = new ViewHolder(binding);
                }
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        // Read for every row, though the custom-period branch never uses it.
        Category category = categoryItems.get(pos);
        if (viewType == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.getViewBinding().setCategory(category);
        } else {
            if (viewType == TYPE_CATEGORY) {
                ViewHolder viewHolder = (ViewHolder)holder;
                viewHolder.getViewBinding().setCategory(category);
                // The icon colour follows the model flag, so a toggle becomes visible only when
                // the row is bound again.
                if (category.isSelected()) {
                    viewHolder.getViewBinding().imgViewCategorySelect.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    viewHolder.getViewBinding().imgViewCategorySelect.setColorFilter(ContextCompat.getColor(context, R.color.grey));
                }

            } else {
                if (viewType == TYPE_SUMMARY) {
                    SummaryViewHolder viewHolder = (SummaryViewHolder)holder;
                    viewHolder.getViewBinding().setCategory(category);
                } else {
                    if (viewType == TYPE_CUSTOM_PERIOD) {
                        PeriodViewHolder viewHolder = (PeriodViewHolder)holder;
                        // With no period set, the date texts and spinner are left as the layout or
                        // a recycled holder had them.
                        if (dateHelperPeriod != null) {
                            ListItemCustomPeriodBinding binding = viewHolder.getViewBinding();
                            binding.txvStartdateItem.setText(DateHelper.getStringFromDateWithFormat(dateHelperPeriod.getStartDate(), DateHelperFormat.dayMonthYear));
                            binding.txvEnddateItem.setText(DateHelper.getStringFromDateWithFormat(dateHelperPeriod.getStopDate(), DateHelperFormat.dayMonthYear));
                            // Moving the spinner here can also fire its selection listener, which
                            // passes the index on to customPeriodListener.
                            binding.spPeriod.setSelection(DateHelperPeriod.getIndexWithPeriod(dateHelperPeriod));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0 && customPeriod) {
            viewType = TYPE_CUSTOM_PERIOD;
        } else {
            Category category = categoryItems.get(position);
            if (category.isListTypeHeader()) {
                // the last header is the summary row
                if (position == categoryItems.size() - 1) {
                    viewType = TYPE_SUMMARY;
                } else {
                    viewType = TYPE_HEADER;
                }
            } else {
                viewType = TYPE_CATEGORY;
            }
        }

        return viewType;
    }

    /**
     * Listeners are attached once per holder and look up the row through getAdapterPosition, so a
     * recycled holder acts on the row it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ListItemJournalBinding viewBinding;

        public ViewHolder(ListItemJournalBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;

            this.viewBinding.imgViewCategorySelect.setClickable(true);
            this.viewBinding.imgViewCategorySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set color Selected/ Unselected
                    categoryItems.get(getAdapterPosition()).setSelected(!categoryItems.get(getAdapterPosition()).isSelected()); // with ! invert boolean
                    // Only non-header rows are gathered, so a selected category's events are
                    // counted once and not again through its group header. Example: a1 (2 events)
                    // and b1 (3 events) selected gives the summary 5 events. With nothing selected
                    // the summary gets an empty list, not all events.
                    List<Event> selectedEvents = new ArrayList<Event>();
                    for (int i = 0; i < categoryItems.size(); i++) {
                        Category categoryItemLocal = categoryItems.get(i);
                        if (categoryItemLocal.isSelected() && !categoryItemLocal.isListTypeHeader()) {
                            for (Event event: categoryItemLocal.getEvents()) {
                                selectedEvents.add(event);
                            }
                        }
                    }

                    // The summary row is the last element by construction in
                    // setEventsAndCategories.
                    categoryItems.get(categoryItems.size() - 1).setEvents(selectedEvents);

                    // A full refresh is used because both the tapped row's icon and the summary
                    // row change.
                    notifyDataSetChanged();
                }
            });
            this.viewBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only category rows use this holder, so header and summary rows never reach
                    // this listener.
                    if (categoryItems.get(getAdapterPosition()).getEvents().size() > 0) {
                        // If there are no Events to view, don't listen for click
                        listener.onClick(categoryItems.get(getAdapterPosition()));
                    }
                }
            });
        }

        public ListItemJournalBinding getViewBinding() {
            return viewBinding;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ListItemJournalHeaderBinding viewBinding;

        public HeaderViewHolder(ListItemJournalHeaderBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        public ListItemJournalHeaderBinding getViewBinding() {
            return viewBinding;
        }
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        ListItemJournalSummaryBinding viewBinding;

        public SummaryViewHolder(ListItemJournalSummaryBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        public ListItemJournalSummaryBinding getViewBinding() {
            return viewBinding;
        }
    }

    public class PeriodViewHolder extends RecyclerView.ViewHolder {
        ListItemCustomPeriodBinding viewBinding;

        public PeriodViewHolder(ListItemCustomPeriodBinding viewBinding) {
            super(viewBinding.getRoot());

            // The spinner index is the index into the standard period names; onPeriodSelected
            // receives it, and getIndexWithPeriod supplies it on bind.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, DateHelperPeriod.getStandardPeriodNames());
            viewBinding.spPeriod.setAdapter(adapter);
            viewBinding.spPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.d("DEMO-Click", "on position in Adapter: " + position);
                    // Called both for a user's choice and after the programmatic setSelection in
                    // onBindViewHolder.
                    customPeriodListener.onPeriodSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The adapter does not change dates itself; it only shows the dateHelperPeriod last
            // given to setEventsAndCategories.
            viewBinding.layoutStartdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPeriodListener.onClickStartTime();
                }
            });
            viewBinding.layoutEnddate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPeriodListener.onClickStopTime();
                }
            });
            this.viewBinding = viewBinding;
        }

        public ListItemCustomPeriodBinding getViewBinding() {
            return viewBinding;
        }
    }

    /**
     * Receives the Category of a tapped category row, and only when that category has at least one
     * event.
     */
    public interface OnClickInterface {
        void onClick(Category category);
    }

    /**
     * Reports the custom-period row's controls: the chosen spinner index and taps on the start or
     * end date area.
     */
    public interface CustomPeriodListener {
        void onPeriodSelected(int standardSelectedPeriod);
        void onClickStartTime();
        void onClickStopTime();
    }
}
