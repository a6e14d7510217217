package unnamed;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.List;

/**
 * A bool data point offered as two choices, on first. The labels come from the bean's display
 * messages when it has them.
 */
public class BoolDpItem extends DpControlItem {
    private static final boolean[] VALUES = {true, false};
    private final IBoolDpParseBean bean;

    public BoolDpItem(String uiId, IBoolDpParseBean bean) {
        super(uiId, bean);
        this.bean = bean;
    }

    public String[] getItems() {
        List<Pair<Boolean, String>> labels = bean.getBoolDps();
        String[] items = new String[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            items[i] = labels != null && labels.size() == VALUES.length ? labels.get(i).second : String.valueOf(VALUES[i]);
        }
        return items;
    }

    public int getChooseItem() {
        return Boolean.TRUE.equals(bean.getCurDpValue()) ? 0 : 1;
    }

    /**
     * The bean writes the inverse of the value it is given, so the inverse of the chosen value
     * is passed.
     */
    public String buildDps(int index) {
        return bean.getDps(!VALUES[index]);
    }
}
