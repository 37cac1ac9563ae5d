/*
 * Hides the soft keyboard by asking the input method manager to close input for the window that
 * holds the given view.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static void hideKeyboard(Context contex, View view) {
        InputMethodManager imm = (InputMethodManager) contex.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
}
