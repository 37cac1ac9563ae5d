/*
 * Screen for changing a password: the old, new and confirmed values are bound from the layout into
 * one Password object. Pressing the button runs local checks in submitPassword. Only if they pass
 * does it show a progress dialog and send the object through UserProvider.changePassword, with
 * this activity as the listener. Success sets RESULT_OK for the caller and finishes. Failure
 * closes the dialog and picks an alert, with 403 shown as a wrong password.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivitySettingsChangePasswordBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Password;

import retrofit2.Response;

public class SettingsChangePasswordActivity extends AppCompatActivity implements UserProvider.ChangePasswordListener {

    private UserProvider userProvider;
    private ActivitySettingsChangePasswordBinding viewBinding;

    /**
     * Form model filled by data binding; the same instance is validated and then submitted.
     */
    private Password password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings_change_password);

        // init toolbar
        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.title_password_change));

        userProvider = new UserProvider();
        password = new Password();
        viewBinding.setPassword(password);

        viewBinding.btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Returns true only for Up, after finishing; other items report whatever the superclass
        // returns.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Submits a new password.
     */
    private void submitPassword() {
        String newPassword = password.getNewpassword();
        String confirmPassword = password.getNewpasswordconfirm();

        // check if we have data to submit
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(password.getOldpassword())) {
            AlertUtil.show(this, getString(R.string.error_empty_input));
            return;
        }

        // check if the password and the confirm are not equal
        if (!newPassword.equals(confirmPassword)) {
            AlertUtil.show(this, getString(R.string.confirm_not_equal));
            return;
        }

        // save new password
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.change_password));
        // The progress dialog started just above is stopped by either callback below.
        userProvider.changePassword(this, password, this);
    }

    @Override
    public void onPasswordChanged() {
        ProgressDialogUtil.stopProgressDialog();

        // setResult to OK
        Intent returnIntent = getIntent();
        // Hands back the intent this activity was started with as the result data, so the caller
        // receives its own extras along with RESULT_OK.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onPasswordChangeError(Response response, Throwable t) {
        ProgressDialogUtil.stopProgressDialog();

        if (response != null) {
            // 403 shows a wrong-password alert and keeps the screen open for another try; other
            // statuses get the generic API alert, then the throwable case, then the unknown case.
            if (response.code() == 403) {
                AlertUtil.show(this, getString(R.string.wrong_password));
            } else {
                AlertUtil.showExpectedApiError(this, response);
            }
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, t);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
