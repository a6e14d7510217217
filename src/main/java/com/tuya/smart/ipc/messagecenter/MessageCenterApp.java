/*
 * Routes a string url to one of the camera message activities and starts it through IntentUtils
 * with the caller's bundle and request code. Four urls pick an activity directly. msg_media_play
 * instead copies the incoming message extras (devId, mediaUrl, msgTime, msgTitle, msgId and the
 * show flags) onto the keys that BaseCameraMediaActivity reads, then picks the activity from the
 * numeric type. The bundle is changed in place, so the started activity receives both the original
 * keys and the mapped ones.
 */
package com.tuya.smart.ipc.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;

import unnamed.AppRouteModule;

public class MessageCenterApp extends AppRouteModule {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // Stays null unless one of the url branches below assigns a class.
        Class<?> activityClass = null;
        if (TextUtils.equals(url, "camera_video_panel")) {
            activityClass = CameraVideoActivity.class;
        } else if (TextUtils.equals(url, "camera_audio_panel")) {
            activityClass = CameraAudioActivity.class;
        } else if (TextUtils.equals(url, "camera_photo_panel")) {
            activityClass = CameraPhotoActivity.class;
        } else if (TextUtils.equals(url, "camera_message_panel")) {
            activityClass = IPCCameraMessageCenterActivity.class;
        } else if (TextUtils.equals(url, "msg_media_play") && bundle != null) {
            // Map the generic message extras onto the media activity extras
            String typeStr = bundle.getString("type");
            // A missing or empty type skips all mapping. A non-numeric type such as "x1" returns
            // before any activity is started.
            if (!TextUtils.isEmpty(typeStr)) {
                int type;
                try {
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                // The keys written here are the ones BaseCameraMediaActivity.initData reads back
                // from its Intent.
                bundle.putString("extra_camera_uuid", bundle.getString("devId"));
                bundle.putString("message_media_url", bundle.getString("mediaUrl"));
                bundle.putInt("message_media_type", type);
                String msgTime = bundle.getString("msgTime");
                // An unparsable msgTime falls back to 0. An empty msgTime leaves
                // message_media_date unset, and initData then reads its default of 0.
                if (!TextUtils.isEmpty(msgTime)) {
                    long date;
                    try {
                        date = Long.parseLong(msgTime);
                    } catch (NumberFormatException e) {
                        date = 0;
                        e.printStackTrace();
                    }
                    bundle.putLong("message_media_date", date);
                }
                bundle.putString("message_media_title", bundle.getString("msgTitle"));
                String msgId = bundle.getString("msgId");
                bundle.putString("message_media_id", msgId);

                // showDelete is stored inverted under message_obj, which hides the delete button when true.
                String showDelete = bundle.getString("showDelete");
                if (!TextUtils.isEmpty(showDelete)) {
                    boolean boolShowDelete = false;
                    try {
                        boolShowDelete = Boolean.parseBoolean(showDelete);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, showDelete "true" stores message_obj false, so the media screen
                    // shows the delete button.
                    bundle.putBoolean("message_obj", !boolShowDelete);
                }

                String showShare = bundle.getString("showShare");
                if (!TextUtils.isEmpty(showShare)) {
                    // Unlike showDelete, this flag keeps its own key and is not inverted.
                    boolean boolShowShare = true;
                    try {
                        boolShowShare = Boolean.parseBoolean(showShare);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putBoolean("showShare", boolShowShare);
                }

                String showDownload = bundle.getString("showDownload");
                if (!TextUtils.isEmpty(showDownload)) {
                    boolean boolShowDownload = false;
                    try {
                        boolShowDownload = Boolean.parseBoolean(showDownload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putBoolean("showDownload", boolShowDownload);
                }

                // Type 0 selects video, 1 audio and 2 photo. Any other number chooses no class.
                if (type == 0) {
                    activityClass = CameraVideoActivity.class;
                } else if (type == 1) {
                    activityClass = CameraAudioActivity.class;
                } else if (type == 2) {
                    activityClass = CameraPhotoActivity.class;
                }
            }
        }
        IntentUtils.startActivity(context, bundle, requestCode, activityClass);
    }
}
