package com.belvavex.music.events;

/**
 * An EventBus message carrying one EventType.
 */
public class EventMessage {
    private final EventType type;

    public EventMessage(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
