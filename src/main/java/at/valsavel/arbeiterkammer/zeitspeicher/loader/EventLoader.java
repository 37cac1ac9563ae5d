/*
 * Refreshes the local Realm data from the server as one chain of asynchronous calls. It first
 * sends a stored event flagged dirty through stopOrPauseEvent, stores the server's answer and
 * re-enters load. This repeats until no dirty event is found or a stop fails. It then downloads
 * category groups and stores them, and only after that downloads events and stores them. The
 * listener hears false if either download fails, and true only after the events are written.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.loader;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import io.realm.Realm;

import java.util.List;

import retrofit2.Response;

public class EventLoader {

    /**
     * Events stopped in the widget are stored dirty; each reaches the server before the stored
     * events are replaced. A refused stop is dropped with them.
     */
    public static void load(final Context context, final EventLoaderListener listener) {
        // Only the first dirty match is taken here; any others are picked up by the next pass
        // through load.
        Event dirtyEvent = RealmUtil.getInstance(context).where(Event.class).equalTo("dirty", true).findFirst();
        if (dirtyEvent == null) {
            loadCategoryGroups(context, listener);
            return;
        }
        new EventProvider().stopOrPauseEvent(context, dirtyEvent, new EventProvider.StopOrPauseEventListener() {
            @Override
            public void onEventStoppedOrPaused(Event event) {
                // The returned event overwrites the stored row by primary key before the query
                // runs again, so the next pass only moves on once this copy is no longer flagged
                // dirty.
                Realm realm = RealmUtil.getInstance(context);
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(event);
                realm.commitTransaction();
                load(context, listener);
            }

            @Override
            public void onEventError(Response response, Throwable t) {
                // A failed stop ends the dirty loop at once, so any further dirty events are not
                // tried in this call.
                loadCategoryGroups(context, listener);
            }
        });
    }

    private static void loadCategoryGroups(final Context context, final EventLoaderListener listener) {
        CategoryGroupProvider categoryGroupProvider = new CategoryGroupProvider();
        categoryGroupProvider.loadCategoryGroups(context, new CategoryGroupProvider.AllCategoryGroupsListener() {
            @Override
            public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroupsSucc) {
                // Groups are stored before events are requested, so events are fetched only after
                // a successful group download.
                CategoryGroup.writeCategoryGroupsToRealm(context, categoryGroupsSucc);
                loadEvents(context, listener);
            }

            @Override
            public void onCategoryGroupsError(Response response, Throwable t) {
                // The chain stops here and events are never requested.
                listener.onLoad(false);
            }
        });
    }

    private static void loadEvents(final Context context, final EventLoaderListener listener) {
        EventProvider eventProvider = new EventProvider();
        eventProvider.loadEvents(context, new EventProvider.ReadEventsListener() {
            @Override
            public void onEventsReceived(List<Event> eventsSucc) {
                Event.writeEventsToRealm(context, eventsSucc);
                // This is the only path that reports success.
                listener.onLoad(true);
            }

            @Override
            public void onEventError(Response response, Throwable t) {
                listener.onLoad(false);
            }
        });
    }

    /**
     * Receives the outcome of the chain: false when either download fails, true once the events
     * are stored.
     */
    public interface EventLoaderListener {
        void onLoad(Boolean success);
    }
}
