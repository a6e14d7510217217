package com.tuya.smart.uispecs.component.iview;

/**
 * Turns a raw value text into the text a value or display view shows.
 */
public interface UIFormatter {
    String format(String value);
}
