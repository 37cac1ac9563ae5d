/*
 * Retrofit declaration of CRUD endpoints for category groups: list all, create, update by id and
 * delete by id; CategoryGroupProvider wraps each in an asynchronous callback.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CategoryGroupApiInterface {

    @GET("category-groups/")
    Call<List<CategoryGroup>> get();

    @POST("category-groups/")
    Call<CategoryGroup> create(@Body CategoryGroup categoryGroup);

    @PUT("category-groups/{category_group_id}/")
    Call<CategoryGroup> update(@Path("category_group_id") int categoryGroupId, @Body CategoryGroup categoryGroup);

    /**
     * Only the status matters for deletion, so the body stays a raw ResponseBody rather than a
     * parsed model.
     */
    @DELETE("category-groups/{category_group_id}/")
    Call<ResponseBody> delete(@Path("category_group_id") int categoryGroupId);
}
