/*
 * Data-binding adapters for a "selected" attribute on Spinners: the bound value is looked up as a
 * key in the spinner's SelectableAdapter and that position is selected.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.databinding.BindingAdapter;
import android.widget.Spinner;

import at.valsavel.arbeiterkammer.zeitspeicher.adapter.SelectableAdapter;

public class BindingUtil {

    @BindingAdapter("selected")
    public static void setSelected(Spinner view, String value) {
        // The spinner's adapter must already be a SelectableAdapter; any other adapter makes this
        // cast fail.
        SelectableAdapter adapter = (SelectableAdapter)view.getAdapter();
        int position = adapter.getIndexForKey(value);
        view.setSelection(position);
    }

    @BindingAdapter("selected")
    public static void setSelected(Spinner view, Integer value) {
        SelectableAdapter adapter = (SelectableAdapter)view.getAdapter();
        // The Integer is turned into its decimal string, so 5 looks up key "5" and null looks up
        // "null".
        int position = adapter.getIndexForKey(value + "");
        view.setSelection(position);
    }
}
