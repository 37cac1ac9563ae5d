/*
 * Shows an alert naming the category passed in the intent, then lets the user pick another
 * category and returns that category's id as the result. Category groups are loaded from the API
 * on each resume and on pull-to-refresh through CategoryGroupProvider. Before display the passed
 * category is removed, along with any group that was empty or became empty by that removal. The
 * filtered groups are copied into categoryGroupList, which the expandable list adapter was built
 * on, and then every group is expanded. Group headers ignore taps, so tapping a child category is
 * the only way to pick.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.adapter.CategoryGroupExpandableListAdapter;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class CategoryListActivity extends AppCompatActivity implements
        CategoryGroupProvider.AllCategoryGroupsListener {

    private ActivityCategoryListBinding viewBinding;
    private CategoryGroupProvider categoryGroupProvider;
    private CategoryGroupExpandableListAdapter expandableListAdapter;
    private List<CategoryGroup> categoryGroupList;
    private Category currentCategory;
    private int currentCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_category_list);

        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.title_category_move));

        // The intent must carry this parcelable extra, since it is dereferenced on the next line;
        // its id drives the filtering and its title goes into the alert.
        currentCategory = getIntent().getParcelableExtra(Constants.EXTRA_CATEGORY_OBJECT);
        currentCategoryId = currentCategory.getId();

        categoryGroupProvider = new CategoryGroupProvider();
        categoryGroupList = new ArrayList<>();

        // Runs in onCreate, so the alert appears again whenever the activity is recreated.
        AlertUtil.show(this, getString(R.string.alert_category_delete_in_use, currentCategory.getTitle()), null, null, null, null);

        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        setupExpandableList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The API is queried on every resume, not only at creation, so returning to this screen
        // refetches and refilters the groups.
        loadData();
    }

    /**
     * This function shows the progress dialog and loads the category groups from the API
     */
    private void loadData() {
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.load_categories));
        categoryGroupProvider.loadCategoryGroups(this, this);
    }

    private void setupExpandableList() {
        expandableListAdapter = new CategoryGroupExpandableListAdapter(this, categoryGroupList, CategoryGroupExpandableListAdapter.VIEW_CATEGORY, -1);
        viewBinding.expLvCategories.setAdapter(expandableListAdapter);
        viewBinding.expLvCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed and stay as
                // expandAllGroups left them.
                return true;
            }
        });
        viewBinding.expLvCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions refer to the filtered list, so the category passed in the intent is
                // not among the choices.
                Category category = (Category) expandableListAdapter.getChild(groupPosition, childPosition);
                // The starting intent is sent back with the chosen id added, so its existing
                // extras, such as the category object, return as well.
                Intent intent = getIntent();
                intent.putExtra(Constants.EXTRA_CATEGORY_ID, category.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });
    }

    /**
     * This function removes all items from the list and add all items which are passed.
     */
    private void updateExpandableList(List<CategoryGroup> categoryGroups) {
        categoryGroupList.clear();
        if (categoryGroups != null) {
            // The filter changes and returns the same list the provider handed over, so that list
            // also loses the removed entries.
            categoryGroupList.addAll(removeUnnecessaryCategoryGroupsAndCategories(categoryGroups));
        }
        expandableListAdapter.notifyDataSetChanged();
        // Runs after each update so groups arriving with a refresh are expanded too; since group
        // clicks are consumed, the user could not open them otherwise.
        expandAllGroups();
    }

    /**
     * This Method removes the current category, Categorygroups left without categories by that and Categorygroups without categories
     */
    private List<CategoryGroup> removeUnnecessaryCategoryGroupsAndCategories(List<CategoryGroup> categoryGroups) {
        // Iterator.remove lets entries be dropped while walking. Example with currentCategoryId 5:
        // group A [5] loses 5 and, now empty, is removed; group B [3, 5] keeps [3]; group C [] is
        // removed in the else branch; the result is [B with 3].
        Iterator<CategoryGroup> iteratorGroup = categoryGroups.iterator();
        while (iteratorGroup.hasNext()) {
            CategoryGroup categoryGroup = iteratorGroup.next();
            // Groups that arrive empty are dropped in the else branch; non-empty groups are
            // scanned for the current category.
            if (categoryGroup.getCategories().size() > 0) {
                Iterator<Category> iteratorChild = categoryGroup.getCategories().iterator();
                while (iteratorChild.hasNext()) {
                    Category category = iteratorChild.next();
                    if (category.getId() == currentCategoryId) {
                        iteratorChild.remove();
                        // A group is removed only at the moment removing the current category
                        // empties it, so it is removed at most once.
                        if (categoryGroup.getCategories().size() == 0) {
                            iteratorGroup.remove();
                        }
                    }
                }
            } else {
                iteratorGroup.remove();
            }
        }
        return categoryGroups;
    }

    /**
     * This function expands every group by default to see all category elements without a need to expand the group by click
     */
    private void expandAllGroups() {
        // Expands by index, which matches categoryGroupList because the adapter was built on that
        // same list.
        for (int i = 0; i < categoryGroupList.size(); i++) {
            viewBinding.expLvCategories.expandGroup(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();
        updateExpandableList(categoryGroups);
    }

    @Override
    public void onCategoryGroupsError(Response response, Throwable throwable) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();

        // Same error order as the group list: an HTTP response first, then a throwable, otherwise
        // a generic error.
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
