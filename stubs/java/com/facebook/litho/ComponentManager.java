// Stand-in for the component cache of the Litho build the template engine ships with: components kept by
// an item's uuid until the item goes.
package com.facebook.litho;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    private final Map<String, Component> mComponents = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized Component getEmptyComponent(String uuid) {
        return mComponents.get(uuid);
    }

    public synchronized void putEmptyComponent(String uuid, Component component) {
        mComponents.put(uuid, component);
    }

    public synchronized void releaseComponent(String uuid) {
        mComponents.remove(uuid);
    }
}
