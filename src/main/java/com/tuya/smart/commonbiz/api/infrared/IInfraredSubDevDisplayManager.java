/*
 * Interface with one method, refresh, taking no arguments and returning nothing.
 */
package com.tuya.smart.commonbiz.api.infrared;

public interface IInfraredSubDevDisplayManager {

    void refresh();
}
