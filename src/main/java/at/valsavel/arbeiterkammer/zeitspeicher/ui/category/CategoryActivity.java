/*
 * Lets the user create or edit a category, pick its category group, and delete it. onCreate reads
 * the category and group extras, initialSetup derives edit mode from them, and then the groups are
 * loaded from the server; if no group was preset, the first loaded one is bound. Save, delete and
 * move each open a progress dialog and call CategoryProvider with this activity as listener, and
 * the matching callback closes the dialog. Success writes the result into Realm and finishes; a
 * 409 on delete offers either a move through CategoryListActivity or a second, forced delete.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.List;

import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity implements CategoryGroupProvider.AllCategoryGroupsListener, CategoryProvider.CategoryListener {
    /**
     * True only when a category extra was passed; it picks the title, update versus create on
     * save, and whether the delete item shows.
     */
    private boolean editMode;
    private CategoryProvider categoryProvider;
    private CategoryGroupProvider categoryGroupProvider;
    private ActivityCategoryBinding viewBinding;
    private Category categoryObject;
    /**
     * Its id is copied into the category on save; in add mode without a group extra it starts as a
     * placeholder titled with the hint string.
     */
    private CategoryGroup categoryGroupObject;
    private MenuItem menuItemDelete;
    /**
     * When true, onCategoryGroupsReceived leaves the current group alone instead of binding the
     * first loaded one.
     */
    private boolean predefinedCategoryGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_category);
        setSupportActionBar(viewBinding.toolbar);
        //Set Back Button in Actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Get Extra
        categoryObject = getIntent().getParcelableExtra(Constants.EXTRA_CATEGORY_OBJECT);
        categoryGroupObject = getIntent().getParcelableExtra(Constants.EXTRA_CATEGORY_GROUP_OBJECT);

        // Must run before the code below, since in add mode it creates categoryObject, which
        // setMainCategory and the binding use next.
        initialSetup();

        //ProgressDialog
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.loading_category_group));
        //Setup Provider
        categoryProvider = new CategoryProvider();
        categoryGroupProvider = new CategoryGroupProvider();
        // The groups come back through onCategoryGroupsReceived or onCategoryGroupsError, and both
        // close the progress dialog opened just above.
        categoryGroupProvider.loadCategoryGroups(this, this);

        if (editMode) {
            //Set Title Edit mode
            setTitle(getString(R.string.title_category_edit));
        } else {
            //Set Title Add Mode
            setTitle(getString(R.string.title_category_add));
            // New categories start as main categories; onClickSave later overwrites this with the
            // switch state.
            categoryObject.setMainCategory(true);
        }
        viewBinding.setCategory(categoryObject);
        viewBinding.setCategoryGroup(categoryGroupObject);

        viewBinding.layoutCategorygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCategoryGroup();
            }
        });
    }

    //Extra settings
    private void initialSetup() {
        // The category extra alone decides the mode. With a category, edit mode applies and its
        // group is kept. Without one but with a group, add mode keeps that group. With neither,
        // add mode uses a placeholder group, which the first loaded group later replaces.
        if (categoryObject != null) {
            editMode = true;
            predefinedCategoryGroup = true;
        }

        if (!editMode) {
            categoryObject = new Category();
            categoryObject.setTitle("");
            if (categoryGroupObject == null) {
                categoryGroupObject = new CategoryGroup();
                categoryGroupObject.setTitle(getString(R.string.category_categorygroup_hint));
            } else {
                predefinedCategoryGroup = true;
            }
        }
    }

    //Open List of CategoryGroups
    private void selectCategoryGroup() {

        // The current group's id goes along as an extra; for the placeholder group this is
        // whatever id a new CategoryGroup holds.
        Intent categorygroupListActivity = new Intent(this, CategoryGroupListActivity.class);
        categorygroupListActivity.putExtra(Constants.EXTRA_CATEGORY_GROUP_ID, categoryGroupObject.getId());
        // The chosen group comes back in onActivityResult under
        // INTENT_REQUEST_SELECTED_CATEGORY_GROUP.
        startActivityForResult(categorygroupListActivity, Constants.INTENT_REQUEST_SELECTED_CATEGORY_GROUP);

    }

    /**
     * Rebinds both objects so the views pick up fields that were changed on them in place.
     */
    private void updateData() {
        viewBinding.setCategory(categoryObject);
        viewBinding.setCategoryGroup(categoryGroupObject);
    }

    //Button save
    public void onClickSave(View v) {
        // Only a null or empty title is rejected; a title made only of spaces passes and is sent.
        if (categoryObject != null && categoryObject.getTitle() != null && !categoryObject.getTitle().equals("")) {
            //Hide Keyboard
            KeyboardUtil.hideKeyboard(this, viewBinding.getRoot());

            // Group id and switch state are copied into the category right before sending, so
            // choices made after binding are included.
            categoryObject.setCategoryGroupId(categoryGroupObject.getId());
            categoryObject.setMainCategory(viewBinding.switchCategory.isChecked());

            if (editMode) {
                ProgressDialogUtil.startProgressDialog(this, getString(R.string.change_category));
                categoryProvider.updateCategory(this, categoryObject, this);
            } else {
                ProgressDialogUtil.startProgressDialog(this, getString(R.string.create_category));
                categoryProvider.createCategory(this, categoryObject, this);
            }

        } else {
            AlertUtil.show(this, getString(R.string.error), getString(R.string.error_no_input_category_name));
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
        // editMode does not change after onCreate, so the delete item is made visible only when
        // editing; in add mode its visibility stays as inflated.
        menuItemDelete = menu.findItem(R.id.action_delete);
        //Make Delete Button visible
        if (editMode) {
            menuItemDelete.setVisible(true);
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
            deleteCategory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Delete Category
    private void deleteCategory() {
        AlertUtil.show(this, getString(R.string.question_category_delete), null, getString(R.string.button_delete), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ProgressDialogUtil.startProgressDialog(CategoryActivity.this, getString(R.string.delete_category));
                    // The first delete attempt passes 0 as the third argument; the retries offered
                    // after a 409 pass 1.
                    categoryProvider.deleteCategory(CategoryActivity.this, categoryObject.getId(), 0, CategoryActivity.this);
                }
            }
        });
    }

    //Get Choosen Values
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes come back here: the group selection from selectCategoryGroup and the
        // move target from the 409 dialog. Any result other than RESULT_OK is ignored.
        switch (requestCode) {
            //Category Group
            case (Constants.INTENT_REQUEST_SELECTED_CATEGORY_GROUP):
                switch (resultCode) {
                    case (RESULT_OK):
                        //Get values
                        categoryGroupObject.setTitle(data.getStringExtra(Constants.EXTRA_CATEGORY_GROUP_TITLE));
                        // A missing id extra yields 0.
                        categoryGroupObject.setId(data.getIntExtra(Constants.EXTRA_CATEGORY_GROUP_ID, 0));
                        // Keeps the switch's state, which updateData would otherwise rebind.
                        categoryObject.setMainCategory(viewBinding.switchCategory.isChecked());
                        updateData();
                        break;
                }
                break;
            //Move Category
            case (Constants.INTENT_REQUEST_SELECTED_CATEGORY):
                switch (resultCode) {
                    case (RESULT_OK):
                        ProgressDialogUtil.startProgressDialog(this, getString(R.string.move_category));
                        // The target category id falls back to -1 when the extra is missing; the
                        // move runs with the progress dialog open.
                        categoryProvider.moveCategory(this, categoryObject.getId(), data.getIntExtra(Constants.EXTRA_CATEGORY_ID, -1), this);
                        break;
                }
                break;
        }
    }

    //Parse Response
    @Override
    public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups) {
        ProgressDialogUtil.stopProgressDialog();
        // Stored in Realm so that isCategoryAvailable can later read groups and their categories
        // from there.
        CategoryGroup.writeCategoryGroupsToRealm(this, categoryGroups);
        //Set first CategoryGroup
        if (!predefinedCategoryGroup) {
            // An empty list keeps the placeholder with its hint title.
            if (categoryGroups.size() > 0) {
                categoryGroupObject.setTitle(categoryGroups.get(0).getTitle());
                categoryGroupObject.setId(categoryGroups.get(0).getId());
                updateData();
            }
        }
    }

    @Override
    public void onCategoryGroupsError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        // Server replies are checked first, then transport errors, then the case where both are
        // null.
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }

    //Parse Response Create/Update Category
    @Override
    public void onCategoryWritten(Category category) {
        // The category returned by the server is stored, not the local categoryObject.
        category.writeToRealm(this);

        ProgressDialogUtil.stopProgressDialog();
        finish();
    }

    @Override
    public void onCategoryWrittenError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }

    //Parse Response Delete
    @Override
    public void onCategoryRemoved(int id) {
        ProgressDialogUtil.stopProgressDialog();
        // Removed from Realm by the id the callback reports; RESULT_OK tells the launching screen
        // that a deletion happened.
        Category.deleteFromRealm(this, id);

        Intent categoryDeleted = new Intent();
        setResult(RESULT_OK, categoryDeleted);
        finish();
    }

    @Override
    public void onCategoryRemovedError(Response response, Throwable throwable) {
        ProgressDialogUtil.stopProgressDialog();
        if (response != null) {
            // The HTTP status picks one of three cases. 412 only shows an alert about running
            // events. 409 offers a move or a forced delete. Any other code goes to the generic API
            // error alert.
            if (response.code() == 412) {
                AlertUtil.show(this, getString(R.string.alert_category_delete_running_events));
            } else if (response.code() == 409) {
                // A move is offered only when some other category exists to move into; otherwise
                // the user can only confirm the forced delete.
                if (isCategoryAvailable()) {
                    AlertUtil.show(this, null, getString(R.string.alert_category_delete_or_move),
                            getString(R.string.button_move),
                            getString(R.string.button_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        Intent categoryListActivity = new Intent(CategoryActivity.this, CategoryListActivity.class);
                                        categoryListActivity.putExtra(Constants.EXTRA_CATEGORY_OBJECT, categoryObject);
                                        startActivityForResult(categoryListActivity, Constants.INTENT_REQUEST_SELECTED_CATEGORY);
                                    } else {
                                        // The {{category}} placeholder in the string is replaced
                                        // by the category's title.
                                        AlertUtil.show(CategoryActivity.this, null, getString(R.string.alert_category_hard_delete_are_you_sure).replace("{{category}}", categoryObject.getTitle()), getString(R.string.button_delete), getString(R.string.button_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                                            ProgressDialogUtil.startProgressDialog(CategoryActivity.this, getString(R.string.delete_category));
                                                            categoryProvider.deleteCategory(CategoryActivity.this, categoryObject.getId(), 1, CategoryActivity.this);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                } else {
                    AlertUtil.show(this, null,
                            getString(R.string.alert_category_hard_delete_are_you_sure).replace("{{category}}", categoryObject.getTitle()), getString(R.string.button_delete), getString(R.string.button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ProgressDialogUtil.startProgressDialog(CategoryActivity.this, getString(R.string.delete_category));
                                        categoryProvider.deleteCategory(CategoryActivity.this, categoryObject.getId(), 1, CategoryActivity.this);
                                    }
                                }
                            });
                }
            } else {
                AlertUtil.showExpectedApiError(this, response);
            }
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }

    //Check if category is moveable
    private boolean isCategoryAvailable() {
        // Reads the groups from Realm, as stored by onCategoryGroupsReceived, and returns true as
        // soon as a group holds a category other than this one. For example, a group holding only
        // this category plus an empty group give false. A group holding this category and one more
        // gives true, because its size is not 1.
        List<CategoryGroup> categoryGroups = CategoryGroup.readAllCategoryGroupsFromRealmSorted(this);

        for (CategoryGroup categoryGroup : categoryGroups) {
            if (categoryGroup.getCategories().size() > 0) {
                if (categoryGroup.getCategories().size() != 1 || categoryGroup.getCategories().get(0).getId() != categoryObject.getId())
                    return true;
            }
        }
        // False when no group contains another category, including when Realm holds no groups.
        return false;
    }
}
