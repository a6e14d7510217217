package com.tuyasmart.stencil.event.type;

/**
 * The text of a scanned QR code.
 */
public class ScanEventModel {
    private final String result;

    public ScanEventModel(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
