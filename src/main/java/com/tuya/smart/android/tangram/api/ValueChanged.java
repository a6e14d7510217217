/*
 * Base class for configuration change listeners. A subclass fixes T, and the constructor passes
 * the subclass to TypeGetter so the old and new ConfigValue can be converted to T. callChanged
 * builds a ValueChangeEvent and calls onChanged, either on the current thread or, when
 * callBackOnUiThread returns true and the caller is off the main thread, through the UI executor.
 */
package com.tuya.smart.android.tangram.api;

import android.os.Looper;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.TypeGetter;
import com.tuya.smart.android.tangram.reflect.ValueConvert;

import unnamed.ServiceManager;

public abstract class ValueChanged<T> {

    TypeGetter typeGetter;

    T defaultValue;

    public ValueChanged() {
        // getClass() returns the runtime subclass, which TypeGetter receives together with
        // ValueChanged.class to resolve T.
        typeGetter = new TypeGetter(ValueChanged.class, getClass());
    }

    public final void callChanged(ConfigValue oldValue, ConfigValue newValue, ChangeType changeType) {
        // A missing old value falls back to defaultValue, while a missing new value becomes null.
        final T old = ValueConvert.convert(oldValue, typeGetter.getGenericType(), defaultValue);
        T newer = ValueConvert.convert(newValue, typeGetter.getGenericType(), null);
        final ValueChangeEvent<T> changeEvent = new ValueChangeEvent<T>(old, newer, changeType);

        // With the default false, onChanged runs on whichever thread calls callChanged.
        if (!callBackOnUiThread() || isOnMainThread()) {
            onChanged(changeEvent);
        } else {
            ServiceManager.getUiExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    onChanged(changeEvent);
                }
            });
        }
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean callBackOnUiThread() {
        return false;
    }

    public abstract void onChanged(ValueChangeEvent<T> event);
}
