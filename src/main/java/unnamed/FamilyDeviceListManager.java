package unnamed;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.component.tab.PagerTab;

/**
 * The pager of the scene device picker, one page per room, with the room tabs above it.
 */
public class FamilyDeviceListManager {
    private final ViewPager pager;
    private RoomDeviceAdapter adapter;
    private PagerTab pagerTab;

    public FamilyDeviceListManager(Context context) {
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
    }

    public void setAdapter(RoomDeviceAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
    }

    public ViewPager getPages() {
        return pager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        this.pagerTab = pagerTab;
    }

    public View getView() {
        return pager;
    }

    /**
     * Redraws the pages and their tabs after the rooms or devices changed.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (pagerTab != null) {
            pagerTab.setViewPager(pager);
        }
    }

    public void onDestroy() {
        pager.setAdapter(null);
    }
}
