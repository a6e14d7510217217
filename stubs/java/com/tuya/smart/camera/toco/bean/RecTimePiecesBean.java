// Stand-in for the TOCO camera SDK's record piece bean (the SDK is not available here).
package com.tuya.smart.camera.toco.bean;

/**
 * One recorded piece of a day as the TOCO SDK lists it: its type (0 recorded video, 1 doorbell,
 * 2 motion), its start time as "HHmmss" (file), its start in epoch seconds and its length in
 * seconds (last).
 */
public class RecTimePiecesBean {
    private final int type;
    private final String file;
    private final int startTime;
    private final int last;

    public RecTimePiecesBean(int type, String file, int startTime, int last) {
        this.type = type;
        this.file = file;
        this.startTime = startTime;
        this.last = last;
    }

    public int getType() {
        return type;
    }

    public String getFile() {
        return file;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getLast() {
        return last;
    }
}
