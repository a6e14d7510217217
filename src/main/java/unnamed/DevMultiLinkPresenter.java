/*
 * Builds the page fragments for a multi-switch device, one per switch returned by
 * LinkPresenter.switches, and forwards the chooser pager's selected page index to the view.
 * getPagerList and getMultiList build the same pages and differ only in the boolean passed to
 * PanelSwitchFragment.newInstance.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.view.ClipViewPager;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches of a multi-switch device: a chooser card per switch, and for the chosen one the
 * devices linked to the device.
 */
public class DevMultiLinkPresenter {
    private final String mDevId;
    /**
     * Computed once in the constructor; both page lists follow its order, so a pager position
     * names the same switch in either list.
     */
    private final List<MenuSwitchBean> mSwitches;

    public DevMultiLinkPresenter(Context context, final IMultiDevLinkView view, ClipViewPager chooser, String devId) {
        mDevId = devId;
        // Called with an empty id list.
        mSwitches = LinkPresenter.switches(devId, new ArrayList<String>());
        chooser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index reaches the view unchanged.
                view.currentPosition(position);
            }
        });
    }

    public String getTitle() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns an empty title rather than null when the device is not cached.
        return device == null ? "" : device.getName();
    }

    public List<Fragment> getPagerList() {
        List<Fragment> pages = new ArrayList<>();
        for (MenuSwitchBean dp : mSwitches) {
            // Each call creates new fragments.
            pages.add(PanelSwitchFragment.newInstance(mDevId, dp.getTitle(), false));
        }
        return pages;
    }

    public List<Fragment> getMultiList() {
        List<Fragment> pages = new ArrayList<>();
        for (MenuSwitchBean dp : mSwitches) {
            pages.add(PanelSwitchFragment.newInstance(mDevId, dp.getTitle(), true));
        }
        return pages;
    }
}
