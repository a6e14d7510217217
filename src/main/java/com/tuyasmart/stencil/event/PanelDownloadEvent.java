package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PanelDownloadEventModel;

/**
 * Event-bus subscriber of panel package downloads.
 */
public interface PanelDownloadEvent {
    void onEventMainThread(PanelDownloadEventModel eventModel);
}
