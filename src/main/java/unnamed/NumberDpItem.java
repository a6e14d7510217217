/*
 * Wraps a value data point's parsed description, passing its range, step, scale, unit and dps
 * building through to the bean it was built with.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

/**
 * A value data point with its range, step, scale and unit.
 */
public class NumberDpItem extends DpControlItem {
    private final INumDpParseBean bean;

    public NumberDpItem(String uiId, INumDpParseBean bean) {
        super(uiId, bean);
        this.bean = bean;
    }

    public int getMin() {
        return bean.getMin();
    }

    public int getMax() {
        return bean.getMax();
    }

    public int getStep() {
        return bean.getStep();
    }

    public int getScale() {
        return bean.getScale();
    }

    public String getUnit() {
        return bean.getUnit();
    }

    public int getCurrent() {
        Object value = bean.getCurDpValue();
        // A current value that is null or not a number reads as the minimum, so a picker always
        // has a value in range.
        return value instanceof Number ? ((Number) value).intValue() : bean.getMin();
    }

    public String buildDps(int value) {
        return bean.getDps(value);
    }
}
