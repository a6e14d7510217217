/*
 * A plain holder of one gateway panel menu item, with a getter and setter per field, so id and
 * order start at 0 and name and url at null until set.
 */
package com.tuyasmart.stencil.bean;

/**
 * An item of a web panel's right-hand menu and the page it opens.
 */
public class GWDetailMenuBean {
    private int id;
    private String name;
    private String url;
    /**
     * Sort position of the item; nothing in this class sorts by it.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
