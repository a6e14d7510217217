/*
 * Shared base for the camera message media screens. It builds the launch Intent for a media type,
 * inflates the common header layout and fills it from the Intent extras. initData takes the media
 * URL, or a hex-encoded fallback, and splits it into playUrl and encryptKey for subclasses. It
 * also formats the message time and uses message_obj to decide whether the delete button is shown.
 * Delete goes through a confirm dialog to the subclass's deleteMessage, and finishActivity hands
 * the message id back to the caller.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityNavigator;

/**
 * 智能消息相关页面基类
 */
public abstract class BaseCameraMediaActivity extends BaseCameraActivity {
    /**
     * Result code set by finishActivity. Its value 0 equals Activity.RESULT_CANCELED.
     */
    public static final int MESSAGE_DELETE = 0;
    private static final String TAG = "VideoActivity";
    protected static final float PIC_ASPECT_RATIO = 1.77f;
    /**
     * Part of the media URL before its last '@'. It stays empty when the URL contains no '@'.
     */
    protected String playUrl = "";
    /**
     * Part of the media URL after its last '@', read by subclasses together with playUrl.
     */
    protected String encryptKey = "";
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivDelete;

    private ImageView ivBack;

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Type 100 opens video with share and download off, and 101 opens audio with neither flag set.
     * Every other type opens photo with both flags on. All types carry the same media extras that
     * initData reads.
     */
    public static Intent getMediaActivity(String playurl, int type, String schema,
                                          Context context, String uuid, boolean obj,
                                          String time, long date, String title) {
        Intent intent;
        switch (type) {
            case 100:
                intent = new Intent(context, CameraVideoActivity.class);
                intent.putExtra("showShare", false);
                intent.putExtra("showDownload", false);
                break;
            case 101:
                intent = new Intent(context, CameraAudioActivity.class);
                break;
            default:
                intent = new Intent(context, CameraPhotoActivity.class);
                intent.putExtra("showShare", true);
                intent.putExtra("showDownload", true);
                break;
        }
        intent.putExtra("message_media_url", playurl);
        intent.putExtra("message_media_scheme", schema);
        intent.putExtra("extra_camera_uuid", uuid);
        intent.putExtra("message_obj", obj);
        intent.putExtra("message_media_title", time);
        intent.putExtra("message_media_date", date);
        intent.putExtra("message_media_id", title);
        intent.putExtra("message_media_type", type);
        return intent;
    }

    /**
     * setContentView must run before initView so that findViewById finds the header views, and
     * initView must run before initData, which uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_message_media);
        initView();
        initData();
    }

    @Override
    public void checkDevId() {

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.album_title);
        tvSubTitle = (TextView) this.findViewById(R.id.album_subtitle);
        ivDelete = (ImageView) this.findViewById(R.id.album_delete);
        ivBack = (ImageView) this.findViewById(R.id.album_back);
    }

    private void initData() {
        final String id = getIntent().getStringExtra("message_media_id");
        // When message_obj is true the delete button is hidden and its listener cleared, so no
        // delete can be triggered from this screen.
        if (getIntent().getBooleanExtra("message_obj", false)) {
            ivDelete.setVisibility(View.GONE);
            ivDelete.setOnClickListener(null);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirm(id);
                }
            });
        }

        long valueTime = getIntent().getLongExtra("message_media_date", 0);
        String title = getIntent().getStringExtra("message_media_title");
        String mediaUrl = getIntent().getStringExtra("message_media_url");
        // The hex extra is consulted only when message_media_url is empty. The decoded bytes use
        // the platform default charset, and a null decode leaves mediaUrl empty.
        if(TextUtils.isEmpty(mediaUrl)) {
            String hexUrl = getIntent().getStringExtra("hexUrl");
            if(!TextUtils.isEmpty(hexUrl)) {
                byte[] bytes = HexUtil.hexStringToBytes(hexUrl);
                if (bytes != null) {
                    mediaUrl = new String(bytes);
                }
            }
        }

        if (!TextUtils.isEmpty(mediaUrl)) {
            // The URL is split at its last '@'. For example, "a@b/c@k1" gives playUrl "a@b/c" and
            // encryptKey "k1", so an earlier '@' stays in the play URL.
            if (mediaUrl.contains("@")) {
                playUrl = mediaUrl.substring(0, mediaUrl.lastIndexOf((int) '@'));
                encryptKey = mediaUrl.substring(mediaUrl.lastIndexOf((int) '@') + 1);
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // message_media_date holds seconds, so it is scaled to milliseconds. The clock text uses
        // the device's default time zone, and a missing date formats epoch 0 in that zone.
        String strTime = sdf.format(new Date(valueTime * 1000));
        tvSubTitle.setText(strTime);
        tvTitle.setText(title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.back(BaseCameraMediaActivity.this);
            }
        });

    }

    /**
     * Every call puts the message id under "id" with result code MESSAGE_DELETE, so the caller
     * receives the id whether or not a delete happened.
     */
    @Override
    public void finishActivity() {
        String id = getIntent().getStringExtra("message_media_id");
        Intent intent = new Intent();
        intent.putExtra("id", id);
        setResult(MESSAGE_DELETE, intent);
        super.finishActivity();
    }

    /**
     * Confirming passes the id captured in initData to the subclass's deleteMessage. Both
     * callbacks return true.
     */
    private void showConfirm(final String id) {

        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ipc_album_delete_hint),
                getString(R.string.ty_delete), getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                deleteMessage(id);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });

    }

    /**
     * 删除消息，子类实现删除逻辑
     */
    abstract void deleteMessage(String id);

}
