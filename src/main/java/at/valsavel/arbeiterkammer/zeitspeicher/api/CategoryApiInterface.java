/*
 * Retrofit declaration of the category write endpoints; each method returns an unexecuted Call
 * that the caller must execute or enqueue, and the id in each path is filled from the int
 * argument.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryMove;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryUpdateRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CategoryApiInterface {

    @POST("categories/")
    Call<Category> create(@Body Category category);

    @PUT("categories/{category_id}/")
    Call<Category> update(@Path("category_id") int categoryId, @Body CategoryUpdateRequest request);

    /**
     * delete_all_events travels as an integer query flag; CategoryProvider.moveCategory sends 0
     * here after a successful move call.
     */
    @DELETE("categories/{category_id}/")
    Call<ResponseBody> delete(@Path("category_id") int categoryId, @Query("delete_all_events") int delete_all_events);

    @PUT("categories/{category_id}/move")
    Call<ResponseBody> moveCategoryInOtherGroup(@Path("category_id") int categoryId, @Body CategoryMove categoryMove);
}
