/*
 * Callback through which an adapter passes on a talk-back status value.
 */
package com.tuya.smart.cmera.uiview.adapter.listener;

public interface IPanelControlAdapterListener {

    public void setTalkBackStatus(int status);
}
