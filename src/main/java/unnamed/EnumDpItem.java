/*
 * Wraps an enum data point for a picker: the range values as choices, the index of the current
 * value, and the command string for a chosen index.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.List;

/**
 * An enum data point offered as its range values.
 */
public class EnumDpItem extends DpControlItem {
    private final IEnumDpParseBean bean;

    public EnumDpItem(String uiId, IEnumDpParseBean bean) {
        super(uiId, bean);
        this.bean = bean;
    }

    public String[] getItems() {
        List<String> range = bean.getRangList();
        return range.toArray(new String[0]);
    }

    public int getChooseItem() {
        // The current value is compared as text. For example, current "mid" in ["low","mid"] gives
        // 1; a value missing from the range gives -1, which is clamped to the first item.
        int index = bean.getRangList().indexOf(String.valueOf(bean.getCurDpValue()));
        return Math.max(index, 0);
    }

    public String buildDps(int index) {
        // index must lie within the range list; otherwise get throws.
        return bean.getDps(bean.getRangList().get(index));
    }
}
