package com.tuya.smart.uispecs.component.contact;

/**
 * An entry of an indexed contact-style list: the text it is sorted and indexed by, and the text
 * it shows.
 */
public interface ContactItemInterface {

    String getItemForIndex();

    String getDisplayInfo();
}
