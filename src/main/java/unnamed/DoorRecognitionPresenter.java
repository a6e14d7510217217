/*
 * Edits a scene condition that fires when chosen home members come home, using the lock named in
 * the launching intent. init loads the current home's members into the view. getChooseMembers
 * reads the ids already chosen in the condition at the stored position. save builds a condition of
 * entity type 11 from the chosen members and stores it through ConditionOperatePresenter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A "member comes home" condition of the lock in extra "devId": which home members it waits for,
 * put into the editing scene at extra "position" (-1 adds it).
 */
public class DoorRecognitionPresenter {
    private final Activity activity;
    private final IDoorRecoginitionView view;
    private final String devId;
    /**
     * Starts from the intent value and is replaced by the position that putCondition returns.
     */
    private int position;

    public DoorRecognitionPresenter(Activity activity, IDoorRecoginitionView view) {
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra("devId");
        position = activity.getIntent().getIntExtra("position", -1);
    }

    public void init() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(ValueFormatter.getCurrentHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeans) {
                view.updateData(memberBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtil2.showToast(activity, error);
            }
        });
    }

    /**
     * The members of the condition being edited, from its expression [["$member", "in", "1,2"]].
     */
    public List<Long> getChooseMembers() {
        List<Long> members = new ArrayList<>();
        SceneCondition condition = ConditionOperatePresenter.getCondition(position);
        // Only a condition of entity type 11, the kind save() writes, is parsed. Any other kind at
        // this position yields no members.
        if (condition != null && condition.getEntityType() == 11) {
            // The third element of the first expression item holds the id list; for example,
            // "12,34" gives members 12 and 34. Empty pieces from a stray comma are skipped.
            String ids = String.valueOf(((List<Object>) condition.getExpr().get(0)).get(2));
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    members.add(Long.valueOf(id));
                }
            }
        }
        return members;
    }

    public void save(List<MemberBean> members) {
        // With no members, no condition is saved and the position stays as it was.
        if (members.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (MemberBean member : members) {
            // Commas go only between entries: members 12 named "A" and 34 named "B" give ids
            // "12,34" and names "A,B".
            ids.append(ids.length() == 0 ? "" : ",").append(member.getMemberId());
            names.append(names.length() == 0 ? "" : ",").append(member.getName());
        }
        List<Object> exprItem = new ArrayList<>();
        exprItem.add("$member");
        exprItem.add("in");
        exprItem.add(ids.toString());
        List<Object> expr = new ArrayList<>();
        expr.add(exprItem);
        // A device missing from the local data leaves the condition's entity name empty.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(11);
        condition.setEntityId(devId);
        condition.setEntityName(deviceBean == null ? "" : deviceBean.getName());
        condition.setExpr(expr);
        condition.setExprDisplay(activity.getString(R.string.ty_scene_member_back_home));
        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        extraInfo.setMembers(names.toString());
        condition.setExtraInfo(extraInfo);
        // Keeping the returned position makes a later save on this screen update the same
        // condition instead of adding another.
        position = ConditionOperatePresenter.putCondition(condition, position);
    }
}
