package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide progress dialog: a new start replaces the shown one, stop closes whichever is shown.
 */
public class ProgressDialogUtil {

    private static ProgressDialog progressDialog;

    public static void startProgressDialog(Context context, String message) {
        stopProgressDialog();
        // A null context shows nothing, as in AlertUtil.
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
