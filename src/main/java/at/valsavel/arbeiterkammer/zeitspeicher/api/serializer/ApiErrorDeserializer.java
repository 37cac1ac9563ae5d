/*
 * Converts an API error response into an ApiError holding the response's error flag and one
 * readable message per entry of its errors object. deserialize walks the entries and passes each
 * key and message to populateErrorMessage, which adds a German field label for known form keys. If
 * either "error" or "errors" is missing, no ApiError is built and null is returned.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.serializer;

import at.valsavel.arbeiterkammer.zeitspeicher.model.ApiError;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiErrorDeserializer implements JsonDeserializer<ApiError> {

    @Override
    public ApiError deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject object = json.getAsJsonObject();

        ApiError apiError = null;

        if (object.has("error") && object.has("errors")) {
            final Boolean error = object.getAsJsonPrimitive("error").getAsBoolean();
            final JsonObject errors = object.getAsJsonObject("errors");
            final Set<Map.Entry<String, JsonElement>> entries = errors.entrySet();

            final List<String> list = new ArrayList<>();

            for (Map.Entry<String, JsonElement> e : entries) {
                // Each value is read as a single string, so every entry is expected to carry one
                // plain message.
                list.add(populateErrorMessage(e.getKey(), e.getValue().getAsString()));
            }

            apiError = new ApiError();
            apiError.setError(error);
            apiError.setErrors(list);
        }

        return apiError;
    }

    /**
     * A key not listed leaves the prefix empty and the message is returned unchanged. For example,
     * ("email", "ist ungültig") gives "E-Mail: ist ungültig", while ("phone", "fehlt") gives just
     * "fehlt". Both confirmation keys share one label.
     */
    private String populateErrorMessage(String mapKey, String errorMessage) {
        String prefix = "";
        switch (mapKey) {
            case "username":
                prefix = "Benutzername";
                break;
            case "email":
                prefix = "E-Mail";
                break;
            case "password":
                prefix = "Passwort";
                break;
            case "oldpassword":
                prefix = "Altes Passwort";
                break;
            case "newpassword":
                prefix = "Neues Passwort";
                break;
            case "password2":
            case "newpasswordconfirm":
                prefix = "Passwort Wiederholung";
                break;
        }

        return prefix.isEmpty() ? errorMessage : prefix + ": " + errorMessage;
    }
}
