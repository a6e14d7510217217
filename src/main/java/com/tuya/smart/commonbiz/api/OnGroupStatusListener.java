/*
 * Callbacks for a group's removal or data point change, by group id.
 */
package com.tuya.smart.commonbiz.api;

public interface OnGroupStatusListener {

    void onGroupRemoved(long groupId);

    void onGroupDataChanged(long groupId, String dps);
}
