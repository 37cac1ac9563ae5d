package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.adapter.CategoryGroupExpandableListAdapter;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityJournalDetailCategoryListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Lets the user pick the category of a journal event; the one passed as "category_id" is marked.
 * The picked category goes back as "category_id" and "category_title".
 */
public class JournalDetailCategoryListActivity extends AppCompatActivity implements
        CategoryGroupProvider.AllCategoryGroupsListener {

    private ActivityJournalDetailCategoryListBinding viewBinding;
    private CategoryGroupExpandableListAdapter expandableListAdapter;
    private List<CategoryGroup> categoryGroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_journal_detail_category_list);

        setSupportActionBar(viewBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.title_category_select));

        categoryGroupList = new ArrayList<>();
        expandableListAdapter = new CategoryGroupExpandableListAdapter(this, categoryGroupList,
                CategoryGroupExpandableListAdapter.VIEW_JOURNAL, getIntent().getIntExtra(Constants.EXTRA_CATEGORY_ID, -1));
        viewBinding.expLvCategories.setAdapter(expandableListAdapter);
        viewBinding.expLvCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups stay expanded.
                return true;
            }
        });
        viewBinding.expLvCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Category category = (Category) expandableListAdapter.getChild(groupPosition, childPosition);
                Intent intent = getIntent();
                intent.putExtra(Constants.EXTRA_CATEGORY_ID, category.getId());
                intent.putExtra("category_title", category.getTitle());
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });

        ProgressDialogUtil.startProgressDialog(this, getString(R.string.load_categories));
        new CategoryGroupProvider().loadCategoryGroups(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups) {
        ProgressDialogUtil.stopProgressDialog();
        categoryGroupList.clear();
        if (categoryGroups != null) {
            categoryGroupList.addAll(categoryGroups);
        }
        expandableListAdapter.notifyDataSetChanged();
        for (int i = 0; i < categoryGroupList.size(); i++) {
            viewBinding.expLvCategories.expandGroup(i);
        }
    }

    @Override
    public void onCategoryGroupsError(Response response, Throwable throwable) {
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
