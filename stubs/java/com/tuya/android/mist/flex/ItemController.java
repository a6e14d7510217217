// Stand-in for the Mist template engine's item controller: the state a template item is drawn from.
package com.tuya.android.mist.flex;

import java.util.HashMap;
import java.util.Map;

public class ItemController {
    private final Map<String, Object> state = new HashMap<>();

    public void updateState(Map<String, Object> newState) {
        state.putAll(newState);
    }

    public Map<String, Object> getState() {
        return state;
    }
}
