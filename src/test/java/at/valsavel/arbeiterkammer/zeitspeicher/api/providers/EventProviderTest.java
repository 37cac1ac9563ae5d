/*
 * Drives EventProvider through the two ways events are used: a running event that is paused,
 * restarted and stopped, and a finished journal entry that is created with both times, edited and
 * deleted. Every test logs in a new user and creates one main category, whose id is all the events
 * need. Each call waits through ProviderTestBase.request for its single callback. The returned
 * event then feeds the next call, so the steps depend on their order. currentEvents reads the
 * provider's list of events that are still current.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider.ReadEventsListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider.RemoveEventListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider.StartOrCreateEventListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider.StopOrPauseEventListener;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.EventProvider.WriteEventListener;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EventProviderTest extends ProviderTestBase {

    private final EventProvider provider = new EventProvider();
    /**
     * Only the id is set on this category; Event.newNotStartedEvent takes the category from it.
     */
    private final Category category = new Category();

    @Before
    public void setUp() throws IOException {
        String token = logIn();
        category.setId(category(token, group(token, "Arbeit"), "Büro", true));
    }

    /**
     * Stop and pause use the same provider call; the paused flag set just before it decides which
     * one the server performs.
     */
    private Event stopOrPause(Event event, boolean pause) {
        event.setPaused(pause);
        return (Event) request(StopOrPauseEventListener.class, l -> provider.stopOrPauseEvent(context(), event, l))
                .expect("onEventStoppedOrPaused");
    }

    @SuppressWarnings("unchecked")
    private List<Event> currentEvents() {
        return (List<Event>) request(ReadEventsListener.class, l -> provider.loadEvents(context(), l)).expect("onEventsReceived");
    }

    /** Start, pause, resume and stop, as the event list does; paused events stay current. */
    @Test
    public void startPauseRestartAndStopAnEvent() {
        // Sent without times, the event is started by the server, so it gets a start time, no stop
        // time, and is not counted as manually created.
        Event event = Event.newNotStartedEvent(category);
        Event started = (Event) request(StartOrCreateEventListener.class, l -> provider.startOrCreateEvent(context(), event, l))
                .expect("onEventStartedOrCreated");
        assertNotNull(started.getId());
        assertNotNull(started.getStartTime());
        assertNull(started.getStopTime());
        assertFalse(started.getManuallyCreated());

        // A pause gives the event a stop time, yet it stays first in the current events, unlike a
        // stop.
        Event paused = stopOrPause(started, true);
        assertTrue(paused.isPaused());
        assertNotNull(paused.getStopTime());
        assertEquals(started.getId(), currentEvents().get(0).getId());

        // The start time is reset and the stop time cleared before the restart; restartEvent keeps
        // the same id instead of creating a new event.
        paused.setStartTime(new Date());
        paused.setStopTime(null);
        Event restarted = (Event) request(StartOrCreateEventListener.class,
                l -> provider.restartEvent(context(), paused, paused.getId(), l)).expect("onEventStartedOrCreated");
        assertEquals(started.getId(), restarted.getId());
        assertFalse(restarted.isPaused());
        assertNull(restarted.getStopTime());

        // Stopping with the paused flag off leaves the current list empty, since this user had
        // only this one event.
        Event stopped = stopOrPause(restarted, false);
        assertFalse(stopped.isPaused());
        assertNotNull(stopped.getStopTime());
        assertTrue(currentEvents().isEmpty());
    }

    /** A journal entry: created with both times, edited, deleted; a second delete gets the 404. */
    @Test
    public void createUpdateAndDeleteAFinishedEvent() {
        // The start is cut to whole seconds because the API date format carries no milliseconds.
        // For example, 1551687330123 ms becomes 1551687330000, minus two hours, so the stop time
        // can compare equal after the round trip.
        long start = System.currentTimeMillis() / 1000 * 1000 - 7200_000L;
        Event event = Event.newNotStartedEvent(category);
        event.setStartTime(new Date(start));
        event.setStopTime(new Date(start + 3600_000L));
        event.setNote("Besprechung");
        Event created = (Event) request(StartOrCreateEventListener.class, l -> provider.startOrCreateEvent(context(), event, l))
                .expect("onEventStartedOrCreated");
        // Because both times are given, the event counts as manually created. The runtime is in
        // seconds: one hour gives 3600.
        assertTrue(created.getManuallyCreated());
        assertEquals(3600, (int) created.getRuntime());
        assertEquals(new Date(start + 3600_000L), created.getStopTime());

        created.setNote("Planung");
        // Moving the stop to 90 minutes after the start raises the runtime to 5400 seconds in the
        // server's answer.
        created.setStopTime(new Date(start + 5400_000L));
        Event updated = (Event) request(WriteEventListener.class, l -> provider.updateEvent(context(), created.getId(), created, l))
                .expect("onEventWritten");
        assertEquals("Planung", updated.getNote());
        assertEquals(5400, (int) updated.getRuntime());

        int id = updated.getId();
        assertEquals(id, request(RemoveEventListener.class, l -> provider.deleteEvent(context(), id, l)).expect("onEventRemoved"));
        // The second delete reaches the server, which answers 404 through onEventError with a
        // response and no throwable.
        assertEquals(404, request(RemoveEventListener.class, l -> provider.deleteEvent(context(), id, l)).status("onEventError"));
    }
}
