package at.valsavel.arbeiterkammer.zeitspeicher.loader;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.CategoryGroupProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.List;

import retrofit2.Response;

/**
 * Loads category groups first and events only after the groups were stored, then reports a single
 * result through the listener.
 */
public class EventLoader {

    public static void load(Context context, EventLoaderListener listener) {
        loadCategoryGroups(context, listener);
    }

    /**
     * A failed group request ends the chain with onLoad(false), so no event request is made.
     */
    private static void loadCategoryGroups(final Context context, final EventLoaderListener listener) {
        CategoryGroupProvider categoryGroupProvider = new CategoryGroupProvider();
        categoryGroupProvider.loadCategoryGroups(context, new CategoryGroupProvider.AllCategoryGroupsListener() {
            @Override
            public void onCategoryGroupsReceived(List<CategoryGroup> categoryGroupsSucc) {
                CategoryGroup.writeCategoryGroupsToRealm(context, categoryGroupsSucc);
                // Events are requested only once the groups are written, so both are in Realm
                // before onLoad(true).
                loadEvents(context, listener);
            }

            @Override
            public void onCategoryGroupsError(Response response, Throwable t) {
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
                // onLoad(true) is only reached when both requests succeeded.
                listener.onLoad(true);
            }

            @Override
            public void onEventError(Response response, Throwable t) {
                listener.onLoad(false);
            }
        });
    }

    public interface EventLoaderListener {
        void onLoad(Boolean success);
    }
}
