package io.realm;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

/**
 * Proxy class of Event; GsonUtil looks it up by name to register the Event serializer for it.
 */
public class EventRealmProxy extends Event {
}
