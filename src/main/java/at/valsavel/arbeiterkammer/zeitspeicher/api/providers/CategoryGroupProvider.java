/*
 * Wraps the category-group endpoints in asynchronous calls that report back through small listener
 * interfaces. Each method builds a fresh CategoryGroupApiInterface from the context via
 * ApiInterfaceFactory, enqueues one request, and maps the outcome onto exactly one listener
 * callback: the success method for a 2xx status, the error method with the Response and a null
 * Throwable for any other status, or the error method with a null Response and the Throwable when
 * the request itself fails. The provider holds no fields, so one instance can serve any number of
 * calls.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.CategoryGroupApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryGroupProvider {

    /**
     * Receives the outcome of loadCategoryGroups; in onCategoryGroupsError exactly one of the two
     * arguments is non-null.
     */
    public interface AllCategoryGroupsListener {
        void onCategoryGroupsReceived(List<CategoryGroup> categoryGroups);
        void onCategoryGroupsError(Response response, Throwable throwable);
    }

    public void loadCategoryGroups(Context context, AllCategoryGroupsListener listener) {
        CategoryGroupApiInterface categoryGroupApiInterface = ApiInterfaceFactory.createInterface(context, CategoryGroupApiInterface.class);

        // enqueue returns immediately and the listener is called later from Retrofit's callback
        // executor, so nothing after this line sees the result.
        categoryGroupApiInterface.get().enqueue(new Callback<List<CategoryGroup>>() {
            @Override
            public void onResponse(Call<List<CategoryGroup>> call, Response<List<CategoryGroup>> response) {
                if (response.isSuccessful()) {
                    // For a 204 or 205 status Retrofit yields a null body, which is passed on to
                    // the listener unchanged.
                    listener.onCategoryGroupsReceived(response.body());
                }
                else {
                    listener.onCategoryGroupsError(response, null);
                }
            }

            @Override
            public void onFailure(Call<List<CategoryGroup>> call, Throwable throwable) {
                listener.onCategoryGroupsError(null, throwable);
            }
        });
    }

    /**
     * Shared by create and update, since both answer with the CategoryGroup as the server returns
     * it.
     */
    public interface WriteCategoryGroupListener {
        void onCategoryGroupWritten(CategoryGroup categoryGroup);
        void onCategoryGroupWriteError(Response response, Throwable throwable);
    }

    public void createCategoryGroup(Context context, CategoryGroup categoryGroup, WriteCategoryGroupListener listener) {

        CategoryGroupApiInterface categoryGroupApiInterface = ApiInterfaceFactory.createInterface(context, CategoryGroupApiInterface.class);

        categoryGroupApiInterface.create(categoryGroup).enqueue(new Callback<CategoryGroup>() {
            @Override
            public void onResponse(Call<CategoryGroup> call, Response<CategoryGroup> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryGroupWritten(response.body());
                }
                else {
                    listener.onCategoryGroupWriteError(response, null);
                }
            }

            @Override
            public void onFailure(Call<CategoryGroup> call, Throwable throwable) {
                listener.onCategoryGroupWriteError(null, throwable);
            }
        });
    }

    public void updateCategoryGroup(Context context, CategoryGroup categoryGroup, WriteCategoryGroupListener listener) {

        CategoryGroupApiInterface categoryGroupApiInterface = ApiInterfaceFactory.createInterface(context, CategoryGroupApiInterface.class);


        // The path id is read from the group itself, so the group must already carry the
        // server-side id of an existing group.
        categoryGroupApiInterface.update(categoryGroup.getId(), categoryGroup).enqueue(new Callback<CategoryGroup>() {
            @Override
            public void onResponse(Call<CategoryGroup> call, Response<CategoryGroup> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryGroupWritten(response.body());
                }
                else {
                    listener.onCategoryGroupWriteError(response, null);
                }
            }

            @Override
            public void onFailure(Call<CategoryGroup> call, Throwable throwable) {
                listener.onCategoryGroupWriteError(null, throwable);
            }
        });
    }

    /**
     * onCategoryGroupRemoved carries no arguments, so a caller that needs the removed id must keep
     * it from its own call.
     */
    public interface RemoveCategoryGroupListener {
        void onCategoryGroupRemoved();
        void onCategoryGroupRemoveError(Response response, Throwable throwable);
    }

    public void deleteCategoryGroup(Context context, int categoryGroupId, RemoveCategoryGroupListener listener) {

        CategoryGroupApiInterface categoryGroupApiInterface = ApiInterfaceFactory.createInterface(context, CategoryGroupApiInterface.class);


        categoryGroupApiInterface.delete(categoryGroupId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onCategoryGroupRemoved();
                } else {
                    listener.onCategoryGroupRemoveError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onCategoryGroupRemoveError(null, throwable);
            }
        });
    }
}
