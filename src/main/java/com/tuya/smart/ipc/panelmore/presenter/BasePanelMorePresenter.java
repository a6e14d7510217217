package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Presenter of a settings screen: holds its model and follows the screen's resume and pause.
 */
public class BasePanelMorePresenter extends BasePresenter {
    private IModel mModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    public void setmModel(IModel model) {
        mModel = model;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
