/*
 * Builds two lists from the scene cache, one for manual scenes (adapter type 0) and one for
 * automations (type 1), plus an empty text shown when the home has no scenes. onCreateView wires
 * the views, registers with the SDK event bus and the home-change observer, then loads;
 * onDestroyView undoes both registrations and nulls manualAdapter, which the load callback checks
 * so that a late reply after the view is gone is dropped. Add and sort buttons open their screens,
 * and card taps come back through the adapters' click listener.
 */
package com.tuya.smart.scene.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.SceneAddChooseActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.ui.adapter.HomeSceneListAdapter;
import com.tuya.smart.sceneui.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.List;

import unnamed.SceneDataCache;
import unnamed.SceneMenuHelper;
import unnamed.ServiceManager;
import unnamed.ToastUtil2;
import unnamed.ValueFormatter;

/**
 * The scene tab: the current home's manual scenes (run by their execute text) and automations
 * (turned on and off by their switch); a card opens the scene in the editor. It loads again when
 * a page asks the shown pages to refresh and when another home becomes the current one.
 */
public class SceneListFragment extends Fragment implements HomeSceneListAdapter.ManualAndSmartClickListener {
    /**
     * Type 0 lists manual scenes and 1 automations; the sort buttons pass the same two values to
     * the sort screen.
     */
    private HomeSceneListAdapter manualAdapter;
    private HomeSceneListAdapter autoAdapter;
    private View emptyView;
    private SceneMenuHelper menuHelper;
    private AbsFamilyService familyService;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView.
     */
    private final OnFamilyChangeObserver familyObserver = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long homeId, String homeName) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_fragment_list, container, false);
        manualAdapter = new HomeSceneListAdapter(getContext(), 0);
        autoAdapter = new HomeSceneListAdapter(getContext(), 1);
        manualAdapter.setClickListener(this);
        autoAdapter.setClickListener(this);
        setList((RecyclerView) view.findViewById(R.id.rv_manual_scene), manualAdapter);
        setList((RecyclerView) view.findViewById(R.id.rv_auto_scene), autoAdapter);
        emptyView = view.findViewById(R.id.tv_scene_empty);
        view.findViewById(R.id.iv_scene_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SceneAddChooseActivity.getStartSceneAddIntent(getActivity()));
            }
        });
        view.findViewById(R.id.iv_manual_sort).setOnClickListener(sortClick(0));
        view.findViewById(R.id.iv_auto_sort).setOnClickListener(sortClick(1));
        // Built with a null second argument; it is only used by onSceneClick to run a scene.
        menuHelper = new SceneMenuHelper(getContext(), null);
        // Registering lets the bus call onEventMainThread; it must be paired with the unregister
        // in onDestroyView, or the bus keeps a reference to the fragment after its view is gone.
        TuyaSdk.getEventBus().register(this);
        // Looked up by the class's full name and cast; the same service instance is used again in
        // onDestroyView.
        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        familyService.registerFamilyShiftObserver(familyObserver);
        // First load; later loads come from the event bus and from home changes.
        refresh();
        return view;
    }

    private void setList(RecyclerView recyclerView, HomeSceneListAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private View.OnClickListener sortClick(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort screen gets the list type in the "type" extra: 0 for manual, 1 for
                // automation.
                startActivity(new Intent(getActivity(), SceneSortActivity.class).putExtra("type", type));
            }
        };
    }

    /**
     * Loads the current home's scenes again; nothing is loaded until a home is current.
     */
    public void refresh() {
        // A home id of 0 means no home is current, so nothing is requested and the lists keep what
        // they already show.
        if (ValueFormatter.getCurrentHomeId() == 0) {
            return;
        }
        SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes) {
                // onDestroyView sets manualAdapter to null, so a reply that arrives after the view
                // is gone stops here instead of touching dead views.
                if (manualAdapter == null) {
                    return;
                }
                // The lists are filled from the cache's split lists, not from the callback's own
                // arguments.
                manualAdapter.setScenes(SceneDataCache.getInstance().getManualScenes());
                autoAdapter.setScenes(SceneDataCache.getInstance().getAutoScenes());
                // Visibility depends on the full scene list, so the empty text hides as soon as
                // either list has a scene.
                emptyView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // getContext is null once the fragment is detached, and the toast is skipped then.
                if (getContext() != null) {
                    ToastUtil2.showToast(getContext(), errorMsg);
                }
            }
        });
    }

    @Override
    public void onSceneClick(int position, SmartSceneBean scene, TextView nameText, TextView executeText, CardView itemCard) {
        menuHelper.runScene(getActivity(), scene);
    }

    /**
     * A card opens its scene: automations in the automation editor, manual scenes in theirs.
     */
    @Override
    public void onSceneExecute(int position, SmartSceneBean scene, TextView textView, TextView textView1, ImageView imageView, CardView itemCard) {
        // The editor is started with an empty bundle and request code 0, so the scene is set in
        // the cache first.
        SceneDataCache.getInstance().setEditingScene(scene);
        SceneEditService service = (SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName());
        if (scene.isManual()) {
            service.gotoManulEditActivity(getActivity(), new Bundle(), 0);
        } else {
            service.gotoSmartEditActivity(getActivity(), new Bundle(), 0);
        }
    }

    @Override
    public void onSceneSwitch(final SmartSceneBean scene, final int pos) {
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil2.showToast(getContext(), error);
            }

            @Override
            public void onSuccess() {
                // The local flag flips only after the SDK confirms; the automation list is then
                // redrawn from the cache's list.
                scene.setEnabled(!scene.isEnabled());
                autoAdapter.setScenes(SceneDataCache.getInstance().getAutoScenes());
            }
        };
        // The state before the flip picks the call: an enabled scene is disabled and a disabled
        // one enabled.
        if (scene.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(scene.getId()).disableScene(callback);
        } else {
            TuyaHomeSdk.newSceneInstance(scene.getId()).enableScene(callback);
        }
    }

    /**
     * A page changed scenes (saved, deleted, sorted): the list loads again.
     */
    public void onEventMainThread(UIUpdateEventModel event) {
        // Any UIUpdateEventModel triggers a full reload; the event's content is not read.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // After these unregistrations and the null below, a load still in flight ends at the
        // manualAdapter check.
        TuyaSdk.getEventBus().unregister(this);
        familyService.unRegisterFamilyShiftObserver(familyObserver);
        manualAdapter = null;
        super.onDestroyView();
    }
}
