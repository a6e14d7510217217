// Stand-in for the device cloud SDK's scene bean: a manual scene or an automation of a home.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

public class SceneBean implements Serializable {
    private String id;
    private String name;
    private List<SceneCondition> conditions;
    private List<SceneTask> actions;
    private List<PreCondition> preConditions;
    private boolean enabled = true;
    private String background;
    private String coverIcon;
    private String displayColor;
    /** 1: any condition, 2: all conditions. */
    private int matchType = 1;
    private boolean stickyOnTop;
    private long disableTime;
    private boolean localLinkage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<SceneTask> getActions() { return actions; }
    public void setActions(List<SceneTask> actions) { this.actions = actions; }
    public List<PreCondition> getPreConditions() { return preConditions; }
    public void setPreConditions(List<PreCondition> preConditions) { this.preConditions = preConditions; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getCoverIcon() { return coverIcon; }
    public void setCoverIcon(String coverIcon) { this.coverIcon = coverIcon; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    public boolean isStickyOnTop() { return stickyOnTop; }
    public void setStickyOnTop(boolean stickyOnTop) { this.stickyOnTop = stickyOnTop; }
    public long getDisableTime() { return disableTime; }
    public void setDisableTime(long disableTime) { this.disableTime = disableTime; }
    public boolean isLocalLinkage() { return localLinkage; }
    public void setLocalLinkage(boolean localLinkage) { this.localLinkage = localLinkage; }
}
