package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

/**
 * Sends a batch of statistics entries (a JSON array) to the cloud; no sign-in needed.
 */
public class StatBusiness extends Business {
    private static final String API_STAT_REPORT = "tuya.m.app.stat.log.report";

    public BusinessResult<Boolean> reportLog(String tlog) {
        ApiParams params = new ApiParams(API_STAT_REPORT, "1.0");
        params.setSessionRequire(false);
        params.putPostData("logs", tlog);
        return syncRequest(params, Boolean.class);
    }
}
