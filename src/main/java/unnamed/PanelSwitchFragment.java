/*
 * Builds a plain vertical view for one switch: a title text and, when the links flag is set, one
 * extra text row for each linked device that the device cache knows. newInstance packs the device
 * id, title and flag into the arguments, and onCreateView reads them back. The linked ids come
 * from an asynchronous request on mBusiness, whose onDestroy is called each time the view is torn
 * down.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * One switch of a multi-switch device: its name, and with "links" the devices linked to it.
 */
public class PanelSwitchFragment extends Fragment {
    /**
     * Created once with the fragment, so a fragment whose view is rebuilt keeps using the same
     * object after onDestroy was called on it.
     */
    private final PanelBusiness mBusiness = new PanelBusiness();

    /**
     * The values go through the argument Bundle rather than fields so that they survive when the
     * framework re-creates the fragment.
     */
    public static PanelSwitchFragment newInstance(String devId, String title, boolean links) {
        PanelSwitchFragment fragment = new PanelSwitchFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        args.putString("title", title);
        args.putBoolean("links", links);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(getArguments().getString("title"));
        layout.addView(title);
        if (getArguments().getBoolean("links")) {
            mBusiness.getLinks(getArguments().getString("devId"), new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onSuccess(BusinessResponse response, ArrayList<String> ids, String apiName) {
                    for (String id : ids) {
                        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                        // Ids the cache does not know are skipped; getContext() is null once the
                        // fragment is detached, and then no row is added for this id or any later
                        // one.
                        if (device != null && getContext() != null) {
                            TextView row = new TextView(getContext());
                            row.setText(device.getName());
                            layout.addView(row);
                        }
                    }
                }

                // A failed request leaves the view with only the title.
                @Override
                public void onFailure(BusinessResponse response, ArrayList<String> ids, String apiName) {
                }
            });
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // mBusiness is told to finish before the base class tears down the view.
        mBusiness.onDestroy();
        super.onDestroyView();
    }
}
