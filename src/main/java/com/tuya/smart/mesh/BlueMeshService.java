/*
 * Abstract mesh service: subclasses supply a more-manager, per-device listener registration keyed
 * by mesh device id, start and stop of mesh searching, and panel presenters built for an activity
 * and a mesh id.
 */
package com.tuya.smart.mesh;

import android.app.Activity;

import com.tuya.smart.sdk.api.IDevListener;

import unnamed.BaseService;

public abstract class BlueMeshService extends BaseService {
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    public abstract void registerMeshDevListener(String meshDevId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String meshDevId, IDevListener listener);

    public abstract void startMeshSearch();

    public abstract void stopMeshSearch();

    /**
     * Presenters are typed only as Object, so callers must cast to whatever type the
     * implementation returns.
     */
    public abstract Object getMeshPanelPresenter(Activity activity, String meshId);

    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String meshId);

    public abstract Object getMeshGroupPanelPresenter(Activity activity, String meshId, long targetId);
}
