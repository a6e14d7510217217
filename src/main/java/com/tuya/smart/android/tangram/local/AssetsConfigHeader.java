/*
 * Loads an encrypted config file from the app assets at parentName/sourceFileName and decrypts it
 * with the key from SecurityKeyStore. mCtx, valid and sourceFileName come from ConfigHeader.
 */
package com.tuya.smart.android.tangram.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tuya.smart.android.tangram.utils.EventUtil;
import com.tuya.smart.android.tangram.utils.SecurityKeyStore;
import com.tuya.smart.android.tangram.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class AssetsConfigHeader extends ConfigHeader {
    private String parentName;

    public AssetsConfigHeader(Context context, String parentName, String fileName) {
        super(context, fileName);
        this.parentName = parentName;
    }


    @Override
    public String loadConfigContent() {
        // Stays empty when valid is false, when the asset cannot be read or is empty, and when
        // decryption fails.
        String config = "";
        AssetManager assets = mCtx.getAssets();
        if (valid) {
            String content;
            try {
                content = Util.readString(assets.open(parentName + "/" + sourceFileName));
            } catch (Exception e) {
                e.printStackTrace();
                content = "";
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    config = Util.decrypt(SecurityKeyStore.loadKey(), content);
                } catch (Exception e) {
                    // A decryption failure is logged and sent as an event with the exception
                    // message under "data", and config stays empty.
                    e.printStackTrace();
                    Map<String,String> props = new HashMap<>();
                    props.put("data",e.getMessage());
                    EventUtil.event("4euf1BMV41t0jzBaj0gzG",props);
                }
            } else {
                config = content;
            }
        }
        return config;
    }
}
