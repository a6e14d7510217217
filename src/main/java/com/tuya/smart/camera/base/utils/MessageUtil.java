/*
 * Subclass of BaseUtil that declares no members of its own.
 */
package com.tuya.smart.camera.base.utils;

import unnamed.BaseUtil;

public class MessageUtil extends BaseUtil {
}
