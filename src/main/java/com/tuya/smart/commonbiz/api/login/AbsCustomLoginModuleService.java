/*
 * Abstract service with one entry point, goLogin, which takes a Context and a Bundle of arguments.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class AbsCustomLoginModuleService extends BaseService {
    public abstract void goLogin(Context context, Bundle bundle);
}
