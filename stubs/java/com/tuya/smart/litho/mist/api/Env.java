// Stand-in for the Litho template engine's environment: the app and business a template renders for, plus
// free-form values.
package com.tuya.smart.litho.mist.api;

import java.util.HashMap;

public class Env extends HashMap<String, Object> {
    public String packageName;
    public String bizCode;
}
