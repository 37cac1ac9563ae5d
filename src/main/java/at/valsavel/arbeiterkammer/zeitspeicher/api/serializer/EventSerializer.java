/*
 * Builds the JSON body for an Event by hand, mapping each field to a fixed snake_case key such as
 * category_id or start_time instead of letting Gson name the fields.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.serializer;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EventSerializer implements JsonSerializer<Event> {

    @Override
    public JsonElement serialize(Event src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject object = new JsonObject();
        object.addProperty("id", src.getId());
        object.addProperty("note", src.getNote());
        object.addProperty("category_id", src.getCategoryId());
        object.addProperty("start_location", src.getStartLocation());
        object.addProperty("stop_location", src.getStopLocation());
        // Both times go through CalendarUtil.getApiDateString, so the API receives them as
        // formatted strings rather than in Gson's default encoding of the time type.
        object.addProperty("start_time", CalendarUtil.getApiDateString(src.getStartTime()));
        object.addProperty("stop_time", CalendarUtil.getApiDateString(src.getStopTime()));
        object.addProperty("is_paused", src.isPaused());

        return object;
    }
}
