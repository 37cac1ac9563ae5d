/*
 * Shows a flat list of Category objects, each row built by data binding from the
 * list_item_category layout. The list passed in is kept as a field and drives both getCount and
 * getView.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<Category> {

    private Context context;
    private List<Category> items;

    public CategoryListAdapter(Context c, List<Category> myData) {
        // The resource id -1 is a placeholder, because getView inflates its own layout and never
        // uses the default view creation.
        super(c, -1, myData);
        this.context = c;
        this.items = myData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates and binds a new row.
        ListItemCategoryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_category, parent, false);
        binding.setCategory(items.get(position));
        return binding.getRoot();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
