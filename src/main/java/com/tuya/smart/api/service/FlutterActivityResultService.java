/*
 * Abstract service that attaches an IFlutterActivityResult2 listener, an interface with no
 * methods, to an activity.
 */
package com.tuya.smart.api.service;

import android.app.Activity;

import unnamed.BaseService;

public abstract class FlutterActivityResultService extends BaseService {
    public interface IFlutterActivityResult2{
    }

    abstract public void setOnActivityResult(Activity activity, IFlutterActivityResult2 listener);
}
