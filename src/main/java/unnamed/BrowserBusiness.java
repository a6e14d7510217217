package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.jsbridge.data.WhiteListData;

/**
 * The cloud calls of the web pages: the signed-in user's web token and the domains trusted with the
 * bridge.
 */
public class BrowserBusiness extends Business {
    private static final String API_TOKEN = "tuya.m.h5.token.get";
    private static final String API_WHITE_LIST = "tuya.m.h5.domain.whitelist";
    private static final String API_DOMAIN_WHITE_LIST = "tuya.m.app.domain.whitelist";

    public void requestToken(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_TOKEN, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void query(ResultListener<WhiteListData> listener) {
        asyncRequest(new ApiParams(API_WHITE_LIST, "1.0"), WhiteListData.class, listener);
    }

    /**
     * The list as one comma-separated string under "domainWhiteList".
     */
    @SuppressWarnings("unchecked")
    public void getDomainWhiteList(ResultListener listener) {
        asyncRequest(new ApiParams(API_DOMAIN_WHITE_LIST, "1.0"), JSONObject.class, listener);
    }
}
