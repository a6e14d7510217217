package com.tuya.smart.panel.firmware.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.firmware.view.TextProgressBar;

import unnamed.BaseFragment;

public abstract class OTABaseFragment extends BaseFragment {
    private static String logTag = "OTABaseFragment";

    protected TextView titleView;
    protected TextView infoView;
    protected TextView againView;
    protected ImageView infoIcon;
    protected TextProgressBar progressBar;
    protected ImageView deviceIcon;
    protected RelativeLayout installLayout;
    protected TextView installFinishView;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public OnFragmentInteractionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View overallView = inflater.inflate(R.layout.ota_fragment_base, container, false);
        // The toolbar is looked up first and the views are bound before the subclass hooks run, so
        // initContent and initData can use the protected view fields.
        initToolbar(overallView);
        bindViews(overallView);
        initContent();
        initData();
        return overallView;
    }

    protected void bindViews(View view) {
        setTitle(getContext().getString(R.string.ota_firmware_update));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        titleView = view.findViewById(R.id.tv_ota_title);
        infoView = view.findViewById(R.id.tv_ota_info);
        againView = view.findViewById(R.id.tv_ota_again);
        infoIcon = view.findViewById(R.id.iv_info);
        progressBar = view.findViewById(R.id.pb_tranfer);
        deviceIcon = view.findViewById(R.id.iv_device);
        installLayout = view.findViewById(R.id.rl_install);
        installFinishView = view.findViewById(R.id.tv_install_finish);
    }

    protected abstract void initContent();
    protected abstract void initData();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host cannot receive step URIs; OTAActivity implements
        // the interface.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void initToolbar(View view) {
        // The lookup is done only once; if the layout has no toolbar, a warning is logged and
        // mToolBar stays null.
        if (mToolBar == null) {
            mToolBar = view.findViewById(R.id.toolbar_top_view);
            if (mToolBar == null) {
                L.w(logTag, "BaseActivity.getToolbarTopView().Must include ToolbarTopView layout in content view");
            } else {
                mTitleColor = getContext().getResources().getColor(R.color.ota_ipc_font_black);
                TextView textView = mToolBar.findViewById(R.id.toolbar_title);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment cannot call back into its old activity.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
