/*
 * Holds the switches for crash capture: debug, logging, Java, native and ANR capture, logcat
 * append and a log dir. Instances come only from Builder.build, which copies the builder's current
 * values into a new config. By default only Java crash capture is on and logDir is empty, which
 * TuyaCrash.init turns into a "tombstones" folder under the app files dir. Default is one shared
 * instance built with these values; its properties stay writable after build.
 */
package com.tuya.smart.crashcaught

class TuyaCrashConfig private constructor(
    var debug: Boolean, var logOn: Boolean,
    var openJavaCrashCaught: Boolean,
    var openNativeCrashCaught: Boolean,
    var openAnrCaught: Boolean,
    var appendLogcat: Boolean,
    var logDir: String) {


    /**
     * Each setter returns the same builder, so calls chain, e.g.
     * Builder().openAnrCaught(true).build().
     */
    class Builder {
        internal var debug: Boolean = false
            private set
        internal var logOn: Boolean = false
            private set
        internal var openJavaCrashCaught: Boolean = true
            private set
        internal var openNativeCrashCaught: Boolean = false
            private set
        internal var openAnrCaught: Boolean = false
            private set
        internal var appendLogcat: Boolean = false
            private set
        internal var logDir: String = ""
            private set
        fun appendLogcat(appendLogcat: Boolean) = apply { this.appendLogcat = appendLogcat }
        fun build() = TuyaCrashConfig(this)
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun logDir(dir: String) = apply { this.logDir = dir }
        fun logOn(logOn: Boolean) = apply { this.logOn = logOn }
        fun openAnrCaught(openAnrCaught: Boolean) = apply { this.openAnrCaught = openAnrCaught }
        fun openJavaCrashCaught(openJavaCrashCaught: Boolean) = apply { this.openJavaCrashCaught = openJavaCrashCaught }
        fun openNativeCrashCaught(openNativeCrashCaught: Boolean) = apply { this.openNativeCrashCaught = openNativeCrashCaught }
    }

    companion object {
        @JvmStatic
        val Default = Builder().build()
    }

    /**
     * Values are read from the builder at build time, so changing the builder later leaves configs
     * already built unchanged.
     */
    private constructor(builder: Builder) : this(
        builder.debug,
        builder.logOn,
        builder.openJavaCrashCaught,
        builder.openNativeCrashCaught,
        builder.openAnrCaught,
        builder.appendLogcat,
        builder.logDir)
}
