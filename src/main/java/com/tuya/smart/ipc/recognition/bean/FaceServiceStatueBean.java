package com.tuya.smart.ipc.recognition.bean;

/**
 * The camera's face-recognition value-added service: serveStatus "activated" once bought.
 */
public class FaceServiceStatueBean {
    private String serveStatus;

    public String getServeStatus() {
        return serveStatus;
    }

    public void setServeStatus(String serveStatus) {
        this.serveStatus = serveStatus;
    }
}
