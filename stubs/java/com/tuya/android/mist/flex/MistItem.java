// Stand-in for the page-template engine's item: one template with its data, drawn as plain views (a node
// with "repeat" once per element of a data list); a node's "on-tap" action goes to the item's tap listener.
package com.tuya.android.mist.flex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.node.pool.ViewReusePoolManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MistItem {
    private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]*)\\}");
    private final JSONObject mTemplate;
    private final JSONObject mData = new JSONObject();
    private final ItemController mController = new ItemController(this);
    private final Map<TextView, String> mBindings = new LinkedHashMap<>();
    private JSONObject mNode;
    private View mView;
    private OnTapListener mTapListener;

    /**
     * Gets a tapped node's "on-tap" action, its ${...} values filled in.
     */
    public interface OnTapListener {
        void onTap(String action);
    }

    public MistItem(Context context, TemplateModel model, Env env, Object data) {
        String json = TextUtils.isEmpty(model.getInfo()) ? TemplateSystem.getInstance().get(context, model.getName()) : model.getInfo();
        mTemplate = JSON.parseObject(json);
        if (data instanceof Map) {
            mData.putAll((Map<String, Object>) data);
        }
    }

    public void buildDisplayNode() {
        mNode = mTemplate.getJSONObject("layout");
    }

    /**
     * The width and height are ignored in this stub; nothing is laid out to that size, and the
     * plain views take their own sizes in the parent.
     */
    public void buildDisplayNode(float width, float height) {
        buildDisplayNode();
    }

    public View render(Context context, ViewGroup parent) {
        mBindings.clear();
        mView = create(context, mNode);
        bind();
        return mView;
    }

    public ItemController getController() {
        return mController;
    }

    public void setOnTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    /**
     * Hands the drawn views to the reuse pool.
     */
    public void clear() {
        mBindings.clear();
        if (mView != null) {
            ViewReusePoolManager.getInstance().recycle(mView);
            mView = null;
        }
    }

    /**
     * In this stub only the text of text and button nodes is redrawn; a repeat list keeps the rows
     * it got at render, so a longer or shorter data list changes nothing until render runs again.
     */
    void updateState(Map<String, Object> state) {
        mData.putAll(state);
        bind();
    }

    private View create(Context context, JSONObject node) {
        View view = createView(context, node);
        final String tap = node.getString("on-tap");
        if (tap != null) {
            view.setOnClickListener(v -> {
                if (mTapListener != null) {
                    mTapListener.onTap(fill(tap));
                }
            });
        }
        return view;
    }

    private View createView(Context context, JSONObject node) {
        String type = node.getString("type");
        if ("text".equals(type) || "button".equals(type)) {
            TextView text = "button".equals(type) ? new Button(context) : new TextView(context);
            mBindings.put(text, node.getString("text"));
            return text;
        }
        if ("image".equals(type)) {
            // Image nodes give an empty ImageView here; nothing is loaded into it.
            return new ImageView(context);
        }
        String repeat = node.getString("repeat");
        if (repeat != null) {
            // One copy of the node per element of the data list; ${item.x} names the element's x.
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            JSONObject row = node.clone();
            row.remove("repeat");
            Object items = JSONPath.eval(mData, "$." + repeat);
            for (int i = 0; items instanceof Collection && i < ((Collection<?>) items).size(); i++) {
                list.addView(create(context, JSON.parseObject(row.toJSONString().replace("${item.", "${" + repeat + "[" + i + "]."))));
            }
            return list;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation("row".equals(node.getString("direction")) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        JSONArray children = node.getJSONArray("children");
        for (int i = 0; children != null && i < children.size(); i++) {
            layout.addView(create(context, children.getJSONObject(i)));
        }
        return layout;
    }

    private void bind() {
        for (Map.Entry<TextView, String> binding : mBindings.entrySet()) {
            binding.getKey().setText(fill(binding.getValue()));
        }
    }

    private String fill(String expression) {
        Matcher matcher = EXPRESSION.matcher(expression == null ? "" : expression);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            Object value = JSONPath.eval(mData, "$." + matcher.group(1));
            matcher.appendReplacement(text, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(text);
        return text.toString();
    }
}
