/*
 * Displays the activity's flat list of events, choosing for each position either a day header
 * layout or an event row layout from the event's header flag. The list is held by reference, so
 * the owner changes it and then calls notifyDataSetChanged. Taps on event rows pass the event at
 * the tapped position to OnClickInterface.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalDetailBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalDetailHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.List;

public class JournalDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnClickInterface listener;
    /**
     * This is the caller's list, not a copy, so changes made by the activity show up once it
     * notifies the adapter.
     */
    private List<Event> items;

    /**
     * The two values only need to differ; getItemViewType returns one of them and
     * onCreateViewHolder receives it as viewType.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;

    public JournalDetailListAdapter(List<Event> items, OnClickInterface listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            ListItemJournalDetailHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_journal_detail_header, parent, false);

            return new HeaderViewHolder(binding);
        } else {
            ListItemJournalDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_journal_detail, parent, false);

            return new ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Event item = items.get(position);
        if (viewType == TYPE_HEADER) {
            ((HeaderViewHolder)holder).getViewBinding().setEvent(item);

            // Only a header at position 0 hides the placeholder layout. Both branches set the
            // visibility explicitly because holders are recycled, and a reused header would
            // otherwise keep the state from its previous position.
            if(position != 0) {
                ((HeaderViewHolder)holder).getViewBinding().layoutPlaceholder.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder)holder).getViewBinding().layoutPlaceholder.setVisibility(View.GONE);
            }

        } else {
            ((ViewHolder)holder).getViewBinding().setEvent(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag, set only on the synthetic day rows, decides which layout a position
        // uses.
        return items.get(position).isListTypeHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ListItemJournalDetailBinding viewBinding;
        public ViewHolder(ListItemJournalDetailBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;

            this.viewBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects the list as it is now; a
                    // tap before the refilled list is laid out again has no position and is
                    // dropped. Only event rows get a click listener; headers are not clickable.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onClick(items.get(getAdapterPosition()));
                    }
                }
            });
        }

        public ListItemJournalDetailBinding getViewBinding() {return viewBinding;}
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ListItemJournalDetailHeaderBinding viewBinding;
        public HeaderViewHolder(ListItemJournalDetailHeaderBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        public ListItemJournalDetailHeaderBinding getViewBinding() {return viewBinding;}
    }

    /**
     * Implemented by JournalDetailListActivity, which receives the same Event instance that is
     * stored in the list.
     */
    public interface OnClickInterface {
        void onClick(Event selectedEvent);
    }
}
