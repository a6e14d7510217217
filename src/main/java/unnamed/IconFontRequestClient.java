package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;

/**
 * The icon font's cloud API: the current font version ("tuya.m.icon.font.version") and where to
 * get the font of a type ("tuya.m.icon.font.get").
 */
public class IconFontRequestClient extends Business {
    private static final String API_VERSION = "tuya.m.icon.font.version";
    private static final String API_FONT = "tuya.m.icon.font.get";

    public void checkVersion(ResultListener<String> listener) {
        asyncRequest(new ApiParams(API_VERSION, "1.0"), String.class, listener);
    }

    public void requestFontInfo(String type, ResultListener<CssTtfBean> listener) {
        ApiParams params = new ApiParams(API_FONT, "1.0");
        params.putPostData("type", type);
        asyncRequest(params, CssTtfBean.class, listener);
    }
}
