// Stand-in for the device cloud SDK's event bus: calls each subscriber's onEvent(X) on the posting thread
// and onEventMainThread(X) on the main looper, for every X the event is an instance of.
package com.tuya.smart.android.base.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return mSubscribers.contains(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : mSubscribers) {
            for (final Method m : handlers(subscriber.getClass(), event.getClass())) {
                if ("onEvent".equals(m.getName())) {
                    call(subscriber, m, event);
                } else if (Looper.myLooper() == Looper.getMainLooper()) {
                    call(subscriber, m, event);
                } else {
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSubscribers.contains(subscriber)) {
                                call(subscriber, m, event);
                            }
                        }
                    });
                }
            }
        }
    }

    private static List<Method> handlers(Class<?> type, Class<?> eventType) {
        List<Method> found = new ArrayList<>();
        for (Method m : type.getMethods()) {
            String name = m.getName();
            if ((name.equals("onEvent") || name.equals("onEventMainThread")) && m.getParameterTypes().length == 1
                    && !m.isBridge() && m.getParameterTypes()[0].isAssignableFrom(eventType)) {
                found.add(m);
            }
        }
        return found;
    }

    private static void call(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
