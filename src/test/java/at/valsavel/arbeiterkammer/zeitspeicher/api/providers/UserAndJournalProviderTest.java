package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider.ReadUserListener;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The error paths the account and journal screens branch on. */
public class UserAndJournalProviderTest extends ProviderTestBase {

    /**
     * An empty category list, passed wherever the journal calls need categories; these tests look
     * only at the error callbacks.
     */
    private final List<Category> categories = new ArrayList<>();

    private Reply loadUser() {
        return request(ReadUserListener.class, l -> new UserProvider().loadUser(context(), l));
    }

    /** The stored token goes with every request; once the session is gone the screens get the 401 response. */
    @Test
    public void storedTokenIsSentAndAStaleOneGets401() throws IOException {
        String token = logIn();
        User user = (User) loadUser().expect("onUserReceived");
        // The user the provider loads with the stored token must match what the server returns for
        // that token directly.
        assertEquals(call("GET", "auth/", token, null).get("email").getAsString(), user.getEmail());

        // Logging out on the server invalidates the token while the app still holds it, so the
        // next provider calls get 401.
        call("POST", "auth/logout", token, null);
        assertEquals(401, loadUser().status("onUserError"));
        assertEquals(401, request(JournalProvider.ReadEventsListener.class,
                l -> new JournalProvider().loadJournal(context(), categories, new Date(), new Date(), l)).status("onEventError"));
    }

    /** No server listening: the callback carries the throwable instead of a response. */
    @Test
    public void unreachableServerGivesTheThrowable() throws IOException {
        // Port 0 lets the system choose a free port, and the socket is closed at once, so normally
        // nothing listens there during the calls below.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("zeitspeicher.api.root", "http://127.0.0.1:" + port + "/");
        try {
            assertTrue(loadUser().failure("onUserError") instanceof IOException);
            assertTrue(request(JournalProvider.ExportEventListener.class, l -> new JournalProvider().export(context(), "pdf",
                    categories, new Date(), new Date(), "ASC", l)).failure("onEventError") instanceof IOException);
        } finally {
            System.setProperty("zeitspeicher.api.root", server.getRoot());
        }
    }
}
