/*
 * Supplies a two-page pager for creating a smart scene: page 0 lists condition types and page 1
 * lists action types, and each row passes its tap to one method of
 * OnConditionAndActionClickListener. Views are inflated on demand in instantiateItem, and a few
 * rows are cached in fields so that updateItemVisibility and setActionDisabled can restyle them
 * later. The face-detect and family flags are also stored, so a condition page inflated after
 * updateItemVisibility still opens with the right rows shown. Taps made before setClickListener is
 * called are ignored.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.R;

import unnamed.GeofenceUtil;
import unnamed.ValueFormatter;

public class SmartCreateAdapter extends PagerAdapter {
    private Context context;

    private OnConditionAndActionClickListener listener;

    /**
     * Both flags start false, so the face-detect and family rows stay hidden until
     * updateItemVisibility turns them on.
     */
    private boolean hasFamily = false;
    private boolean faceDetectSupported = false;
    /**
     * These four views stay null until their page has been inflated; the update methods check for
     * null before touching them.
     */
    private View faceDetectView;
    private View familyGoHomeView;
    private View actionPageView;
    private View deviceStatusView;

    public SmartCreateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView;
        // Any position other than 0 gets the action page; with getCount fixed at 2, that can only
        // be position 1.
        if (position == 0) {
            contentView = View.inflate(context, R.layout.scene_view_create_condition, null);
            bindConditionClicks(contentView);

        } else {
            contentView = View.inflate(context, R.layout.scene_view_create_action, null);
            // Cached so setActionDisabled can reach the send-message row after inflation.
            actionPageView = contentView;
            bindActionClicks(contentView);
        }
        // The page was inflated with a null parent, so this addView is what attaches it to the
        // pager.
        container.addView(contentView);
        return contentView;

    }

    private void bindActionClicks(View contentView) {
        contentView.findViewById(R.id.ll_execute_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.executeDevice();
                }
            }
        });

        contentView.findViewById(R.id.ll_execute_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.executeSmart();
                }
            }
        });

        contentView.findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.sendMessage();
                }
            }
        });

        contentView.findViewById(R.id.ll_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.delay();
                }
            }
        });
    }

    public void setActionDisabled(boolean disable) {
        if (actionPageView != null) {
            // Only the look changes: the row fades to 40% opacity and the disable icon replaces
            // the arrow, while its click listener still fires. Called before page 1 exists, this
            // method has no effect.
            actionPageView.findViewById(R.id.ll_send_message).setAlpha(disable ? 0.4f : 1f);
            actionPageView.findViewById(R.id.iv_disable).setVisibility(disable ? View.VISIBLE : View.GONE);
            actionPageView.findViewById(R.id.iv_arrow).setVisibility(disable ? View.GONE : View.VISIBLE);
        }
    }

    private void bindConditionClicks(View contentView) {
        contentView.findViewById(R.id.ll_click_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickExecute();
                }
            }
        });

        contentView.findViewById(R.id.ll_weather_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onWeatherChange();
                }
            }
        });

        View temperChange = contentView.findViewById(R.id.ll_position_change);
        // position condition needs geofence support, a maps API key and the resource flag
        if (GeofenceUtil.isSupported()
                && !TextUtils.isEmpty(ValueFormatter.getMetaData("com.google.android.geo.API_KEY", context))
                && context.getResources().getBoolean(R.bool.is_geofence_support)) {
            // If any of the three checks fails, the row keeps the visibility set in the layout;
            // its click listener is attached either way.
            temperChange.setVisibility(View.VISIBLE);
        }

        temperChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onPositionChange();
                }
            }
        });

        contentView.findViewById(R.id.ll_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTimer();
                }
            }
        });

        // Cached so updateItemVisibility can change its background drawable.
        deviceStatusView = contentView.findViewById(R.id.ll_device_status_change);
        deviceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDeviceStatusChange();
                }
            }
        });

        faceDetectView = contentView.findViewById(R.id.ll_device_face_detect);
        // Applies the stored flag, so a page inflated after updateItemVisibility still matches it.
        faceDetectView.setVisibility(faceDetectSupported ? View.VISIBLE : View.GONE);
        faceDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.faceDetect();
                }
            }
        });

        familyGoHomeView = contentView.findViewById(R.id.ll_device_family_go_home);
        familyGoHomeView.setVisibility(hasFamily ? View.VISIBLE : View.GONE);
        familyGoHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.memberGoHome();
                }
            }
        });

    }

    /**
     * Stores the flags for pages not yet inflated and updates any condition rows that already
     * exist.
     */
    public void updateItemVisibility(boolean isSupportFaceDetect, boolean isReconition) {
        faceDetectSupported = isSupportFaceDetect;
        hasFamily = isReconition;

        if (faceDetectView != null) {
            faceDetectView.setVisibility(isSupportFaceDetect ? View.VISIBLE : View.GONE);
        }

        if (familyGoHomeView != null) {
            familyGoHomeView.setVisibility(isReconition ? View.VISIBLE : View.GONE);
        }


        // bindConditionClicks sets all three rows together, so a non-null deviceStatusView means
        // familyGoHomeView and faceDetectView are non-null too. With both flags true, the family
        // row gets the _bottom selector; with only face detect, the face-detect row gets it. With
        // neither flag, or with family alone, backgrounds are left unchanged.
        if (deviceStatusView != null && isSupportFaceDetect && isReconition) {
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
            familyGoHomeView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
        } else if (deviceStatusView != null && !isReconition && isSupportFaceDetect) {
            faceDetectView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, as returned by instantiateItem.
        container.removeView((View) object);
    }

    public void setClickListener(OnConditionAndActionClickListener listener) {
        this.listener = listener;
    }


    /**
     * One callback per row: the first seven serve the page 0 conditions and the last four serve
     * the page 1 actions.
     */
    public interface OnConditionAndActionClickListener {

        void onClickExecute();

        void onWeatherChange();

        void onPositionChange();

        void onTimer();

        void onDeviceStatusChange();

        void faceDetect();

        void memberGoHome();

        void executeDevice();

        void executeSmart();

        void sendMessage();

        void delay();
    }
}
