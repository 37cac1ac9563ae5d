package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.adapter.CategoryGroupExpandableListAdapter;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingsCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.base.ExpandableListOnScrollListener;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.category.CategoryActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.category.CategoryGroupActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fragment for click events on a category like loading all categories, update,
 * delete and create.
 */
public class SettingsCategoryFragment extends Fragment implements CategoryGroupProvider.AllCategoryGroupsListener {

    private CategoryGroupExpandableListAdapter expandableListAdapter;
    private CategoryGroupProvider categoryGroupProvider;
    private FragmentSettingsCategoryBinding viewBinding;

    /**
     * The adapter holds this exact list instance. It is cleared and refilled in place and is
     * replaced only in onCreateView, together with a new adapter.
     */
    private List<CategoryGroup> categoryGroupList;

    private boolean userScrolled;

    public SettingsCategoryFragment() {
        // required empty constructor
    }

    public static SettingsCategoryFragment newInstance() {

        SettingsCategoryFragment fragment = new SettingsCategoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_category, container, false);
        // Must exist before setupExpandableList, which hands this list to the adapter.
        categoryGroupList = new ArrayList<>();
        categoryGroupProvider = new CategoryGroupProvider();

        setupExpandableList();

        // Swipe to refresh the category list
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Click on FAB for adding new category
        viewBinding.fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryPage(null, null);
            }
        });

        viewBinding.expLvCategories.setOnScrollListener(new ExpandableListOnScrollListener(viewBinding.fabAdd,
                viewBinding.refreshLayout, viewBinding.expLvCategories));

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including returns from the category screens started for result, so
        // edits made there appear without a manual refresh.
        super.onResume();

        // load all categorygroups
        loadData();
    }

    /**
     * Load all category groups.
     */
    private void loadData() {
        // Pull-to-refresh also calls this, so a refresh shows both the spinner and this dialog.
        // Both load callbacks clear both.
        ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.load_categories));
        categoryGroupProvider.loadCategoryGroups(getActivity(), this);
    }

    /**
     * Setup expandable list with listener for clicking on elements.
     */
    private void setupExpandableList() {

        // adapter
        expandableListAdapter = new CategoryGroupExpandableListAdapter(getActivity(), categoryGroupList, CategoryGroupExpandableListAdapter.VIEW_SETTINGS, -1);
        viewBinding.expLvCategories.setAdapter(expandableListAdapter);

        // setup group click listener
        viewBinding.expLvCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CategoryGroup group = (CategoryGroup) expandableListAdapter.getGroup(groupPosition);
                openCategoryGroupPage(group);

                // Returning true consumes the tap, so groups are not collapsed by it and stay
                // expanded. The tap opens the group editor instead.
                return true;
            }
        });

        // setup child item click listener
        viewBinding.expLvCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The last child of each group is the add-item appended by
                // addNewCategoryItemToList. A group with 3 real categories has 4 children, so
                // child 3 opens an empty category page for that group.
                if (childPosition == (expandableListAdapter.getChildrenCount(groupPosition) - 1)) {
                    // this is the add new category item
                    openCategoryPage(null, (CategoryGroup) expandableListAdapter.getGroup(groupPosition));
                } else {
                    Category category = (Category) expandableListAdapter.getChild(groupPosition, childPosition);
                    CategoryGroup group = (CategoryGroup) expandableListAdapter.getGroup(groupPosition);

                    openCategoryPage(category, group);
                }

                return true;
            }
        });
    }

    /**
     * Expands all the groups of the expandable list.
     */
    private void expandAllGroups() {
        // Must run after notifyDataSetChanged so the list view already knows about the groups
        // being expanded.
        for (int i = 0; i < categoryGroupList.size(); i++) {
            viewBinding.expLvCategories.expandGroup(i);
        }
    }

    /**
     * Updates the user interface, especially the expandable list with all categories groups.
     */
    private void updateExpandableList(List<CategoryGroup> categoryGroupList) {
        // The list is cleared before the null check, so a null result empties it and brings up the
        // empty state.
        this.categoryGroupList.clear();
        if (categoryGroupList != null) {
            // The add-item is appended to the received groups' own category lists.
            this.categoryGroupList.addAll(addNewCategoryItemToList(categoryGroupList));
        }
        expandableListAdapter.notifyDataSetChanged();

        // expand all groups
        expandAllGroups();
        updateView();
    }

    /**
     * Adds a new item to the category list of the expandableList as last element.
     */
    private List<CategoryGroup> addNewCategoryItemToList(List<CategoryGroup> categoryGroupList) {
        // Mutates the given groups in place. Running it twice on the same groups would append a
        // second add-item to each.
        for (CategoryGroup categoryGroup : categoryGroupList) {
            // Only the title is set on this placeholder Category; the click listener recognises it
            // by position, not by content.
            Category category = new Category();
            category.setTitle(getString(R.string.settings_category_add_new_category));
            categoryGroup.getCategories().add(category);
        }

        return categoryGroupList;
    }

    /**
     * Display fields for a category group, open a new activity.
     */
    private void openCategoryGroupPage(CategoryGroup categoryGroup) {
        // open CategoryGroupActivity
        Intent intent = new Intent(getActivity(), CategoryGroupActivity.class);
        // Both open methods use the same extra key for the group.
        intent.putExtra(Constants.EXTRA_CATEGORY_GROUP_OBJECT, categoryGroup);
        // INTENT_REQUEST_CATEGORY_GROUP_EDIT must match the case in onActivityResult that reports
        // a deleted group.
        startActivityForResult(intent, Constants.INTENT_REQUEST_CATEGORY_GROUP_EDIT);
    }

    /**
     * Display fields for a category, open a new activity.
     */
    private void openCategoryPage(Category category, CategoryGroup categoryGroup) {
        // open CategoryActivity
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        // Either extra may be null. From the FAB both are null; from a group's add-item only the
        // category is null.
        intent.putExtra(Constants.EXTRA_CATEGORY_OBJECT, category);
        intent.putExtra(Constants.EXTRA_CATEGORY_GROUP_OBJECT, categoryGroup);
        // INTENT_REQUEST_CATEGORY_EDIT must match the case in onActivityResult that reports a
        // deleted category.
        startActivityForResult(intent, Constants.INTENT_REQUEST_CATEGORY_EDIT);
    }

    @Override
    public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroupList) {
        // Both callbacks stop the refresh indicator and the progress dialog, whichever of the two
        // started the load.
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();
        updateExpandableList(categoryGroupList);
    }

    @Override
    public void onCategoryGroupsError(Response response, Throwable t) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();

        if (response != null) {
            AlertUtil.showExpectedApiError(getActivity(), response);
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(getActivity(), t);
        } else {
            AlertUtil.showUnknownError(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Constants.INTENT_REQUEST_CATEGORY_EDIT:
                // RESULT_OK from the category screen is read as a deletion; other results show
                // nothing. The list itself is reloaded by onResume.
                if (resultCode == Activity.RESULT_OK) {
                    // if it was deleted we display a message in a snackbar
                    AlertUtil.showSnackbar(getActivity(), getString(R.string.category_deleted), null);
                }

                break;

            case Constants.INTENT_REQUEST_CATEGORY_GROUP_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    // if it was deleted we display a message in a snackbar
                    AlertUtil.showSnackbar(getActivity(), getString(R.string.categorygroup_deleted), null);
                }

                break;

            default:
                break;
        }
    }

    /**
     * If there is no category in the list, the image which shows the user
     * to press the add button is displayed.
     */
    private void updateView() {

        // hide the empty-state views
        viewBinding.txvServiceAK.setVisibility(View.GONE);
        viewBinding.txvStartEvent.setVisibility(View.GONE);
        viewBinding.imgAkLogo.setVisibility(View.GONE);
        viewBinding.imgArrowEmpty.setVisibility(View.GONE);

        // if there are no elements, show the logo, the arrow and the two text views
        if (categoryGroupList.size() == 0) {
            viewBinding.txvServiceAK.setVisibility(View.VISIBLE);
            viewBinding.txvStartEvent.setVisibility(View.VISIBLE);
            viewBinding.imgAkLogo.setVisibility(View.VISIBLE);
            viewBinding.imgArrowEmpty.setVisibility(View.VISIBLE);
        }
    }
}
