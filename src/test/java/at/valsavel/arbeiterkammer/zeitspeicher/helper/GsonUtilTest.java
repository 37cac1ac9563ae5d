package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.valsavel.arbeiterkammer.zeitspeicher.model.ApiError;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class GsonUtilTest {

    private static Response<Object> error(String body) {
        return Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorBodyBecomesOneLabelledLinePerField() {
        ApiError apiError = GsonUtil.getHttpError(error(
                "{\"error\":true,\"errors\":{\"username\":\"ist vergeben\",\"email\":\"fehlt\"}}"));

        assertEquals(java.util.Arrays.asList("Benutzername: ist vergeben", "E-Mail: fehlt"), apiError.getErrors());
    }

    @Test
    public void unreadableErrorBodyGivesNoError() {
        assertNull(GsonUtil.getHttpError(error("<html>")));
        assertNull(GsonUtil.getHttpError(null));
    }
}
