/*
 * Reads a JSON primitive as a Boolean: only the exact strings "1" and "true" give true, so "0",
 * "false", "TRUE" or any other text give false. A non-primitive element makes getAsJsonPrimitive
 * throw.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonPrimitive object = json.getAsJsonPrimitive();

        final String s = object.getAsString();

        if (s.equals("1") || s.equals("true")) {
            return true;
        } else {
            return false;
        }
    }
}
