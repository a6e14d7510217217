// Stand-in for the page-template engine's pool of views kept for reuse between items.
package com.tuya.android.mist.flex.node.pool;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewReusePoolManager {
    private static final ViewReusePoolManager INSTANCE = new ViewReusePoolManager();
    private final List<View> mPool = new ArrayList<>();

    public static ViewReusePoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recycle(View view) {
        mPool.add(view);
    }

    public synchronized void release() {
        mPool.clear();
    }
}
