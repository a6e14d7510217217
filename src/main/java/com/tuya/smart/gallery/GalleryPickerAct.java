/*
 * Hosts a multi-select image picker screen that reads allowed MIME types, a selection limit and a
 * grid column count from the launching intent, asks for storage read permission when needed, then
 * fills its container with a GalleryPickFragment. One GalleryPickManager is shared by every
 * fragment it creates, so selections carry across album switches made through the album popup.
 * Selection changes update the confirm button count, and confirming returns the chosen paths with
 * their orientations as the activity result.
 */
package com.tuya.smart.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.GalleryPickManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import unnamed.AlbumPopupManager;
import unnamed.GalleryPickFragment;
import unnamed.PreviewLauncher;

/**
 * 图片选择类
 */
public class GalleryPickerAct extends BaseActivity {

    /**
     * Intent extra keys that callers use to configure the picker; the image-type list is read only
     * when the ALL_IMG_TYPE flag is true.
     */
    public static final String ALL_IMG_TYPE = "all_img";
    public static final String IMG_TYPE_LIST = "imge_type_list";
    public static final String MAX_PICKER = "max_picker";
    public static final String SPAN_COUNT = "span_count";

    private int mMaxPickerCount;
    private int mSpanCount;
    private ArrayList<String> mImgSelectType;

    /**
     * Starts at "-1" while the first fragment, which is built without a bucket id, is shown;
     * picking an album replaces it with that album's id.
     */
    private String mCurrentBuckId = "-1";
    private GalleryPickManager mGalleryManager;
    private TextView mMoreAlbumTv;
    private View mMoreAlbumLy;
    private TextView mConfirmBtn;

    private AlbumPopupManager mAlbumListManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_ly);
        initToolbar();
        // Must run before the manager is built, since the manager takes the maximum selection
        // count parsed here.
        parseIntentArgs();

        mGalleryManager = new GalleryPickManager(mMaxPickerCount);
        mMoreAlbumTv = (TextView) findViewById(R.id.more_album);
        mMoreAlbumLy = findViewById(R.id.more_album_ly);
        mConfirmBtn = (TextView) findViewById(R.id.pick_confirm_btn);
        // -1 is PackageManager.PERMISSION_DENIED; below Android M the permission is granted at
        // install, so the content is shown at once, otherwise it is shown later from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0x13);
        } else {
            showContent();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getResources().getString(R.string.ty_gallery_title));
    }

    private void parseIntentArgs() {
        Intent intent = getIntent();
        // Unless ALL_IMG_TYPE is true, mImgSelectType stays null and that null is handed to the
        // fragments and the album popup; with the flag set but no list given, PNG and JPEG are
        // used.
        if (intent.getBooleanExtra(ALL_IMG_TYPE, false)) {
            ArrayList<String> imgTypeList = intent.getStringArrayListExtra(IMG_TYPE_LIST);
            if (imgTypeList != null && !imgTypeList.isEmpty()) {
                mImgSelectType = imgTypeList;
            } else {
                String[] requestTypeArray = {"image/png", "image/jpeg"};
                mImgSelectType = new ArrayList<>(Arrays.asList(requestTypeArray));
            }
        }
        // Defaults are up to 9 images in a 4-column grid.
        mMaxPickerCount = intent.getIntExtra(MAX_PICKER, 9);
        mSpanCount = intent.getIntExtra(SPAN_COUNT, 4);
    }

    private void showContent() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        final GalleryPickFragment mGalleryPickFragment = new GalleryPickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("footer_height", 0);
        bundle.putStringArrayList("img_type", mImgSelectType);
        bundle.putInt("span_count", mSpanCount);
        mGalleryPickFragment.setArguments(bundle);
        // Callbacks from the shared manager: selection changes relabel the confirm button, and
        // preview requests open a preview over this activity's fragment manager.
        mGalleryManager.setGalleryPickListener(new GalleryPickManager.GalleryPickListener() {
            @Override
            public void onSelectChanged(boolean fromPreview) {
                int size = mGalleryManager.getSelectedCount();
                String text;
                // With 3 images selected the label is the confirm string followed by "(3)"; at
                // zero it is the bare confirm string.
                if (size > 0) {
                    text = String.format(getResources().getString(R.string.ty_confirm) + "(%d)", size);
                } else {
                    text = getResources().getString(R.string.ty_confirm);
                }
                mConfirmBtn.setText(text);
            }

            @Override
            public void onPreview(String imagePath, int index, int span, int rotate) {
                PreviewLauncher previewLaucher = new PreviewLauncher();
                previewLaucher.show(GalleryPickerAct.this.getSupportFragmentManager(), index, span, imagePath, rotate);
            }
        });

        mGalleryPickFragment.setGalleryPickManager(mGalleryManager);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.gallery_container, mGalleryPickFragment);
        transaction.commit();

        final AlbumListAdapter adapter = new AlbumListAdapter();
        mAlbumListManager = new AlbumPopupManager(this, adapter, mImgSelectType);
        adapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String buckName) {
                mAlbumListManager.dismiss();
                // Picking the album already shown only closes the popup; otherwise a new fragment
                // for that bucket replaces the current one, using the same manager so earlier
                // picks remain selected.
                if (!buckId.equals(mCurrentBuckId)) {
                    final GalleryPickFragment mGalleryPickFragment = new GalleryPickFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("footer_height", 0);
                    bundle.putString("buck_id", buckId);
                    bundle.putInt("span_count", mSpanCount);
                    bundle.putStringArrayList("img_type", mImgSelectType);
                    mGalleryPickFragment.setArguments(bundle);
                    mGalleryPickFragment.setGalleryPickManager(mGalleryManager);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.gallery_container, mGalleryPickFragment);
                    // Commits even if the activity state was already saved, so a click arriving
                    // after onSaveInstanceState does not throw.
                    transaction.commitAllowingStateLoss();

                    mMoreAlbumTv.setText(buckName);
                    mCurrentBuckId = buckId;
                }
            }
        });

        mMoreAlbumLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlbumListManager.show();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                ArrayList<String> result = new ArrayList<>();
                ArrayList<Integer> orientations = new ArrayList<>();
                // Both lists are filled in the same loop, so entry i of each describes the same
                // image; their order is the iteration order of the manager's selected-images map.
                for (Map.Entry<Long, GalleryPickManager.PickedImage> data : mGalleryManager.getSelectedImages().entrySet()) {
                    result.add(data.getValue().path);
                    orientations.add(data.getValue().orientation);
                }
                intent.putStringArrayListExtra("pickImgs", result);
                intent.putIntegerArrayListExtra("orientations", orientations);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The request code is not checked; only a granted READ_EXTERNAL_STORAGE shows the content,
        // and a denial leaves the screen without a gallery fragment.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showContent();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup manager is created only in showContent, so it is null when permission was
        // never granted.
        if (mAlbumListManager != null) {
            mAlbumListManager.release();
        }
    }

    @Override
    public String getPageName() {
        return "GalleryPickerAct";
    }
}
