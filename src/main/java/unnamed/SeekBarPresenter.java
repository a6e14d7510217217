/*
 * Leanback Presenter that makes one ControlNumCardView per item and binds a ContentViewPagerBean
 * whose content is a ContentTypeSeekBarBean. Any other item type fails the casts with
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.tuya.homepage.view.tv.card.ControlNumCardView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.math.BigDecimal;

/**
 * Shows a value data point on a ControlNumCardView: its name, its scaled value with the unit, and
 * the value's place between min and max as the progress bar.
 */
public class SeekBarPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ControlNumCardView cardView = new ControlNumCardView(parent.getContext());
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The selected state follows focus, so the card looks selected while it has the
                // remote's focus.
                v.setSelected(hasFocus);
            }
        });
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ContentViewPagerBean bean = (ContentViewPagerBean) item;
        ControlNumCardView cardView = (ControlNumCardView) viewHolder.view;
        cardView.setTypeName(bean.getTitle());
        cardView.setIconfont(bean.getIconFont());
        ContentTypeSeekBarBean seekBar = (ContentTypeSeekBarBean) bean.getContentTypeViewBean();
        String unit = seekBar.getUnit() == null ? "" : seekBar.getUnit();
        // BigDecimal.valueOf(unscaled, scale) moves the decimal point: current 255 shows "25.5"
        // with scale 1 and "255" with scale 0. The unit follows, or nothing when the unit is null.
        cardView.setTypeValue(BigDecimal.valueOf(seekBar.getCurrent(), seekBar.getScale()).toPlainString() + unit);
        int range = seekBar.getMax() - seekBar.getMin();
        // Progress is the fraction of the way from min to max; for example, min 10, max 1010 and
        // current 260 give 0.25. A range of 0 or less gives 0 instead of dividing by zero, and a
        // current outside min..max gives a value below 0 or above 1.
        cardView.setProgress(range <= 0 ? 0F : (seekBar.getCurrent() - seekBar.getMin()) / (float) range);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
