package com.tuyasmart.stencil.bean;

/**
 * Which lines a menu row draws: none, thin or thick, above and below.
 */
public class BorderBean {
    public static final int NONE = 0;
    public static final int THIN = 1;
    public static final int THICK = 2;

    private final int top;
    private final int bottom;

    public BorderBean(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * A row inside a section: a thin line below only.
     */
    public static BorderBean thinMiddle() {
        return new BorderBean(NONE, THIN);
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
