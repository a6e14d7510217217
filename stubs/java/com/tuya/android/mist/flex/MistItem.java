// Stand-in for the page-template engine's rendered item: shows the "text" of its template's JSON.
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
    private JSONObject node;

    public MistItem(Context context, TemplateModel model, Env env, Object data) {
        this.model = model;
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
