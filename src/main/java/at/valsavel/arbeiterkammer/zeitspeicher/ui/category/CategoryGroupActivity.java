/*
 * Lets the user create or edit a category group and delete it. A group extra puts the screen in
 * edit mode, and onCreate decides once, from the group's category count, whether it may be
 * deleted. Save and delete each open a progress dialog and call CategoryGroupProvider with this
 * activity as listener, and the callbacks close the dialog. A successful write stores the server's
 * group in Realm and finishes. A successful delete removes the group from Realm and returns
 * RESULT_OK.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryGroupBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import retrofit2.Response;

public class CategoryGroupActivity extends AppCompatActivity implements CategoryGroupProvider.WriteCategoryGroupListener, CategoryGroupProvider.RemoveCategoryGroupListener {
    private boolean editMode;
    private CategoryGroupProvider categoryGroupProvider;
    private CategoryGroup categoryGroupObject;
    private MenuItem menuItemDelete;
    /**
     * Set only in onCreate and never recomputed, so category changes made while this screen is
     * open do not affect it.
     */
    private boolean isDeletable;
    private ActivityCategoryGroupBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_category_group);
        setSupportActionBar(viewBinding.toolbar);
        //Set Back Button in Actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Setup Provider
        categoryGroupProvider = new CategoryGroupProvider();
        categoryGroupObject = getIntent().getParcelableExtra(Constants.EXTRA_CATEGORY_GROUP_OBJECT);

        // Must run before the title code below, since it may create the group that the count check
        // and the binding use.
        setupEditMode();

        // Only edit mode gets the deletability check; in add mode the delete item is never made
        // visible.
        if (editMode) {
            //Set Title Edit mode
            setTitle(getString(R.string.title_categorygroup_edit));
            // Counts the categories on the group passed in the extra: 0 or 1 make it deletable,
            // while 2 or more do not.
            if (categoryGroupObject.getCategories().size() <= 1) {
                isDeletable = true;
            }
        } else {
            //Set Title Add mode
            setTitle(getString(R.string.title_categorygroup_add));
        }

        viewBinding.setCategorygroup(categoryGroupObject);
    }

    /**
     * Without an extra the screen adds a new group with an empty title, so the binding never gets
     * null and onClickSave sees "" rather than null.
     */
    private void setupEditMode() {
        if (categoryGroupObject != null) {
            editMode = true;
        } else {
            categoryGroupObject = new CategoryGroup();
            categoryGroupObject.setTitle("");
        }
    }

    //Button save
    public void onClickSave(View v) {
        // Only a null or empty title is rejected; a title made only of spaces passes.
        if (categoryGroupObject != null && categoryGroupObject.getTitle() != null && !categoryGroupObject.getTitle().equals("")) {
            //Hide Keyboard
            KeyboardUtil.hideKeyboard(this, viewBinding.getRoot());

            if (editMode) {
                ProgressDialogUtil.startProgressDialog(this, getString(R.string.change_categorygroup));
                categoryGroupProvider.updateCategoryGroup(this, categoryGroupObject, this);
            } else {
                ProgressDialogUtil.startProgressDialog(this, getString(R.string.create_categorygroup));
                categoryGroupProvider.createCategoryGroup(this, categoryGroupObject, this);
            }

        } else {
            AlertUtil.show(this, getString(R.string.error), getString(R.string.error_no_input_categorygroup_name));
        }
    }

    //Parse Response Create/Update
    @Override
    public void onCategoryGroupWritten(CategoryGroup categoryGroup) {
        // The group returned by the server is stored, not the local object.
        categoryGroup.writeToRealm(this);

        ProgressDialogUtil.stopProgressDialog();
        finish();
    }

    @Override
    public void onCategoryGroupWriteError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        // Server replies come first, then transport errors, then an unknown error when both are
        // null.
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }

    //Set Delete Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete_button, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Android calls this after onCreate, so editMode and isDeletable are already set here.
        menuItemDelete = menu.findItem(R.id.action_delete);
        //Make Delete Button visible, dimmed if the group can't be deleted
        if (editMode) {
            menuItemDelete.setVisible(true);
            // Half alpha (127 of 255) on its word marks the button as unavailable. It stays
            // clickable, and deleteCategoryGroup then shows the reason instead.
            SpannableString title = new SpannableString(getString(R.string.button_delete));
            // The text is white at either alpha, and the span covers the whole title.
            title.setSpan(new ForegroundColorSpan(Color.argb(isDeletable ? 255 : 127, 255, 255, 255)), 0, title.length(), 0);
            menuItemDelete.setTitle(title);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    //Override Menu onClick
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Back button
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        //Delete button
        if (id == R.id.action_delete) {
            deleteCategoryGroup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Delete Category Group
    private void deleteCategoryGroup() {
        // A group with categories only gets an explanation, and no request is sent.
        if (isDeletable) {
            AlertUtil.show(this, getString(R.string.question_categorygroup_delete), null, getString(R.string.button_delete), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ProgressDialogUtil.startProgressDialog(CategoryGroupActivity.this, getString(R.string.delete_categorygroup));
                        // The outcome arrives in onCategoryGroupRemoved or
                        // onCategoryGroupRemoveError, which close the progress dialog.
                        categoryGroupProvider.deleteCategoryGroup(CategoryGroupActivity.this, categoryGroupObject.getId(), CategoryGroupActivity.this);
                    }
                }
            });
        } else {
            AlertUtil.show(this, getString(R.string.alert_categorygroup_has_categories));
        }
    }

    //Parse Response Delete
    @Override
    public void onCategoryGroupRemoved() {
        ProgressDialogUtil.stopProgressDialog();
        // The callback carries no id, so the id of the group this screen holds is used.
        CategoryGroup.deleteFromRealm(this, categoryGroupObject.getId());

        // The launching intent itself is sent back as result data, so the caller receives the same
        // extras it sent.
        Intent categoryDeleted = getIntent();
        setResult(RESULT_OK, categoryDeleted);
        finish();
    }

    @Override
    public void onCategoryGroupRemoveError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
