/*
 * Callback that receives an instance of a BaseService subtype through apply.
 */
package com.tuya.smart.api.service;

import unnamed.BaseService;

public interface DefaultServiceProxy<T extends BaseService> {

    void apply(T service);
}
