package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;

import java.util.ArrayList;

/**
 * The scene requests that the cloud SDK has no call for: a home's recommended scenes and the
 * signed-in user's remaining phone-call notices.
 */
public class SceneBusiness extends Business {
    private static final String API_RECOMMEND_SCENES = "tuya.m.linkage.rule.recommend.query";
    private static final String API_MOBILE_TIMES = "tuya.m.linkage.mobile.times.get";

    public void getRecommendScenes(long homeId, ResultListener<ArrayList<SceneBean>> listener) {
        ApiParams params = new ApiParams(API_RECOMMEND_SCENES, "1.0");
        params.putPostData("gid", homeId);
        asyncArrayList(params, SceneBean.class, listener);
    }

    public void getMobileTimesCount(ResultListener<MobileTimesCountBean> listener) {
        asyncRequest(new ApiParams(API_MOBILE_TIMES, "1.0"), MobileTimesCountBean.class, listener);
    }
}
