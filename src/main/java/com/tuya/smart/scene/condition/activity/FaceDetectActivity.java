/*
 * Shows person groups and single members as one selectable list and saves the chosen entries
 * through the presenter when the toolbar's next button is tapped. The presenter, created after the
 * view, fills the list through one of two updateDataList overloads. Both give unnamed entries a
 * placeholder name and split them into groups and members; the second also restores selections
 * from existing scene conditions. Tapping a row toggles it in the adapter, and onDestroy releases
 * the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.adapter.FaceDetectAdapter;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceDetectPresenter;

public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {
    public static final String EXTRA_CONDTIONS_DATA = "extra_condtions_data";
    private RecyclerView mRcv_face;
    private FaceDetectAdapter mAdapter;
    private FaceDetectPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resLayoutId = R.layout.scene_activity_face_detect;
        setContentView(resLayoutId);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initMenu();
        setTitle(R.string.scene_select_member);

        initView();
        initPresenter();
    }

    private void initMenu() {
        // The base class's red save control is reused as a next button: its text and content
        // description are replaced, and the click saves the selection and closes the screen.
        TextView textView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FacePersonGroupBean> selectedMembers = mAdapter.getSelected();
                mPresenter.save(selectedMembers);
                finish();
            }
        });
        textView.setText(getString(R.string.next));
        textView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        mRcv_face = findViewById(R.id.rcv_face);
        mAdapter = new FaceDetectAdapter(this);
        mRcv_face.setAdapter(mAdapter);
        mRcv_face.setLayoutManager(new LinearLayoutManager(this));

        // A row tap only flips that entry's selection in the adapter; nothing is saved until next
        // is pressed.
        mAdapter.setOnItemClickListener(new FaceDetectAdapter.OnFaceDetectItemClickListener() {
            @Override
            public void onItemClick(FacePersonGroupBean faceGroup) {
                mAdapter.toggleItem(faceGroup);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new FaceDetectPresenter(this, this);
        mPresenter.init();
    }

    @Override
    public void onDestroy() {
        // mPresenter is only set once initPresenter has run, hence the null check before releasing
        // it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> mFacePersonGroupBeanList) {
        // addFaceData does not redraw, so the list is refreshed here.
        addFaceData(mFacePersonGroupBeanList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts entries by type: only an exact, case-sensitive "GROUP" goes to groups; any other type,
     * null included, goes to members. Order within each list follows the input.
     */
    private void addFaceData(ArrayList<FacePersonGroupBean> mFacePersonGroupBeanList) {
        List<FacePersonGroupBean> groups = new ArrayList<>();
        List<FacePersonGroupBean> members = new ArrayList<>();
        for (FacePersonGroupBean face : mFacePersonGroupBeanList) {
            // Null or empty names are replaced by a localized placeholder, changing the passed-in
            // bean itself.
            if (TextUtils.isEmpty(face.getName())) {
                face.setName(getResources().getString(R.string.scene_unnamed));
            }
            if (TextUtils.equals("GROUP", face.getType())) {
                groups.add(face);
            } else {
                members.add(face);
            }
        }
        mAdapter.setData(groups, members);
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> mFacePersonGroupBeanList, List<SceneCondition> conditions) {
        addFaceData(mFacePersonGroupBeanList);
        List<Integer> idexs = new ArrayList<>();
        // Each condition adds indexes according to its expr: one element adds -1; two elements
        // with a three-item string list as the second add every comma-separated number from the
        // third item, so "0,2" adds 0 and 2; any other shape adds nothing.
        for (SceneCondition sceneCondition : conditions) {
            List<Object> expr = sceneCondition.getExpr();
            if (expr.size() == 1) {
                idexs.add(-1);
            } else if (expr.size() == 2) {
                Object object = expr.get(1);
                // The second element must be a List, or this cast throws ClassCastException.
                List<String> exprArr = (List<String>) object;
                if (exprArr.size() == 3) {
                    // the third element holds the comma-separated selected indexes
                    String memberGroups = exprArr.get(2);
                    String[] slect = memberGroups.split(",");
                    for (String str : slect) {
                        // Each piece must be a plain integer; "1, 2" yields " 2", which makes
                        // Integer.valueOf throw NumberFormatException.
                        idexs.add(Integer.valueOf(str));
                    }
                }
            }
        }
        // Data is set by addFaceData first, then the indexes, and a single notifyDataSetChanged
        // redraws both.
        mAdapter.setSelectedIndexes(idexs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }
}
