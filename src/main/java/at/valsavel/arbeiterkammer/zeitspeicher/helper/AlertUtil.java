package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.ApiError;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivity;

import retrofit2.Response;

/**
 * Static helpers that show errors as dialogs, snackbars or toasts; every show overload ends in the
 * six-argument one.
 */
public class AlertUtil {

    /**
     * Shows an AlertDialog with given content.
     *
     * @param context Activity gives access to the UI-Thread
     * @param title title of the AlertDialog
     */
    public static void show(Context context, String title) {
        show(context, title, null);
    }

    /**
     * Shows an AlertDialog with given content.
     *
     * @param context Activity gives access to the UI-Thread
     * @param title title of the AlertDialog
     * @param message message of the AlertDialog
     */
    public static void show(Context context, String title, String message) {
        show(context, title, message, null);
    }

    /**
     * Shows an AlertDialog with given content then executes the given OnClickListener.
     *
     * @param context Activity gives access to the UI-Thread
     * @param title title of the AlertDialog
     * @param message message of the AlertDialog
     * @param callback OnClickListener to run after accepting
     */
    public static void show(Context context, String title, String message,
                            DialogInterface.OnClickListener callback) {
        show(context, title, message, null, null, callback);
    }

    /**
     * Shows an AlertDialog with given content then executes the given OnClickListener.
     *
     * @param context Activity gives access to the UI-Thread
     * @param title title of the AlertDialog
     * @param message message of the AlertDialog
     * @param positiveText positive button text of AlertDialog
     * @param negativeText negative button text of AlertDialog
     * @param callback OnClickListener to run after accepting
     */
    public static void show(Context context, String title, String message,
                            String positiveText, String negativeText,
                            DialogInterface.OnClickListener callback) {

        // A null context shows nothing at all.
        if(context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Without a message the title text becomes the dialog body and no title is set.
            if(message == null) {
                builder.setMessage(title);
            } else {
                builder.setTitle(title).setMessage(message);
            }
            if(positiveText == null) {
                builder.setPositiveButton(R.string.ok, callback);
            } else {
                builder.setPositiveButton(positiveText, callback);
            }
            // Both buttons share one callback, which tells them apart by its which argument.
            if(negativeText != null) {
                builder.setNegativeButton(negativeText, callback);
            }

            // show() can throw when the activity window is no longer available; the failure is
            // only logged.
            try {
                builder.create().show();
            } catch (Exception e) {
                Log.d("VALSAVEL-ALERT", "Exception at AlertUtil: ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a snackbar with the given  message
     *
     * @param context activity with coordinator layout
     * @param message short snackbar message
     * @param dialogMessage longer dialog message
     */
    public static void showSnackbar(Context context, String message, String dialogMessage) {
        // The context must be an Activity, or this cast throws.
        CoordinatorLayout coordinatorLayout = ((Activity)context).findViewById(R.id.coordinatorLayout);
        if(coordinatorLayout != null) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.red)).show();
        } else {
            // no coordinator layout available, fall back to a dialog
            show(context, context.getString(R.string.error), dialogMessage);
        }
    }

    /**
     * Order matters: a parsed ApiError body wins over the status code; only 401, 404 and 429 get
     * their own handling and anything else is an unknown error.
     */
    public static void showExpectedApiError(Context context, Response response) {
        ApiError apiError = GsonUtil.getHttpError(response);
        if (apiError != null) {
            // Each server error message goes on its own line.
            AlertUtil.show(context, context.getString(R.string.error),
                    TextUtils.join("\n", apiError.getErrors())
            );
        } else if (response.code() == 401) {
            // clear user details
            if (UserUtil.hasToken(context)) {
                Toast.makeText(context, R.string.error_session, Toast.LENGTH_LONG).show();
                UserUtil.clearUserData(context);

                // redirect to login
                Activity activity = (Activity) context;
                // The context must be an Activity here. LoginActivity is not restarted from
                // itself; any other activity finishes its task before login opens.
                if( !(activity instanceof LoginActivity)) {
                    activity.finishAffinity();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        } else if (response.code() == 404) {
            AlertUtil.show(context,
                    context.getString(R.string.error_404),
                    context.getString(R.string.error_404_message));
        } else if(response.code() == 429) {
            AlertUtil.show(context,
                    context.getString(R.string.error),
                    context.getString(R.string.error_requests));
        } else {
            showUnknownError(context);
        }
    }

    public static void showUnknownError(Context context) {
        AlertUtil.show(context,
                context.getString(R.string.error),
                context.getString(R.string.error_unknown)
        );
    }


    /**
     * Logs the throwable, then shows the short text as a snackbar, or the long text in a dialog
     * when no coordinator layout exists.
     */
    public static void showNetworkAndUnexpectedError(Context context, Throwable t) {
        t.printStackTrace();
            showSnackbar(context,
                    context.getString(R.string.error_connection_short),
                    context.getString(R.string.error_connection));
    }
}
