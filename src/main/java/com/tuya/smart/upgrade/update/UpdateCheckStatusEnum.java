/*
 * Outcome of an update check, carried in UpdateDOWrapper.status.
 */
package com.tuya.smart.upgrade.update;

public enum UpdateCheckStatusEnum {
    ERROR, DOWNLOADED, DOWNLOADING, NONEWVERSION, UNDOWNLOADING
}
