/*
 * Builds a HomeChangeMessage for each home change and publishes it through the inherited send.
 * Deletion, addition and rename use type codes 0, 1 and 2, and only the rename message carries the
 * new name.
 */
package com.tuya.sdk.home.event;

import com.tuya.smart.android.base.event.BaseEventSender;

import unnamed.HomeChangeMessage;

public class HomeEventSender extends BaseEventSender {

    /***
     * 家庭删除
     * @param homeId
     */
    public static void sendHomeDelete(long homeId) {
        HomeChangeMessage message = new HomeChangeMessage(homeId, 0);
        send(message);
    }


    /***
     * 家庭添加
     * @param homeId
     */
    public static void sendHomeAdd(long homeId) {
        HomeChangeMessage message = new HomeChangeMessage(homeId, 1);
        send(message);
    }


    /***
     * 家庭名称更新
     * @param homeId
     * @param name
     */
    public static void sendHomeUpdate(long homeId, String name) {
        HomeChangeMessage message = new HomeChangeMessage(homeId, name, 2);
        send(message);
    }
}
