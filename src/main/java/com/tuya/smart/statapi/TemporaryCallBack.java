package com.tuya.smart.statapi;

import java.util.List;
import java.util.Map;

/**
 * Turns the values gathered for a temporary event into the events that are sent.
 */
public interface TemporaryCallBack {
    List<Map<String, Object>> onHandler(String eventId, String name, List<Map<String, Object>> datas);
}
