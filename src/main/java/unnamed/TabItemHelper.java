/*
 * Builds the view for one tab-bar item, an icon stacked over a centred title. Also resolves each
 * tab's title and icon by resource name in the app's own package, keyed by the tab key. The
 * returned ITabItemUi writes straight into the views it was built with.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * Builds tab bar items and looks up a tab's title and icon by its key ("scene" is the string
 * resource tab_scene).
 */
public class TabItemHelper {
    private static final TabItemHelper INSTANCE = new TabItemHelper();

    public static TabItemHelper getInstance() {
        return INSTANCE;
    }

    public ITabItemUi createTabItemUi(Context context) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final ImageView icon = new ImageView(context);
        final TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        layout.addView(icon);
        layout.addView(title);
        // Each call makes fresh views, so one ITabItemUi serves one tab.
        return new ITabItemUi() {
            @Override
            public void setTitle(String text) {
                title.setText(text);
            }

            @Override
            public void setIconDrawable(Drawable drawable) {
                icon.setImageDrawable(drawable);
            }

            @Override
            public View getContentView() {
                return layout;
            }
        };
    }

    public String getTitle(Context context, String key) {
        // getIdentifier gives 0 when no string named tab_<key> exists, and then the raw key is
        // shown. For example, key "scene" finds tab_scene, while key "foo" with no such resource
        // shows "foo".
        int id = context.getResources().getIdentifier("tab_" + key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /**
     * A tab icon the app configures as drawable tab_icon_<key>; null when there is none.
     */
    public Drawable getIconDrawable(Context context, String key) {
        int id = context.getResources().getIdentifier("tab_icon_" + key, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
