package at.valsavel.arbeiterkammer.zeitspeicher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;
import at.valsavel.arbeiterkammer.zeitspeicher.stubserver.ApiServer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the REST stand-in runs on this machine and the app is pointed at it
 * through the system property zeitspeicher.api.root.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty("zeitspeicher.api.root", server.getRoot());
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Sends a request to the stand-in directly, as another client would. */
    protected static JsonObject call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getRoot() + "api/v1/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
    }

    /** Reads a list the stand-in answers with, e.g. "events", "journal" or "category-groups". */
    protected static JsonArray list(String token, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getRoot() + "api/v1/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    /** Creates a category group on the stand-in; returns its id. */
    protected static int group(String token, String title) throws IOException {
        return call("POST", "category-groups/", token, "{\"title\":\"" + title + "\"}").get("id").getAsInt();
    }

    /** Creates a main or secondary category in the group on the stand-in; returns its id. */
    protected static int category(String token, int groupId, String title, boolean main) throws IOException {
        return call("POST", "categories/", token, "{\"title\":\"" + title + "\",\"category_group_id\":" + groupId
                + ",\"is_main_category\":" + (main ? 1 : 0) + "}").get("id").getAsInt();
    }

    /** Starts an event of the category that began the given seconds ago; returns its id. */
    protected static int startedAgo(String token, int categoryId, int seconds) throws IOException {
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
        return call("POST", "events/create", token, "{\"category_id\":" + categoryId + ",\"start_time\":\"" + start + "\"}")
                .get("id").getAsInt();
    }

    /** Signs a new user up on the stand-in and returns the name; the password is "secret1". */
    protected static String signUp() throws IOException {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        call("POST", "auth/signup", null, "{\"username\":\"" + name + "\",\"email\":\"" + name
                + "@example.org\",\"password\":\"secret1\",\"password2\":\"secret1\",\"gender\":\"m\"}");
        return name;
    }

    /** Signs a new user up, logs in on the stand-in and stores the token as the app does. */
    protected String logIn() throws IOException {
        String name = signUp();
        JsonObject token = call("POST", "auth/login", null,
                "{\"username\":\"" + name + "\",\"password\":\"secret1\"}");
        AuthToken authToken = new Gson().fromJson(token, AuthToken.class);
        UserUtil.setToken(context(), authToken);
        return authToken.getToken();
    }
}
