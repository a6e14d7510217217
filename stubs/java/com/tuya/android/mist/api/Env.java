// Stand-in for the page-template engine's environment: the app a template renders for.
package com.tuya.android.mist.api;

public class Env {
    public String packageName;
}
