/*
 * Immutable record of one check step, set once in the constructor and only read afterwards.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One step of the network check and its result.
 */
public class NetworkCheckBean {
    private final String name;
    private final boolean passed;
    /**
     * Extra text about the result, stored as given, null included.
     */
    private final String detail;

    public NetworkCheckBean(String name, boolean passed, String detail) {
        this.name = name;
        this.passed = passed;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getDetail() {
        return detail;
    }
}
