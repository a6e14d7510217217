package com.tuya.smart.pipelinemanager.core;

import unnamed.PipelineConfig;

/**
 * prepare and addTask return the manager, so calls can chain before execute.
 */
public interface ITaskManager {
    ITaskManager prepare();

    ITaskManager addTask(PipelineConfig config);

    void execute();
}
