/*
 * Feeds an ExpandableListView with category groups as headers and their categories as children,
 * rendering each row through data binding. The view type and the selected category id are fixed in
 * the constructor, and they decide how rows look. In settings mode headers get a touch-feedback
 * background and the last child of each group shows a plus icon. In journal mode the child whose
 * id matches the selected category shows a check mark. Recycled rows keep their binding in the
 * view tag, so the binding is reused instead of inflated again.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemSettingsCategoryHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemSettingsCategoryItemBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.List;

public class CategoryGroupExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The view type values. Any value other than VIEW_SETTINGS or VIEW_JOURNAL, such as
     * VIEW_CATEGORY, falls through to the plain rendering branches.
     */
    public static final int VIEW_SETTINGS = 0;
    public static final int VIEW_JOURNAL = 1;
    public static final int VIEW_CATEGORY = 2;
    /**
     * Filled in the constructor from the theme's selectableItemBackground attribute; its
     * resourceId becomes the header background in settings mode.
     */
    private TypedValue typedValue;

    /**
     * Stored as the tag of a child row, so a recycled row gives back its binding without a new
     * inflate or lookup.
     */
    private class ChildViewHolder {

        private ListItemSettingsCategoryItemBinding viewBinding;

        public ChildViewHolder(ListItemSettingsCategoryItemBinding viewBinding) {
            this.viewBinding = viewBinding;
        }

        public ListItemSettingsCategoryItemBinding getViewBinding() {
            return viewBinding;
        }
    }

    private class GroupViewHolder {

        private ListItemSettingsCategoryHeaderBinding viewBinding;

        public GroupViewHolder(ListItemSettingsCategoryHeaderBinding viewBinding) {
            this.viewBinding = viewBinding;
        }

        public ListItemSettingsCategoryHeaderBinding getViewBinding() {
            return viewBinding;
        }
    }

    private int viewType;
    /**
     * Compared with Category.getId() and used only in journal mode to mark the chosen row.
     */
    private int currentSelectedCategory;
    private Context context;
    private List<CategoryGroup> categoryGroupList;
    private LayoutInflater inflater;

    public CategoryGroupExpandableListAdapter(Context c, List<CategoryGroup> myData, int type, int categoryID) {
        super();
        this.context = c;
        this.categoryGroupList = myData;
        this.viewType = type;
        this.currentSelectedCategory = categoryID;
        this.inflater = LayoutInflater.from(context);
        this.typedValue = new TypedValue();
        // Resolved once here rather than in each getGroupView call; the final true follows
        // attribute references until a resource is reached.
        c.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
    }


    @Override
    public int getGroupCount() {
        return categoryGroupList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if a group's category list is null, so every CategoryGroup passed in needs a
        // list, which may be empty.
        return categoryGroupList.get(groupPosition).getCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryGroupList.get(groupPosition).getCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids repeat across groups (the first child of every group
        // has id 0), which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ListItemSettingsCategoryHeaderBinding viewBinding;

        // A null convertView means a fresh row, which is inflated and tagged; any other view is
        // assumed to carry the GroupViewHolder set here.
        if (convertView == null) {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.list_item_settings_category_header, parent, false);
            convertView = viewBinding.getRoot();

            GroupViewHolder groupViewHolder = new GroupViewHolder(viewBinding);
            convertView.setTag(groupViewHolder);
        } else {
            GroupViewHolder groupViewHolder = (GroupViewHolder) convertView.getTag();
            viewBinding = groupViewHolder.getViewBinding();
        }

        // only clickable on Settings
        if(viewType == VIEW_SETTINGS) {
            viewBinding.txvCategoryGroupName.setBackgroundResource(typedValue.resourceId);
        } else {
            viewBinding.txvCategoryGroupName.setBackgroundColor(Color.TRANSPARENT);
        }

        CategoryGroup categoryGroup = (CategoryGroup) getGroup(groupPosition);
        viewBinding.setCategorygroup(categoryGroup);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListItemSettingsCategoryItemBinding viewBinding;

        if (convertView == null) {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.list_item_settings_category_item, parent, false);
            convertView = viewBinding.getRoot();

            ChildViewHolder childViewHolder = new ChildViewHolder(viewBinding);
            convertView.setTag(childViewHolder);

        } else {
            ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();
            viewBinding = childViewHolder.getViewBinding();
        }
        Category category = (Category) getChild(groupPosition, childPosition);
        viewBinding.setCategory(category);

        // Example: a group with 3 categories shows the plus at childPosition 2, since 2 == 3 - 1.
        // An empty group has no children, so it shows no plus.
        if(viewType == VIEW_SETTINGS && childPosition == (getChildrenCount(groupPosition) - 1)) {
            // show the plus button and set image
            viewBinding.imgPlus.setVisibility(View.VISIBLE);
            viewBinding.imgPlus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_white));
            viewBinding.imgPlus.setColorFilter(ContextCompat.getColor(context, R.color.text_button_add));

            // color category name text
            viewBinding.txvCategoryName.setTextColor(ContextCompat.getColor(context, R.color.text_button_add));

        } else if ((viewType == VIEW_JOURNAL) && (category.getId() == this.currentSelectedCategory)) {
            viewBinding.imgPlus.setVisibility(View.VISIBLE);
            viewBinding.imgPlus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_white));
            viewBinding.imgPlus.setColorFilter(ContextCompat.getColor(context, R.color.black));

            // color category name text
            viewBinding.txvCategoryName.setTextColor(ContextCompat.getColor(context, R.color.text_color));

        } else {
            // hide button
            viewBinding.imgPlus.setVisibility(View.GONE);
            // color category name text
            viewBinding.txvCategoryName.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events for every category.
        return true;
    }
}
