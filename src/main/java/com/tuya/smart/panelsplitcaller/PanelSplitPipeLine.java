/*
 * Pipeline runnable whose run only asks the shared SplitCallerManager to create the base React
 * context.
 */
package com.tuya.smart.panelsplitcaller;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import unnamed.SplitCallerManager;

public class PanelSplitPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        SplitCallerManager.getInstance().createBaseReactContext();
    }
}
