/*
 * Sends journal reads and exports asynchronously through a Retrofit interface built anew on every
 * call, so each request carries the token stored at that moment. loadJournal converts the JSON
 * array into Event objects with the shared Gson instance before calling the listener; export hands
 * the raw body on. A non-2xx status reaches the listener as the response with a null throwable, a
 * transport failure as the throwable with a null response.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.JournalApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.GsonUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous wrapper for the journal and export endpoints. Both send the ids of the given
 * categories and the period in the API date format; each request ends in exactly one callback.
 */
public class JournalProvider {

    public interface ReadEventsListener {
        void onEventsReceived(List<Event> events);
        void onEventError(Response response, Throwable throwable);
    }

    /**
     * The journal comes back as a JSON array of events, each with its runtime in seconds.
     */
    public void loadJournal(Context context, List<Category> categories, Date startDate, Date stopDate, ReadEventsListener listener) {

        JournalApiInterface journalApiInterface = ApiInterfaceFactory.createInterface(context, JournalApiInterface.class);

        // The category list is folded into one id string and both dates go in the API date format;
        // the second argument is passed as null.
        journalApiInterface.get(Category.getCategoryIdString(categories), null,
                CalendarUtil.getApiDateString(startDate), CalendarUtil.getApiDateString(stopDate)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The anonymous TypeToken keeps the List<Event> element type at runtime;
                    // without it Gson could not tell that it should build Event objects.
                    List<Event> events = GsonUtil.getInstance().fromJson(response.body(), new TypeToken<List<Event>>(){}.getType());
                    listener.onEventsReceived(events);
                }
                else {
                    // A non-2xx status; response.errorBody() holds whatever the server sent back.
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    public interface ExportEventListener {
        void onEventsExported(ResponseBody body);
        void onEventError(Response response, Throwable throwable);
    }

    /**
     * type is "csv" or "pdf"; the file content comes back unparsed.
     */
    public void export(Context context, String type, List<Category> categories, Date startDate, Date stopDate, String order, ExportEventListener listener) {

        JournalApiInterface journalApiInterface = ApiInterfaceFactory.createInterface(context, JournalApiInterface.class);

        // The order argument is passed through as given, after the two formatted dates.
        journalApiInterface.export(type, Category.getCategoryIdString(categories), null,
                CalendarUtil.getApiDateString(startDate), CalendarUtil.getApiDateString(stopDate), order).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body streams from the open connection; OkHttp requires it to be read or
                    // closed, and that is left to the listener.
                    listener.onEventsExported(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }
}
