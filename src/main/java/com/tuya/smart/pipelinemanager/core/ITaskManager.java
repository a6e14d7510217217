/*
 * Task-runner contract: prepare and addTask return an ITaskManager so calls can be chained before
 * execute.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

public interface ITaskManager {
    ITaskManager prepare();

    ITaskManager addTask(AbstractPipeLineRunnable config);

    void execute();
}
