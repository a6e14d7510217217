// Stand-in for the Mist template engine's item: one template and the controller holding the state it shows.
package com.tuya.android.mist.flex;

public class MistItem {
    private final String templateId;
    private final ItemController controller = new ItemController();

    public MistItem(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public ItemController getController() {
        return controller;
    }
}
