/*
 * Wraps a scene task with display and execution state for a running scene: an icon URL and flags
 * for delayed, delay finished, executed and timed out. The copy constructor takes the task's
 * entity, executor, properties, display text and icon, and starts every flag false. Equality
 * combines entity, executor and all four flags, so one task in two states compares unequal.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * One task of a running scene with its execution state: still delayed, sent, confirmed by the
 * device, or timed out.
 */
public class SceneTaskWrapper extends SceneTask {
    private String devIconUrl;
    private boolean delay;
    private boolean delayFinish;
    private boolean executeSuccess;
    private boolean timeOut;

    public SceneTaskWrapper() {
    }

    /**
     * Only these base fields are taken over; devIconUrl stays null and all four flags start false.
     */
    public SceneTaskWrapper(SceneTask task) {
        setEntityId(task.getEntityId());
        setEntityName(task.getEntityName());
        setActionExecutor(task.getActionExecutor());
        setExecutorProperty(task.getExecutorProperty());
        setExtraProperty(task.getExtraProperty());
        setActionDisplayNew(task.getActionDisplayNew());
        setDevIcon(task.getDevIcon());
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isDelayFinish() {
        return delayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        this.delayFinish = delayFinish;
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SceneTaskWrapper)) {
            return false;
        }
        SceneTaskWrapper w = (SceneTaskWrapper) o;
        // TextUtils.equals treats two null ids as equal. For example, two wrappers for entity A
        // with executor X, one with executeSuccess set and one without, are unequal.
        return TextUtils.equals(getEntityId(), w.getEntityId())
                && TextUtils.equals(getActionExecutor(), w.getActionExecutor())
                && delay == w.delay && delayFinish == w.delayFinish
                && executeSuccess == w.executeSuccess && timeOut == w.timeOut;
    }

    @Override
    public int hashCode() {
        // Hashes the entity id alone, which agrees with equals because equal wrappers share the
        // id; a null id hashes to 0.
        return getEntityId() == null ? 0 : getEntityId().hashCode();
    }
}
