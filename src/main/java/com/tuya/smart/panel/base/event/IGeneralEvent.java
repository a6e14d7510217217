/*
 * Callback contract: implementers receive one GeneralEventData per onEvent call.
 */
package com.tuya.smart.panel.base.event;

import unnamed.GeneralEventData;

public interface IGeneralEvent {
  void onEvent(GeneralEventData data);
}
