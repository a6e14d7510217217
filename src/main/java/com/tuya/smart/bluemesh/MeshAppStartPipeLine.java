/*
 * Startup pipeline step that logs and then initializes and starts MeshLifecycleManager, in that
 * order, when the pipeline runs it.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.MeshLifecycleManager;

public class MeshAppStartPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        // 初始化mesh环境
        initMesh();
    }

    private void initMesh() {
        L.d("MeshAppStartPipeLine", "afterAppStart: ");
        MeshLifecycleManager.getInstance().initialize();
        MeshLifecycleManager.getInstance().start();
    }
}
