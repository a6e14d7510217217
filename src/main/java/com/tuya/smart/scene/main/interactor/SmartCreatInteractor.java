package com.tuya.smart.scene.main.interactor;

/**
 * Scene count limits of the current home.
 */
public interface SmartCreatInteractor {

    /**
     * True when no more automations may be added.
     */
    boolean isAutoSceneLimitReached();

    /**
     * True when no more manual scenes may be added.
     */
    boolean isManualSceneLimitReached();
}
