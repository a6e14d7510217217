// Stand-in for the Litho template engine's template: its name and, when known, its JSON.
package com.tuya.smart.litho.mist.api;

public class TemplateModel {
    private final String name;
    private final String info;

    public TemplateModel(String name, String info, Object implementation) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}
