/*
 * Fetches from the cloud which data points of a linked device follow a main device. It turns the
 * linked device's boolean data points into switches, checking those ids, and hands them to the
 * view. The done menu item saves the chosen ids and, on success, closes with RESULT_OK. Both
 * requests go through one PanelBusiness, whose onDestroy the owner calls through this class's
 * onDestroy. On failure, the server's error message is shown as a toast and the view is left as it
 * was.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.panel.base.view.ISettingLinkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Which switches of a linked device follow the main device.
 */
public class LinkPresenter {
    private final Activity mActivity;
    private final ISettingLinkView mView;
    private final PanelBusiness mBusiness = new PanelBusiness();

    public LinkPresenter(Activity activity, ISettingLinkView view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * The boolean data points of a device, as switches.
     */
    static List<MenuSwitchBean> switches(String devId, List<String> checked) {
        // The order follows the schema map's iteration, and a device with no cached schema gives
        // an empty list.
        List<MenuSwitchBean> list = new ArrayList<>();
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        if (schema != null) {
            for (SchemaBean dp : schema.values()) {
                // Only data points of schema type "bool" become switches, so a checked id that is
                // not a bool point is not shown.
                if ("bool".equals(dp.getSchemaType())) {
                    list.add(new MenuSwitchBean(dp.getId(), dp.getName(), checked.contains(dp.getId())));
                }
            }
        }
        return list;
    }

    public void loadLinkInfo(final String mainId, final String linkId) {
        mBusiness.getLinkDps(mainId, linkId, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> dpIds, String apiName) {
                LinkInfoBean bean = new LinkInfoBean();
                bean.setMainDevId(mainId);
                bean.setLinkDevId(linkId);
                // The switches come from the linked device's schema, checked wherever the server
                // listed that data point id.
                bean.setSwitches(switches(linkId, dpIds));
                mView.updateData(bean);
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<String> dpIds, String apiName) {
                ToastUtil2.showToast(mActivity, response.getErrorMsg());
            }
        });
    }

    /**
     * The done item saves the chosen switches and closes.
     */
    public boolean handleMenuClick(int itemId, String mainId, String linkId, List<String> dpIds) {
        if (itemId != R.id.action_done) {
            // Returning false leaves every other menu item to the caller's own handling.
            return false;
        }
        mBusiness.saveLinkDps(mainId, linkId, dpIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                mActivity.setResult(Activity.RESULT_OK);
                mView.finish();
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil2.showToast(mActivity, response.getErrorMsg());
            }
        });
        // The click counts as handled at once, while the screen closes later, only if the save
        // succeeds.
        return true;
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
