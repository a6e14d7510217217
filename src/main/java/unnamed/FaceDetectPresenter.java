/*
 * Builds the face-recognition scene condition for the camera in the launching intent. init asks
 * the SDK for the current home's members and turns each into a "MEMBER" FacePersonGroupBean. It
 * hands the view that list, plus the stored condition at position when that condition is a face
 * condition. save turns the chosen beans into an expression list and display text, then stores the
 * condition through ConditionOperatePresenter.putCondition. The constructor reads devId and
 * position from the intent once; save then keeps whatever position putCondition returns, so a
 * later save uses that value instead of the intent's.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A face recognition condition of the camera in extra "devId": any face, or the chosen home
 * members it knows. Put into the editing scene at extra "position" (-1 adds it).
 */
public class FaceDetectPresenter {
    private final Activity activity;
    private final IFaceDetectView view;
    private final String devId;
    /**
     * Not final: save overwrites it with the result of putCondition, and both init and later saves
     * read the new value.
     */
    private int position;

    public FaceDetectPresenter(Activity activity, IFaceDetectView view) {
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra("devId");
        position = activity.getIntent().getIntExtra("position", -1);
    }

    public void init() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(ValueFormatter.getCurrentHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                ArrayList<FacePersonGroupBean> faces = new ArrayList<>();
                for (MemberBean member : memberBeans) {
                    faces.add(new FacePersonGroupBean((int) member.getMemberId(), member.getName(), "MEMBER"));
                }
                SceneCondition condition = ConditionOperatePresenter.getCondition(position);
                // Only a condition of entity type 9, the type save writes, is given back as the
                // preselection. Any other condition at this position, or none, shows the member
                // list with nothing chosen.
                if (condition != null && condition.getEntityType() == 9) {
                    view.updateDataList(faces, Collections.singletonList(condition));
                } else {
                    view.updateDataList(faces);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the list is never filled; the user only sees the SDK's error message
                // as a toast.
                ToastUtil2.showToast(activity, error);
            }
        });
    }

    /**
     * No choice means any face; otherwise the ids go into the second expression ["$person", "in", "1,3"].
     */
    public void save(List<FacePersonGroupBean> selected) {
        List<Object> expr = new ArrayList<>();
        List<Object> face = new ArrayList<>();
        face.add("$face");
        face.add("==");
        face.add("detected");
        expr.add(face);
        String display = activity.getString(R.string.scene_recognize_face);
        // An empty selection keeps the single "$face == detected" expression and the generic
        // recognise-face text, which means any face.
        if (!selected.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (FacePersonGroupBean bean : selected) {
                // The separator goes before every item but the first, so ids 1 and 3 give "1,3",
                // and the names are joined the same way.
                ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
                names.append(names.length() == 0 ? "" : ",").append(bean.getName());
            }
            List<Object> persons = new ArrayList<>();
            persons.add("$person");
            persons.add("in");
            persons.add(ids.toString());
            expr.add(persons);
            display = names.toString();
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(9);
        condition.setEntityId(devId);
        // A device no longer in the SDK cache still yields a condition, with an empty entity name.
        condition.setEntityName(deviceBean == null ? "" : deviceBean.getName());
        condition.setExpr(expr);
        condition.setExprDisplay(display);
        position = ConditionOperatePresenter.putCondition(condition, position);
    }

    public void onDestroy() {
    }
}
