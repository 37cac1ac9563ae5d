/*
 * RecyclerView adapter that draws one data-bound row per CategoryGroup and reports taps on a row's
 * name through ItemClickListener. It reads the list it was given directly, so whoever owns that
 * list must call notifyDataSetChanged after changing it. The row whose group id equals the
 * selected id shows its check image, and every other row hides it.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCategorygroupListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.List;

public class CategoryGroupListAdapter extends RecyclerView.Adapter<CategoryGroupListAdapter.CategoryGroupViewHolder> {

    private List<CategoryGroup> categoryGroups;
    private ItemClickListener callback;
    private Context context;
    /**
     * Fixed at construction; there is no setter, so marking a different group needs a new adapter.
     */
    private int currentSelectedCategoryGroup;

    public CategoryGroupListAdapter(Context context, List<CategoryGroup> categoryGroups, int currentSelectedCategoryGroup, ItemClickListener callback) {
        this.context = context;
        this.categoryGroups = categoryGroups;
        this.callback = callback;
        this.currentSelectedCategoryGroup = currentSelectedCategoryGroup;
    }

    @Override
    public CategoryGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemCategorygroupListBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_item_categorygroup_list, parent, false);
        return new CategoryGroupViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(CategoryGroupViewHolder holder, int position) {
        CategoryGroup categoryGroup = categoryGroups.get(position);
        ListItemCategorygroupListBinding viewBinding = holder.getViewBinding();
        viewBinding.setGroup(categoryGroup);

        // Visibility is set in both branches because view holders are recycled; a holder that
        // showed the check for one group would otherwise keep it when rebound to another.
        if (categoryGroup.getId() == currentSelectedCategoryGroup) {
            viewBinding.imgCheck.setVisibility(View.VISIBLE);
        } else {
            viewBinding.imgCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryGroups.size();
    }

    public class CategoryGroupViewHolder extends RecyclerView.ViewHolder {

        ListItemCategorygroupListBinding viewBinding;

        public CategoryGroupViewHolder(ListItemCategorygroupListBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;

            // Only the name text view reacts to taps, not the whole row. The position is read at
            // tap time through getAdapterPosition, so the group matches the row's current place in
            // the list.
            viewBinding.txvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryGroup categoryGroup = categoryGroups.get(getAdapterPosition());
                    callback.onCategoryGroupItemClicked(categoryGroup);
                }
            });

        }

        public ListItemCategorygroupListBinding getViewBinding() {
            return viewBinding;
        }

    }

    public interface ItemClickListener {

        void onCategoryGroupItemClicked(CategoryGroup categoryGroup);
    }

}
