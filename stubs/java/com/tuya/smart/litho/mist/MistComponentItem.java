// Stand-in for the Litho template engine's item: its template is drawn as plain views (by the other template
// engine's stand-in), hosted in a LithoView, since Litho's own layout needs a native library this host lacks.
// A tapped node's action goes to the page's controller.
package com.tuya.smart.litho.mist;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.litho.LithoView;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateSystem;

import java.util.UUID;

public class MistComponentItem {
    private final Context mContext;
    private final MistItem mItem;
    private final ItemController mController;
    private final String mUuid = UUID.randomUUID().toString();

    private MistComponentItem(Context context, String json, Object data, ItemController controller) {
        mContext = context;
        mItem = new MistItem(context, new com.tuya.android.mist.api.TemplateModel(null, json, null), null, data);
        mController = controller;
        mItem.setOnTapListener(this::onTap);
    }

    /**
     * An action "name:argument" calls the controller's method name(String) with the argument.
     */
    private void onTap(String action) {
        int colon = action.indexOf(':');
        if (mController == null) {
            return;
        }
        try {
            mController.getClass().getMethod(colon < 0 ? action : action.substring(0, colon), String.class)
                    .invoke(mController, colon < 0 ? null : action.substring(colon + 1));
        } catch (ReflectiveOperationException e) {
            Log.e("MistComponentItem", "no controller method for " + action, e);
        }
    }

    public static MistComponentItem createMistComponentItem(Context context, TemplateModel model, Env env, Object data,
                                                            ItemController controller) {
        return new MistComponentItem(context, TemplateSystem.getInstance().get(context, model.getName()), data, controller);
    }

    public void buildDisplayNode() {
        mItem.buildDisplayNode();
    }

    /**
     * The drawn views in a LithoView, laid out over its whole area.
     */
    public LithoView render() {
        LithoView host = new LithoView(mContext);
        final View content = mItem.render(mContext, null);
        host.addViewForTest(content);
        host.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                content.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.AT_MOST));
                content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            }
        });
        return host;
    }

    public String getUuid() {
        return mUuid;
    }

    public ItemController getController() {
        return mController;
    }

    public void destroy() {
        mItem.clear();
    }
}
