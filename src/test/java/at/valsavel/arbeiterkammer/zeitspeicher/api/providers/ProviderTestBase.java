package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

import retrofit2.Response;

/**
 * Runs provider requests against the REST stand-in, whatever listener interface they take, and
 * sets up groups and categories on it as another client would.
 */
public abstract class ProviderTestBase extends AppTestBase {

    /** The one callback a request ended in: its method and arguments. */
    protected static final class Reply {
        String method;
        Object[] args;

        /** Asserts the callback and returns its first argument, if it has one. */
        public Object expect(String expected) {
            assertEquals(Arrays.toString(args), expected, method);
            return args != null ? args[0] : null;
        }

        /** Asserts the error callback got a response and no throwable; returns its status code. */
        public int status(String expected) {
            expect(expected);
            assertNull(args[1]);
            return ((Response<?>) args[0]).code();
        }

        /** Asserts the error callback got a throwable and no response; returns the throwable. */
        public Object failure(String expected) {
            assertNull(expect(expected));
            return args[1];
        }
    }

    /** Starts a request with a recording listener of the given type and waits for its callback. */
    @SuppressWarnings("unchecked")
    protected static <T> Reply request(Class<T> type, Consumer<T> request) {
        Reply reply = new Reply();
        request.accept((T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            reply.method = method.getName();
            reply.args = args;
            return null;
        }));
        await(() -> reply.method != null);
        return reply;
    }
}
