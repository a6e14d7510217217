package com.tuya.smart.uispecs.component.searchview;

/**
 * An entry of a search list: the name it shows and the names a keyword is matched against.
 */
public interface ISearchBean {
    String getShowName();

    String[] getFilterName();
}
