package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * One controllable data point of a home card; the ui id is the card's id ("dev-…", "group-…").
 */
public abstract class DpControlItem {
    private final String uiId;
    private final IDpParseBean dpParseBean;

    protected DpControlItem(String uiId, IDpParseBean dpParseBean) {
        this.uiId = uiId;
        this.dpParseBean = dpParseBean;
    }

    public IDpParseBean getDpParseBean() {
        return dpParseBean;
    }

    public String getUiId() {
        return uiId;
    }

    public String getTitle() {
        return dpParseBean.getName();
    }
}
