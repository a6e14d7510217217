package unnamed;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;

import java.util.Arrays;

/**
 * A light colour data point offered as three colours (red, yellow, blue), in the order of the
 * colour values DeviceControllerPresenter sends.
 */
public class StringDpItem extends DpControlItem {
    private static final String[] COLOURS = {"000003e803e8", "003c03e803e8", "00f003e803e8"};
    private final IStringLightParseBean bean;

    public StringDpItem(String uiId, IStringLightParseBean bean) {
        super(uiId, bean);
        this.bean = bean;
    }

    public String[] getItems() {
        return ServiceManager.getAppContext().getResources().getStringArray(R.array.homepage_tv_colours);
    }

    public int getChooseItem() {
        int index = Arrays.asList(COLOURS).indexOf(String.valueOf(bean.getCurDpValue()).toLowerCase());
        return Math.max(index, 0);
    }

    public String buildDps(String colour) {
        return bean.getDps(colour);
    }
}
