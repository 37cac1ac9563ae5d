/*
 * Renders the fragment's event rows in three layouts, chosen per row: group headers, plain event
 * rows with a start button, and rows with a start time that show a counter with pause and stop
 * buttons. getItemViewType picks the layout, onCreateViewHolder inflates the matching holder and
 * onBindViewHolder casts back to it, so the three must stay in step. Click handlers are attached
 * once per holder and forward the row's current event to EventClickListener.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.event;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventRunningBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_EVENT = 2;
    private final int TYPE_EVENT_RUNNING = 3;

    /**
     * Kept as the caller's list reference; the owner changes its contents and then calls
     * notifyDataSetChanged.
     */
    private List<Event> items;
    private EventClickListener listener;
    /**
     * Used to resolve the tint colours for the start icon.
     */
    private Context context;

    /**
     * Implemented by the owner to act on row buttons; each method receives the event at the
     * clicked position.
     */
    public interface EventClickListener {
        void onPauseClicked(Event event);

        void onStartClicked(Event event);

        void onStopClicked(Event event);
    }

    public EventListAdapter(Context context, List<Event> items, EventClickListener listener) {
        this.listener = listener;
        this.items = items;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            ListItemEventHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.list_item_event_header, viewGroup, false);
            holder = new HeaderViewHolder(binding);
        }
        else if (viewType == TYPE_EVENT_RUNNING) {
            ListItemEventRunningBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.list_item_event_running, viewGroup, false);
            holder = new RunningViewHolder(binding);
        }
        else {
            ListItemEventBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.list_item_event, viewGroup, false);
            holder = new ViewHolder(binding);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The type is recomputed from the same event, so each cast below matches the holder
        // created for that type.
        int type = getItemViewType(position);
        Event event = items.get(position);
        if (type == TYPE_HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) vh;
            viewHolder.getViewBinding().setEvent(event);
        }
        else if (type == TYPE_EVENT_RUNNING) {
            RunningViewHolder viewHolder = (RunningViewHolder) vh;
            viewHolder.getViewBinding().setEvent(event);
            // The counter view is given the event separately from the binding.
            viewHolder.getViewBinding().counterView.setEvent(event);

            // The divider is hidden on the last row only. It is set both ways because holders are
            // reused at other positions.
            if(position == items.size()-1) {
                viewHolder.getViewBinding().imgViewDivider.setVisibility(View.GONE);
            }
            else {
                viewHolder.getViewBinding().imgViewDivider.setVisibility(View.VISIBLE);
            }

        } else {
            ViewHolder viewHolder = (ViewHolder) vh;
            viewHolder.getViewBinding().setEvent(event);
            // The start icon is black for rows without a category id, which the owner starts by
            // creating a category first, and uses the primary colour otherwise.
            if (event.getCategoryId() == null) {
                viewHolder.getViewBinding().imgViewStart.setColorFilter(ContextCompat.getColor(context, R.color.black));
            } else {
                viewHolder.getViewBinding().imgViewStart.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
            }

            if(position == items.size()-1) {
                viewHolder.getViewBinding().imgViewDivider.setVisibility(View.GONE);
            }
            else {
                viewHolder.getViewBinding().imgViewDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        Event event = items.get(position);
        // The header flag wins. Otherwise a non-null start time selects the running layout, and no
        // start time selects the plain one.
        return event.isListTypeHeader() ? TYPE_HEADER : event.getStartTime() != null ? TYPE_EVENT_RUNNING : TYPE_EVENT;
    }

    @Override
    public int getItemCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    /**
     * The holders are inner classes so that their click handlers can read items and listener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        ListItemEventHeaderBinding viewBinding;

        public HeaderViewHolder(ListItemEventHeaderBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        public ListItemEventHeaderBinding getViewBinding() {
            return viewBinding;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ListItemEventBinding viewBinding;

        /**
         * Text and icon both trigger start. The item is looked up at click time, so a recycled
         * holder reports its current row. A click is ignored when the position is NO_POSITION,
         * meaning the holder has no current row.
         */
        public ViewHolder(ListItemEventBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;

            this.viewBinding.txvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onStartClicked(items.get(getAdapterPosition()));
                    }
                }
            });

            this.viewBinding.imgViewStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onStartClicked(items.get(getAdapterPosition()));
                    }
                }
            });

        }

        public ListItemEventBinding getViewBinding() {
            return viewBinding;
        }
    }

    public class RunningViewHolder extends RecyclerView.ViewHolder {

        ListItemEventRunningBinding viewBinding;

        /**
         * The text and icon pairs trigger pause and stop, with the same click-time lookup and
         * NO_POSITION check as in ViewHolder.
         */
        public RunningViewHolder(ListItemEventRunningBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;

            this.viewBinding.txvPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onPauseClicked(items.get(getAdapterPosition()));
                    }
                }
            });

            this.viewBinding.imgViewPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onPauseClicked(items.get(getAdapterPosition()));
                    }
                }
            });

            this.viewBinding.txvStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onStopClicked(items.get(getAdapterPosition()));
                    }
                }
            });

            this.viewBinding.imgViewStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onStopClicked(items.get(getAdapterPosition()));
                    }
                }
            });
        }

        public ListItemEventRunningBinding getViewBinding() {
            return viewBinding;
        }
    }


}
