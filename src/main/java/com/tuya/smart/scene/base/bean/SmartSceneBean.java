/*
 * Holds one scene's editable state: the actions it runs, the preconditions that limit when it may
 * run, the trigger conditions, and display and status flags. Screens read and write it only
 * through plain getters and setters, with no checks or copies. isManual works out the scene kind
 * from the conditions list alone, so replacing that list can turn an automation into a manual
 * scene or back.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * A manual scene (no conditions, or one type 99 condition) or an automation, as the scene screens
 * edit and show it.
 */
public class SmartSceneBean extends SceneMenuBean {
    /**
     * Public as well as behind accessors, and some screens read scene.preConditions directly, so
     * the field and the setter share the same storage.
     */
    public List<SceneTask> actions;
    public List<PreCondition> preConditions;
    private List<SceneCondition> conditions;
    /**
     * New scenes start enabled, and a fresh SmartSceneBean() is what the add routes store as the
     * editing scene.
     */
    private boolean enabled = true;
    private String background;
    private String coverColor;
    private String coverIcon;
    private long disableTime;
    private boolean recommended;
    private boolean top;
    private boolean newLocalScene;
    /** 1: any condition (or), 2: all conditions (and). */
    private int matchType = 1;

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /**
     * A scene is manual when it has no condition or only the type 99 "run by tap" condition.
     */
    public boolean isManual() {
        // Example: a null or empty list gives true, and one condition of entity type 99 gives
        // true. One condition of another type gives false, and so do two conditions even when one
        // of them is type 99.
        return conditions == null || conditions.isEmpty()
                || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99);
    }
}
