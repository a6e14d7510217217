/*
 * Callback contract: implementers receive one SceneAutoEventData per onEvent call.
 */
package com.tuya.smart.panel.base.event;

import unnamed.SceneAutoEventData;

public interface SceneAutoEvent {
  void onEvent(SceneAutoEventData data);
}
