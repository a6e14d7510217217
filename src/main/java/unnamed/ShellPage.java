/*
 * Builds the shell page in code inside the given container: a vertical layout holding a ViewPager
 * that takes all free height and a bar of tab items under it. Each tab in the asset table is
 * created by reflection from its tabGetter class and gives a fragment for the pager and an
 * optional item view for the bar. Page changes drive select, which calls onLeaveTab and onEnterTab
 * and marks the current item; onResume and onPause repeat those calls for the current tab.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app shell's page: the tabs of the tab table (assets appshell_tabs.json, a TabModule) as a
 * pager with a bar of tab items below it.
 */
public class ShellPage {
    private static final String TAG = "ShellPage";
    private static final String TAB_CONFIG = "appshell_tabs.json";

    private final List<ITabGetter> tabs = new ArrayList<>();
    private final List<View> items = new ArrayList<>();
    private final ViewPager pager;
    private final AppShellAdapter adapter;
    private boolean animationEnabled = true;
    private int current = -1;

    private ShellPage(FragmentActivity activity, ViewGroup container) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(activity);
        // The pager gets a generated view id so that its fragment adapter has a container id to
        // attach pages to.
        pager.setId(View.generateViewId());
        final LinearLayout bar = new LinearLayout(activity);
        // Height 0 with weight 1 lets the pager take whatever height the bar, sized to its
        // content, leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(root);

        TabModule module = readTabs(activity);
        List<Fragment> fragments = new ArrayList<>();
        int select = 0;
        // The "tab" extra of the screen's intent (a home route's tab) picks the tab to show first.
        String first = activity.getIntent().getStringExtra("tab");
        // Without the extra, the table's defaultSelect names the first tab; a name that matches no
        // tab keeps index 0.
        first = first != null ? first : module.defaultSelect;
        // A table with no tabList gives no tabs, so the pager gets an empty adapter.
        for (TabConfig config : module.tabList != null ? module.tabList : new ArrayList<TabConfig>()) {
            try {
                ITabGetter tab = (ITabGetter) Class.forName(config.tabGetter).newInstance();
                Fragment fragment = tab.createTabFragment();
                // A tab with no fragment is skipped entirely and gets no index, item or page.
                if (fragment == null) {
                    continue;
                }
                // The index is the tab's position among the tabs kept so far, so tabs, fragments
                // and items share it; for example, if the second config is skipped, the third gets
                // index 1.
                final int index = tabs.size();
                if (config.name != null && config.name.equals(first)) {
                    select = index;
                }
                tabs.add(tab);
                fragments.add(fragment);
                View item = tab.createTabView(activity);
                // A null item is still added so that items keeps the same indices as tabs; it just
                // gets no place in the bar.
                items.add(item);
                if (item != null) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pager.setCurrentItem(index, animationEnabled);
                        }
                    });
                    // Width 0 with weight 1 gives every bar item an equal share of the width.
                    bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                // A tab whose class cannot be loaded, created or cast is logged and left out, and
                // the remaining tabs still load.
                LogUtils.e(TAG, "tab " + config + ": " + e);
            }
        }
        adapter = new AppShellAdapter(activity.getSupportFragmentManager());
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (!tabs.isEmpty()) {
            // Shows the chosen tab without animation and marks its item; setting current here
            // makes select ignore a page callback for that same position.
            pager.setCurrentItem(select, false);
            current = select;
            markSelected();
        }
    }

    private static TabModule readTabs(Activity activity) {
        try (InputStream in = activity.getAssets().open(TAB_CONFIG); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one string for the JSON
            // parser.
            TabModule module = JSON.parseObject(scanner.useDelimiter("\\A").next(), TabModule.class);
            return module != null ? module : new TabModule();
        } catch (Exception e) {
            LogUtils.w(TAG, "no tab table: " + e);
            return new TabModule();
        }
    }

    private void select(int position) {
        // Selecting the current position again does nothing, so no tab is left and then
        // re-entered.
        if (position == current) {
            return;
        }
        // current is -1 before the first selection and after onDestroy, and then there is no tab
        // to leave.
        if (current >= 0) {
            tabs.get(current).onLeaveTab();
        }
        current = position;
        markSelected();
        tabs.get(position).onEnterTab();
    }

    /** The shown tab's item (its icon's selector) looks selected, the others not. */
    private void markSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                items.get(i).setSelected(i == current);
            }
        }
    }

    /**
     * The shown tab is entered while the screen is in front and left while it is not.
     */
    public void onResume() {
        // Nothing runs when no tab is selected, that is, when there are no tabs or after
        // onDestroy.
        if (current >= 0) {
            tabs.get(current).onEnterTab();
        }
    }

    public void onPause() {
        if (current >= 0) {
            tabs.get(current).onLeaveTab();
        }
    }

    public static ShellPage create(Activity activity, int containerId) {
        // The activity must be a FragmentActivity, because the adapter needs its support fragment
        // manager. containerId must name a ViewGroup already in the layout, or the cast or a null
        // container fails.
        return new ShellPage((FragmentActivity) activity, (ViewGroup) activity.findViewById(containerId));
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public Fragment getCurrentFragment() {
        // Asks the adapter for the fragment at the pager's current page.
        return adapter.getFragment(pager.getCurrentItem());
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
        // Resetting current stops onResume and onPause from calling into the tabs.
        current = -1;
    }
}
