// Stand-in for the page-template engine's rendered item: shows the "text" of its template's JSON;
// an item made from a template id alone holds the controller with the state it is drawn from.
package com.tuya.android.mist.flex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.TemplateModel;

public class MistItem {
    private final TemplateModel model;
    private final String templateId;
    private final ItemController controller = new ItemController();
    private JSONObject node;

    public MistItem(Context context, TemplateModel model, Env env, Object data) {
        this.model = model;
        this.templateId = null;
    }

    public MistItem(String templateId) {
        this.model = null;
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public ItemController getController() {
        return controller;
    }

    public void buildDisplayNode() {
        node = JSON.parseObject(model.getInfo());
    }

    public View render(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setText(node.getString("text"));
        return view;
    }
}
