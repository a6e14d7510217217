package com.tuya.smart.api.start;

/**
 * One start-up step. The module table (pipeLine) lists the steps of each scenario by class name;
 * AppShellInitializer creates and runs them.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {
}
