/*
 * Shows the stored category groups as a picking list and returns the tapped group's id and title
 * to the caller as the activity result. onResume fills categoryGroupList from the local database
 * through CategoryGroup.readAllCategoryGroupsFromRealmSorted. A swipe-to-refresh asks
 * CategoryGroupProvider for the groups from the API, and its listener callbacks feed the same
 * updateRecyclerView. The adapter keeps the very list instance it was built with, so the list is
 * cleared and refilled in place rather than replaced. The floating button opens
 * CategoryGroupActivity, and the list reloads from the database when this screen resumes
 * afterwards.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.category;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategorygroupListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CategoryGroupListActivity extends AppCompatActivity implements
        CategoryGroupListAdapter.ItemClickListener,
        CategoryGroupProvider.AllCategoryGroupsListener {

    private ActivityCategorygroupListBinding viewBinding;
    private CategoryGroupProvider categoryGroupProvider;
    private CategoryGroupListAdapter categoryGroupListAdapter;
    /**
     * Single list instance shared with the adapter; updateRecyclerView mutates it in place and
     * then notifies the adapter.
     */
    private List<CategoryGroup> categoryGroupList;
    /**
     * Passed unchanged to the adapter, which shows its check image only on the row whose group id
     * equals this value.
     */
    private int currentSelectedCategoryGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_categorygroup_list);

        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.title_categorygroup_list));

        // Defaults to -1 when the caller sent no id, so no row is checked unless some group has id
        // -1.
        currentSelectedCategoryGroup = getIntent().getIntExtra(Constants.EXTRA_CATEGORY_GROUP_ID, -1);
        categoryGroupList = new ArrayList<>();
        categoryGroupProvider = new CategoryGroupProvider();

        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromApi();
            }
        });

        viewBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the add button on any downward scroll, and on an upward scroll while it is
                // still shown; onScrollStateChanged brings it back once scrolling stops.
                if (dy > 0 || (dy < 0 && viewBinding.fabAdd.isShown())) {
                    viewBinding.fabAdd.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.fabAdd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        viewBinding.fabAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createNewCategoryGroup();
            }
        });

        // The adapter captures categoryGroupList and currentSelectedCategoryGroup, so both must be
        // set before this call; onResume later relies on the adapter existing.
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a group created in CategoryGroupActivity appear when
        // that screen closes; only the database is read here, the API only on pull-to-refresh.
        loadDataFromRealm();
    }

    /**
     * This function loads the current values from the database
     */
    private void loadDataFromRealm() {
        List<CategoryGroup> categoryGroups = CategoryGroup.readAllCategoryGroupsFromRealmSorted(this);
        updateRecyclerView(categoryGroups);
    }

    private void loadDataFromApi() {
        // The dialog is closed again in onCategoryGroupsReceived or onCategoryGroupsError.
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.loading_category_group));
        categoryGroupProvider.loadCategoryGroups(this, this);
    }

    /**
     * This function removes all items from the list and add all items which are passed
     */
    private void updateRecyclerView(List<CategoryGroup> categoryGroups) {
        categoryGroupList.clear();
        // A null result just leaves the list empty instead of failing.
        if (categoryGroups != null) {
            categoryGroupList.addAll(categoryGroups);
        }
        categoryGroupListAdapter.notifyDataSetChanged();
    }

    /**
     * This function opens the activity to add a new CategoryGroup
     */
    private void createNewCategoryGroup() {
        Intent intent = new Intent(this, CategoryGroupActivity.class);
        startActivity(intent);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = viewBinding.recyclerView;
        categoryGroupListAdapter = new CategoryGroupListAdapter(this, categoryGroupList, currentSelectedCategoryGroup, this);
        recyclerView.setAdapter(categoryGroupListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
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

    @Override
    public void onCategoryGroupItemClicked(CategoryGroup categoryGroup) {
        // The intent that started this activity is reused as the result, so its original extras go
        // back too, with the id extra overwritten by the chosen group's id.
        Intent intent = getIntent();
        intent.putExtra(Constants.EXTRA_CATEGORY_GROUP_ID, categoryGroup.getId());
        intent.putExtra(Constants.EXTRA_CATEGORY_GROUP_TITLE, categoryGroup.getTitle());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups) {
        // Both the swipe indicator and the progress dialog are stopped, since an API load shows
        // both.
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();
        updateRecyclerView(categoryGroups);
    }

    @Override
    public void onCategoryGroupsError(Response response, Throwable throwable) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();

        // An HTTP response takes precedence over a throwable; with neither present a generic error
        // is shown.
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
