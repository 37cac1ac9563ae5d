/*
 * Runs category create, update, delete and move requests asynchronously and reports every outcome
 * through a single CategoryListener. Create and update answer through onCategoryWritten or
 * onCategoryWrittenError; delete answers through onCategoryRemoved or onCategoryRemovedError.
 * moveCategory chains two requests: the move call, then on success a delete of the source category
 * with delete_all_events set to 0, so a complete move ends in onCategoryRemoved rather than a
 * written callback. Error callbacks get the Response for non-2xx statuses and the Throwable for
 * transport failures, never both.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.CategoryApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryMove;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryUpdateRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryProvider {

    /**
     * One listener covers both writes and removals, so implementers must handle all four callbacks
     * even when they start only one kind of request.
     */
    public interface CategoryListener {

        void onCategoryWritten(Category category);
        void onCategoryWrittenError(Response response, Throwable throwable);

        void onCategoryRemoved(int categoryId);
        void onCategoryRemovedError(Response response, Throwable throwable);
    }

    public void createCategory(Context context, Category category, CategoryListener listener) {

        CategoryApiInterface categoryApiInterface = ApiInterfaceFactory.createInterface(context, CategoryApiInterface.class);

        categoryApiInterface.create(category).enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryWritten(response.body());
                }
                else {
                    listener.onCategoryWrittenError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable throwable) {
                listener.onCategoryWrittenError(null, throwable);
            }
        });
    }

    public void updateCategory(Context context, Category category, CategoryListener listener) {

        CategoryApiInterface categoryApiInterface = ApiInterfaceFactory.createInterface(context, CategoryApiInterface.class);

        // The update body carries the main-category flag as the string "1" or "0" instead of a
        // boolean; for example isMainCategory() true is sent as "1".
        String mainCategoryFlag = category.isMainCategory() ? "1" : "0";
        // Only the title, the group id and the flag are taken from the category for the update
        // body.
        CategoryUpdateRequest requestParams = new CategoryUpdateRequest(
                                category.getTitle(), category.getCategoryGroupId(),
                                mainCategoryFlag);

        categoryApiInterface.update(category.getId(), requestParams).enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryWritten(response.body());
                }
                else {
                    listener.onCategoryWrittenError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable throwable) {
                listener.onCategoryWrittenError(null, throwable);
            }
        });
    }

    /**
     * The parameters are final because the anonymous callback captures them; onCategoryRemoved
     * reports the categoryId given here, not a value read from the response.
     */
    public void deleteCategory(Context context, final int categoryId, final int delete_all_events, final CategoryListener listener) {

        CategoryApiInterface categoryApiInterface = ApiInterfaceFactory.createInterface(context, CategoryApiInterface.class);


        categoryApiInterface.delete(categoryId, delete_all_events).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryRemoved(categoryId);
                } else {
                    listener.onCategoryRemovedError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onCategoryRemovedError(null, throwable);
            }
        });
    }

    /**
     * The move call sends categoryId both as the path segment and inside the CategoryMove body,
     * alongside the target alternativeCategoryId.
     */
    public void moveCategory(final Context context, final int categoryId, int alternativeCategoryId, final CategoryListener listener) {

        CategoryMove categoryMove = new CategoryMove();
        categoryMove.setCategoryId(categoryId);
        categoryMove.setAlternativeCategoryId(alternativeCategoryId);

        CategoryApiInterface categoryApiInterface = ApiInterfaceFactory.createInterface(context, CategoryApiInterface.class);

        categoryApiInterface.moveCategoryInOtherGroup(categoryId, categoryMove).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The move succeeded, so the source category is now deleted with
                    // delete_all_events 0 through the same listener; a failure at this step
                    // arrives as onCategoryRemovedError, while failures of the move itself arrive
                    // as onCategoryWrittenError.
                    deleteCategory(context, categoryId, 0, listener);
                } else {
                    listener.onCategoryWrittenError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onCategoryWrittenError(null, throwable);
            }
        });
    }
}
