/*
 * Retrofit declaration of journal reads and exports filtered by category, group and date range,
 * plus a per-month event list addressed by year and month path segments.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.JsonElement;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JournalApiInterface {

    /**
     * The journal answer comes back as a raw JsonElement, leaving its shape to the caller;
     * Retrofit drops any filter passed as null from the query string.
     */
    @GET("journal/")
    Call<JsonElement> get(@Query("categories") String category,
                          @Query("group") String group,
                          @Query("start_date") String startDate,
                          @Query("stop_date") String stopDate);

    /**
     * The export format is chosen by the type path segment, and the result arrives unparsed as a
     * ResponseBody.
     */
    @POST("export/{type}/")
    Call<ResponseBody> export(@Path("type") String type,
                              @Query("categories") String category,
                              @Query("group") String group,
                              @Query("start_date") String startDate,
                              @Query("stop_date") String stopDate,
                              @Query("order") String order);

    @GET("journal/{year}/{month}")
    Call<List<Event>> getForMonth(@Path("year") String year, @Path("month") String month);

}
