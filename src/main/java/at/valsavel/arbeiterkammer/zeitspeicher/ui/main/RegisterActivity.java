/*
 * Screen where a new user fills in a registration form and submits it. onCreate binds a fresh
 * Register object to the layout and feeds the gender spinner's choice into it. onClickRegister
 * hides the keyboard, shows a progress dialog and passes that same object to
 * UserProvider.registerUser, with this activity as the listener. Both listener callbacks close the
 * progress dialog: success shows an alert whose button finishes the activity, and failure picks an
 * alert by the kind of error that arrived. onClickUsage opens the info screen on its usage
 * content.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.adapter.SelectableAdapter;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityRegisterBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Gender;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Register;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Selectable;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.info.InfoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements UserProvider.RegisterUserListener {

    private UserProvider userProvider;
    private ActivityRegisterBinding viewBinding;

    /**
     * Single form model for the whole screen; the layout is bound to it and onClickRegister sends
     * this same instance, so whatever the bound views and the spinner wrote into it is what gets
     * submitted.
     */
    private Register register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        userProvider = new UserProvider();

        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.register));

        register = new Register();
        viewBinding.setRegister(register);

        // List order is spinner order, so position 0 is the "none" entry with an empty key;
        // onItemSelected indexes this same list by position, so the adapter and the list must stay
        // in step.
        final List<Selectable> genders = new ArrayList<>();
        genders.add(new Gender("", getString(R.string.gender_none)));
        genders.add(new Gender("f", getString(R.string.gender_female)));
        genders.add(new Gender("m", getString(R.string.gender_male)));
        SelectableAdapter adapter = new SelectableAdapter(this, android.R.layout.simple_spinner_item, genders);
        viewBinding.spGender.setAdapter(adapter);
        viewBinding.spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores only the selection key, not the label; e.g. choosing the second entry
                // sets gender to "f", and choosing the first sets it to "".
                register.setGender(genders.get(position).getSelectionKey());
            }

            // Leaves whatever gender was last stored on register untouched.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; the item is still handed to the superclass and its
        // result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Order is hide keyboard, show progress dialog, then send; the dialog stays up until
     * onUserRegistered or onUserRegisterError stops it, so both callbacks must keep calling
     * stopProgressDialog.
     */
    public void onClickRegister(View view) {
        KeyboardUtil.hideKeyboard(this, viewBinding.getRoot());
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.register_in_progress));
        userProvider.registerUser(this, register, this);
    }

    public void onClickUsage(View view) {
        Intent intent = new Intent(this, InfoActivity.class);
        // Tags the intent with INFO_STATE_USAGE under EXTRA_INFO_CONTENT so the info screen opens
        // for the usage content.
        intent.putExtra(Constants.EXTRA_INFO_CONTENT, Constants.INFO_STATE_USAGE);
        startActivity(intent);
    }

    @Override
    public void onUserRegistered() {
        ProgressDialogUtil.stopProgressDialog();

        // show message on successful registration and user must click on ok to leave the activity
        AlertUtil.show(this,
                getString(R.string.alert_registration_success_title),
                getString(R.string.alert_registration_success_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onUserRegisterError(Response response, Throwable t) {
        ProgressDialogUtil.stopProgressDialog();

        // A response is preferred over the throwable when both are present; a throwable alone goes
        // to the network/unexpected alert, and if both are null a generic unknown-error alert is
        // shown.
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, t);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
