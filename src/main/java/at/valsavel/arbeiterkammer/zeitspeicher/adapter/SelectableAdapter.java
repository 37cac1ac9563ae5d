/*
 * Spinner adapter for Selectable items that builds both the closed view and the dropdown rows with
 * data binding, using a different layout for each. getIndexForKey maps a selection key back to a
 * position, for example to preselect a stored choice.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.SpinnerItemBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.SpinnerItemDropdownBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Selectable;

import java.util.List;

public class
SelectableAdapter extends ArrayAdapter<Selectable> {

    private Context context;
    private List<Selectable> items;

    public SelectableAdapter(Context c, int textViewResourceId, List<Selectable> myData) {
        super(c, textViewResourceId, myData);
        this.context = c;
        this.items = myData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent, true);
    }

    /**
     * Each call inflates a new view and does not reuse one; the dropdown flag picks
     * spinner_item_dropdown over spinner_item.
     */
    private View getCustomView(int position, ViewGroup parent, Boolean dropdown) {
        if (dropdown){
            SpinnerItemDropdownBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.spinner_item_dropdown, parent, false);
            binding.setSelectable(items.get(position));
            return binding.getRoot();

        }else {
            SpinnerItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.spinner_item, parent, false);
            binding.setSelectable(items.get(position));
            return binding.getRoot();
        }
    }

    /**
     * Linear search by selection key. Example: with keys "a" and "b", the key "b" gives 1, while
     * an unknown key "z" gives 0, the same as a match on the first item.
     */
    public int getIndexForKey(String key){
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelectionKey().equals(key)){
                return  i;
            }
        }
        return 0;
    }
}
