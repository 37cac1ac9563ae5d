/*
 * Runs event requests asynchronously and reports each outcome through a listener interface matched
 * to the action: loading the list, starting or creating, stopping or pausing, restarting, updating
 * and deleting. Each method builds a fresh EventApiInterface from the context, enqueues one call
 * and invokes either the success callback with the response body, onEventError with the Response
 * for a non-2xx status, or onEventError with the Throwable when the request fails. All listener
 * interfaces declare the same onEventError signature, so one class can implement several of them
 * with a single error handler. The provider keeps no state between calls.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.EventApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventProvider {

    /**
     * onEventError gets the Response on a non-2xx status and the Throwable on a transport failure;
     * the other argument is then null.
     */
    public interface ReadEventsListener {
        void onEventsReceived(List<Event> events);
        void onEventError(Response response, Throwable throwable);
    }

    public void loadEvents(Context context, ReadEventsListener listener) {

        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        eventApiInterface.get().enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                if (response.isSuccessful()) {
                    // The body can be null if the server answered successfully with an empty body.
                    listener.onEventsReceived(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<List<Event>> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    /**
     * Also used by restartEvent, so a restart result arrives through onEventStartedOrCreated just
     * like a fresh start.
     */
    public interface StartOrCreateEventListener {
        void onEventStartedOrCreated(Event event);
        void onEventError(Response response, Throwable throwable);
    }

    /**
     * Sends the event to the create route with no id in the path; the listener gets the Event as
     * returned by the server, not the one passed in.
     */
    public void startOrCreateEvent(Context context, Event event, StartOrCreateEventListener listener) {
        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        eventApiInterface.startOrCreate(event).enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                if (response.isSuccessful()) {
                    listener.onEventStartedOrCreated(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    public interface StopOrPauseEventListener {
        void onEventStoppedOrPaused(Event event);
        void onEventError(Response response, Throwable throwable);
    }

    public void stopOrPauseEvent(Context context, Event event, StopOrPauseEventListener listener) {
        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        // The path id comes from the event itself, so the event must already carry its id before
        // it can be stopped or paused.
        eventApiInterface.stopOrPause(event.getId(), event).enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                if (response.isSuccessful()) {
                    listener.onEventStoppedOrPaused(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    /**
     * Unlike stopOrPauseEvent, the path uses the separate eventId argument rather than
     * event.getId(), so the path id and any id in the body may differ.
     */
    public void restartEvent(Context context, Event event, int eventId, StartOrCreateEventListener listener) {
        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        eventApiInterface.restart(eventId, event).enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                if (response.isSuccessful()) {
                    listener.onEventStartedOrCreated(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    /**
     * Receives the result of updateEvent; onEventWritten gets the Event as the server returns it
     * after the update.
     */
    public interface WriteEventListener {
        void onEventWritten(Event event);
        void onEventError(Response response, Throwable throwable);
    }

    /**
     * The id argument, not the event's own id, fills the path; the int is autoboxed to the Integer
     * the interface expects.
     */
    public void updateEvent(Context context, int eventId, Event event, WriteEventListener listener) {

        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        eventApiInterface.update(eventId, event).enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                if (response.isSuccessful()) {
                    listener.onEventWritten(response.body());
                }
                else {
                    listener.onEventError(response, null);
                }
            }

            @Override
            public void onFailure(Call<Event> call, Throwable throwable) {
                listener.onEventError(null, throwable);
            }
        });
    }

    public interface RemoveEventListener {
        void onEventRemoved(int eventId);
        void onEventError(Response response, Throwable throwable);
    }

    /**
     * eventId is final so the callback can capture it; onEventRemoved reports this same value,
     * since the delete response body is not parsed.
     */
    public void deleteEvent(Context context, final int eventId, RemoveEventListener listener) {

        EventApiInterface eventApiInterface = ApiInterfaceFactory.createInterface(context, EventApiInterface.class);

        eventApiInterface.delete(eventId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onEventRemoved(eventId);
                } else {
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
