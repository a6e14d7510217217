/*
 * Publishes up to three dynamic launcher shortcuts, each an intent to an in-app router action
 * carrying a url extra and a flag marking it as coming from a shortcut. The parallel static arrays
 * are read together: index i supplies one shortcut's id, url, labels, disabled message and icon.
 * The entry at index 1 is added only when the device capability manager reports speech support.
 */
package com.tuya.smart.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceCapabilityManager;

public class ShortcutsService extends AbsShortcutsService {

    /**
     * All six arrays must keep the same length and order, because buildShortcut reads each with
     * one index and the loop bound comes from shortcutNames.
     */
    private static final int[] shortLabelResIds = {R.string.ty_shortcut_message,
                                      R.string.ty_shortcut_voice,
                                      R.string.ty_shortcut_adddevice};
    private static final int[] longLabelResIds = {R.string.ty_shortcut_message,
                                     R.string.ty_shortcut_voice,
                                     R.string.ty_shortcut_adddevice};
    private static final int[] disabledMessageResIds = {R.string.ty_shortcut_message,R.string.ty_shortcut_voice,R.string.ty_shortcut_adddevice};
    private static final int[] iconResIds = {R.drawable.shortcuts_message_center,R.drawable.shortcuts_speech,R.drawable.shortcuts_config};
    private static final String[] shortcutUrls = {"tuyaSmart://messageCenter","tuyaSmart://speech_shortcut", "tuyaSmart://config_device"};
    private static final String[] shortcutNames = {"messageCenter", "speech","config"};


    private static ShortcutInfo buildShortcut(Context context, int index){
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.putExtra("url", shortcutUrls[index]);
        intent.putExtra("isFromShortCut",true);
        // Restricting the intent to this app's package stops the router action from resolving to
        // another app.
        intent.setPackage(context.getPackageName());
        return new ShortcutInfo.Builder(context, shortcutNames[index])
            .setShortLabel(context.getString(shortLabelResIds[index]))
            .setLongLabel(context.getString(longLabelResIds[index]))
            .setIcon(Icon.createWithResource(context, iconResIds[index]))
            .setDisabledMessage(context.getString(disabledMessageResIds[index]))
            .setIntent(intent)
            .build();
    }

    @Override
    public void initShortcutsConfig(Context context) {
        // Shortcut APIs exist from API 25 on; on older versions nothing is published.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    List<ShortcutInfo> shortcutInfos = new ArrayList<>();
                    for (int i = 0; i < shortcutNames.length; i++) {
                        // the speech shortcut is only added when speech is supported
                        if (i == 1) {
                            if (DeviceCapabilityManager.getInstance(context).isSupportSpeech()) {
                                shortcutInfos.add(buildShortcut(context, i));
                            } else {
                                continue;
                            }
                        } else {
                            shortcutInfos.add(buildShortcut(context, i));
                        }
                    }
                    // setDynamicShortcuts replaces the app's whole dynamic set, so a speech
                    // shortcut published earlier disappears once speech support is no longer
                    // reported.
                    shortcutManager.setDynamicShortcuts(shortcutInfos);
                }
            }catch(NoSuchMethodError e2){
                L.e(ShortcutsService.class.getName(),"Rom not support Shortcuts.");
            }
        }
    }
}
