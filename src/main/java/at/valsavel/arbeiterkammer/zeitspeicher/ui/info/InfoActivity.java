package at.valsavel.arbeiterkammer.zeitspeicher.ui.info;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityInfoBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;

/**
 * Shows an InfoFragment for the "content" extra (RegisterActivity passes "usage") below a toolbar
 * with up navigation.
 */
public class InfoActivity extends AppCompatActivity {

    private ActivityInfoBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_info);

        // init toolbar
        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String content = getIntent().getStringExtra(Constants.EXTRA_INFO_CONTENT);
        if (Constants.INFO_STATE_USAGE.equals(content)) {
            setTitle(getString(R.string.label_usage));
        }

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, InfoFragment.newInstance(content))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
