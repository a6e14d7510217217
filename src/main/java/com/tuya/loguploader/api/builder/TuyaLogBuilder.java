/*
 * Collects a level, tag and message and, on commit, queues one line shaped like [log][Warn][net]
 * timeout through DotDog; the level starts at Info, and an unset tag or message prints as null.
 */
package com.tuya.loguploader.api.builder;

import com.tuya.loguploader.init.DotDog;

/**
 * One line of the app's own log.
 */
public class TuyaLogBuilder {
    public enum Level {
        Info, Warn, Error
    }

    private Level level = Level.Info;
    private String tag;
    private String msg;

    public TuyaLogBuilder level(Level level) {
        this.level = level;
        return this;
    }

    public TuyaLogBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public TuyaLogBuilder msg(String msg) {
        this.msg = msg;
        return this;
    }

    public void commit() {
        DotDog.write("[log][" + level + "][" + tag + "] " + msg);
    }
}
