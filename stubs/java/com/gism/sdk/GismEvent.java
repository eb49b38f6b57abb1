// Stand-in for Gism's event types: one event, its name and the values GismEventBuilder was given.
package com.gism.sdk;

import java.util.Map;

public class GismEvent {

    private final String name;
    private final Map<String, Object> values;

    GismEvent(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }
}
