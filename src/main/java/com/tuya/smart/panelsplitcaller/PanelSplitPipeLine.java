package com.tuya.smart.panelsplitcaller;

import unnamed.PipelineTask;
import unnamed.SplitCallerManager;

/**
 * Pipeline step whose only job is creating the base React context.
 */
public class PanelSplitPipeLine extends PipelineTask {
    @Override
    public void run() {
        SplitCallerManager.getInstance().createBaseReactContext();
    }
}
