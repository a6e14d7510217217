// Stand-in for the device cloud SDK's account storage contract.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IUserStorage {
    boolean saveUser(User user);

    User getUser();

    boolean removeUser();
}
