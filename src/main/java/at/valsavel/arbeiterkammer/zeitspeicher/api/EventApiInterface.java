/*
 * Retrofit declaration of the event endpoints: plain list, update and delete, plus action routes
 * that start, restart or stop an event and answer with the resulting Event.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface EventApiInterface {

    @GET("events/")
    Call<List<Event>> get();

    /**
     * The id is a boxed Integer, and Retrofit rejects a null path value, so callers must supply a
     * real id before the call is built.
     */
    @PUT("events/{id}/")
    Call<Event> update(@Path("id") Integer id, @Body Event object);

    @DELETE("events/{id}/")
    Call<ResponseBody> delete(@Path("id") Integer id);

    @POST("events/create")
    Call<Event> startOrCreate(@Body Event object);

    @POST("events/{id}/restart")
    Call<Event> restart(@Path("id") Integer id, @Body Event object);

    @POST("events/{id}/stop")
    Call<Event> stopOrPause(@Path("id") Integer id, @Body Event object);

}
