/*
 * Screen for requesting a password reset. onCreate binds an empty User to the layout, and
 * onClickResetPassword hides the keyboard and passes that user to UserProvider.resetPassword, with
 * this activity as the listener. On success a long toast is shown and the screen closes at once.
 * On failure the HTTP status decides the message, and only a 404 closes the screen, after its
 * alert is dismissed. Unlike registration, no progress dialog is shown while the request runs.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityResetPasswordBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity implements UserProvider.ResetPasswordListener {

    private UserProvider userProvider;
    private ActivityResetPasswordBinding viewBinding;

    /**
     * Holds the fields entered in the form through data binding; it is the object sent with the
     * reset request.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        userProvider = new UserProvider();

        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.reset_password));

        user = new User();
        viewBinding.setUser(user);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickResetPassword(View view) {
        KeyboardUtil.hideKeyboard(this, viewBinding.getRoot());
        userProvider.resetPassword(this, user, this);
    }

    @Override
    public void onPasswordReset() {
        // A toast fits here because finish() follows immediately and a toast stays visible after
        // the activity is gone.
        Toast.makeText(this, R.string.message_reset_password, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onPasswordResetError(Response response, Throwable t) {
        if (response != null) {
            // 403 is reported as too many reset attempts; this alert overload takes no click
            // handler, so the screen stays open.
            if (response.code() == 403) {
                AlertUtil.show(this, getString(R.string.error), getString(R.string.error_pw_reset_too_many));
            } else if (response.code() == 404) {
                AlertUtil.show(this, getString(R.string.error), getString(R.string.error_email), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                // Any other status, such as 500, falls through to the generic API error alert.
                AlertUtil.showExpectedApiError(this, response);
            }
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, t);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
