/*
 * Contract for saving, reading and removing the current User, checking login state and session,
 * and setting an IUserStorage handler.
 */
package com.tuya.sdk.user.model;

import com.tuya.smart.android.user.api.IUserStorage;
import com.tuya.smart.android.user.bean.User;

/**
 * 用户基础保存的model
 */
public interface IUser {

    boolean saveUser(User user);

    User getUser();

    boolean isLogin();

    String getSession();

    boolean removeUser();

    void setStorageHandler(IUserStorage userStorage);
}
