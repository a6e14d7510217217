// Stand-in for the device cloud SDK's scene bean: a manual scene (no conditions) or an automation.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

public class SceneBean implements Serializable {
    private String id;
    private long homeId;
    private String name;
    private boolean enabled = true;
    /** 1 any condition, 2 all conditions. */
    private int matchType = 1;
    private String displayColor;
    private String background;
    private String coverIcon;
    private long disableTime;
    private boolean stickyOnTop;
    private boolean localLinkage;
    private List<SceneCondition> conditions;
    private List<PreCondition> preConditions;
    private List<SceneTask> actions;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getCoverIcon() { return coverIcon; }
    public void setCoverIcon(String coverIcon) { this.coverIcon = coverIcon; }
    public long getDisableTime() { return disableTime; }
    public void setDisableTime(long disableTime) { this.disableTime = disableTime; }
    public boolean isStickyOnTop() { return stickyOnTop; }
    public void setStickyOnTop(boolean stickyOnTop) { this.stickyOnTop = stickyOnTop; }
    public boolean isLocalLinkage() { return localLinkage; }
    public void setLocalLinkage(boolean localLinkage) { this.localLinkage = localLinkage; }
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<PreCondition> getPreConditions() { return preConditions; }
    public void setPreConditions(List<PreCondition> preConditions) { this.preConditions = preConditions; }
    public List<SceneTask> getActions() { return actions; }
    public void setActions(List<SceneTask> actions) { this.actions = actions; }
}
