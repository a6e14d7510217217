// Stand-in for the device cloud SDK's component base class.
package com.tuya.sdk.core;

import android.app.Application;

public abstract class AbstractComponentService {
    public abstract void init(Application application);

    public abstract void dependencies();
}
