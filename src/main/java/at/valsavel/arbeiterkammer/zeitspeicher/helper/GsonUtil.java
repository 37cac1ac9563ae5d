/*
 * Builds the Gson configuration for the API and uses it to read errors from failed Retrofit
 * responses. getInstance sets the API date format and registers custom adapters for events, API
 * errors and booleans, building a new Gson on every call. getHttpError parses a response's error
 * body with that Gson.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiConstants;
import at.valsavel.arbeiterkammer.zeitspeicher.api.serializer.ApiErrorDeserializer;
import at.valsavel.arbeiterkammer.zeitspeicher.api.serializer.BooleanDeserializer;
import at.valsavel.arbeiterkammer.zeitspeicher.api.serializer.EventSerializer;
import at.valsavel.arbeiterkammer.zeitspeicher.model.ApiError;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import retrofit2.Response;

public class GsonUtil {

    public static Gson getInstance() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setDateFormat(ApiConstants.API_DATEFORMAT);
        // All registrations share one try block in a fixed order. If the Realm proxy class cannot
        // be loaded, Class.forName throws and the Event, ApiError and Boolean adapters after it
        // are skipped, leaving only the date format.
        try {
            // register serializers for Event
            gsonBuilder.registerTypeAdapter(Class.forName( "io.realm.EventRealmProxy" ), new EventSerializer());
            gsonBuilder.registerTypeAdapter(Event.class, new EventSerializer());

            // own error deserializer
            gsonBuilder.registerTypeAdapter(new TypeToken<ApiError>(){}.getType(), new ApiErrorDeserializer());

            // own boolean deserializer
            gsonBuilder.registerTypeAdapter(new TypeToken<Boolean>(){}.getType(), new BooleanDeserializer());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gsonBuilder.create();
    }

    // ------------------------------------------------------------------------------
    // COMPLEX DATA
    // ------------------------------------------------------------------------------

    public static ApiError getHttpError(Response response) {
        ApiError apiError = null;

        // Returns null for a null response, a missing or unreadable error body, or JSON that fails
        // to parse, because the catch absorbs all exceptions, including a null errorBody.
        if(response != null) {
            try {
                // get api error json
                String errorContent = response.errorBody().string();
                // string() consumes the error body, so it cannot be read again after this call.
                apiError = GsonUtil.getInstance().fromJson(errorContent, ApiError.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return apiError;
    }
}
