package com.bralerix.inputmethod.keyboard.ui.data;

import java.util.HashMap;
import java.util.Map;

import state.StateService;

/**
 * One named state record of the state service: values put here reach the service on commit.
 */
public class ClipboardData {

    private final StateService service;
    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    public ClipboardData(StateService service, String name) {
        this.service = service;
        this.name = name;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** The name of the record. */
    public String getTag() {
        return name;
    }

    public void clear() {
        values.clear();
    }

    public void commit() {
        service.commit(name, values);
    }
}
