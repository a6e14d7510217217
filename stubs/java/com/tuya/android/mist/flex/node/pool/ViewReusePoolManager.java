// Stand-in for the page-template engine's pool of reusable views.
package com.tuya.android.mist.flex.node.pool;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewReusePoolManager {
    private static final ViewReusePoolManager INSTANCE = new ViewReusePoolManager();

    private final List<View> pool = new ArrayList<>();

    public static ViewReusePoolManager getInstance() {
        return INSTANCE;
    }

    /** Drops the pooled views. */
    public void release() {
        pool.clear();
    }
}
