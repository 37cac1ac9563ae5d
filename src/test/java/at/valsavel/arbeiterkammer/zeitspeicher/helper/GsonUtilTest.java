/*
 * Tests GsonUtil on both directions of JSON traffic. An error body from the server is turned into
 * an ApiError with labelled messages, and a body that can't be read gives null. An Event is
 * written in the API's keys and date format and read back, including through EventRealmProxy,
 * which GsonUtil registers by class name. The server's mixed flag encodings are also read into
 * booleans. Error responses are built with Retrofit's Response.error, so no server is needed.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.valsavel.arbeiterkammer.zeitspeicher.model.ApiError;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.EventRealmProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class GsonUtilTest {

    /**
     * Builds a Retrofit error response with status 400 and the given JSON text as its error body.
     */
    private static Response<Object> error(String body) {
        return Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorBodyBecomesOneLabelledLinePerField() {
        // Each field key is replaced by its German label, so "username" and "email" become
        // "Benutzername" and "E-Mail", kept in the body's order.
        ApiError apiError = GsonUtil.getHttpError(error(
                "{\"error\":true,\"errors\":{\"username\":\"ist vergeben\",\"email\":\"fehlt\"}}"));

        assertEquals(java.util.Arrays.asList("Benutzername: ist vergeben", "E-Mail: fehlt"), apiError.getErrors());
    }

    @Test
    public void unreadableErrorBodyGivesNoError() {
        // Both a body that isn't JSON and a missing response give null rather than an exception.
        assertNull(GsonUtil.getHttpError(error("<html>")));
        assertNull(GsonUtil.getHttpError(null));
    }

    /** Events go out through EventSerializer in the API's keys and date format and come back alike. */
    @Test
    public void eventRoundTripsThroughTheApiFormat() throws Exception {
        Gson gson = GsonUtil.getInstance();
        // The test time is parsed with the same pattern the API uses; adding 5400000 ms, or 90
        // minutes, to 08:15:30 gives the 09:45:30 expected below.
        Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2019-03-04 08:15:30");
        Event event = new Event();
        event.setId(7);
        event.setCategoryId(3);
        event.setStartTime(start);
        event.setStopTime(new Date(start.getTime() + 5400_000L));
        event.setStartLocation("gps:47.07,15.43,12.0");
        event.setNote("Notiz");
        event.setPaused(true);
        JsonObject json = gson.toJsonTree(event).getAsJsonObject();
        assertEquals("2019-03-04 08:15:30", json.get("start_time").getAsString());
        assertEquals("2019-03-04 09:45:30", json.get("stop_time").getAsString());
        // The local dirty flag must not go out to the server.
        assertFalse(json.has("dirty"));

        Event back = gson.fromJson(json, Event.class);
        assertEquals(event.getId(), back.getId());
        assertEquals(event.getCategoryId(), back.getCategoryId());
        assertEquals(start, back.getStartTime());
        assertEquals(event.getStopTime(), back.getStopTime());
        assertEquals("gps:47.07,15.43,12.0", back.getStartLocation());
        assertEquals("Notiz", back.getNote());
        assertTrue(back.isPaused());

        // the proxy class GsonUtil looks up by name goes through the same serializer
        EventRealmProxy proxy = new EventRealmProxy();
        proxy.setStartTime(start);
        JsonObject proxyJson = gson.toJsonTree(proxy).getAsJsonObject();
        assertEquals("2019-03-04 08:15:30", proxyJson.get("start_time").getAsString());
        assertFalse(proxyJson.has("dirty"));

        // the server's numeric and textual flags and its dates
        Event answer = gson.fromJson("{\"is_paused\":1,\"manually_created\":\"0\",\"updated_at\":\"2019-03-04 08:15:30\"}", Event.class);
        assertTrue(answer.isPaused());
        assertFalse(answer.getManuallyCreated());
        assertEquals(start, answer.getUpdated());
    }
}
