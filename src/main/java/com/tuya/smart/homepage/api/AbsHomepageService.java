package com.tuya.smart.homepage.api;

import unnamed.BaseService;

/**
 * Lets other modules tell the home page that its content changed.
 */
public abstract class AbsHomepageService extends BaseService {

    public abstract void onRoomRelationChanged();

    public abstract void onCreateFamilySuccess();

    public abstract void onFamilyDevsChanged();

    public abstract void onNetChangedUpdateCache();
}
