/*
 * Screen listing automations to choose as actions. The base activity renders it from a template,
 * driven by a SceneChooseController created with the "ruleEnable" key. The toolbar Next item calls
 * choose() on the controller when that controller implements IChooseSmartView. showEmpty points
 * the intent at the empty-state template and reloads.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.mist.litho.base.TuyaMistLithoActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.SceneChooseController;
import com.tuya.smart.scene.action.view.IChooseSmartView;

public class ChooseSmartActivity extends TuyaMistLithoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_touch_smart);
        initMenu();
    }

    public void showEmpty() {
        // The empty template id replaces the intent's template id before loadTemplate runs.
        getIntent().putExtra("_template_id_", "scene_choose_smart_empty.mist");
        loadTemplate();
    }

    @Override
    protected ItemController getDynamicController() {
        return new SceneChooseController(this, "ruleEnable");
    }

    private void initMenu() {
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The controller is read from the current item on each tap, not cached.
                ItemController controller = mMistItem.getController();
                if (controller instanceof IChooseSmartView) {
                    ((IChooseSmartView) controller).choose();
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }
}
