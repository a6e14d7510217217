/*
 * Leanback presenter that creates one card per item and fills it from a ContentViewPagerBean: the
 * title and glyph always, and a value text chosen by the bean's content type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.tuya.homepage.view.tv.card.ControlTypeCardView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

/**
 * Shows a choice (or a countdown) data point on a ControlTypeCardView: its name, its current
 * choice and its glyph.
 */
public class PickerPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ControlTypeCardView cardView = new ControlTypeCardView(parent.getContext());
        // Selection follows focus, so the focused card takes its selected look and loses it when
        // focus moves on.
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
            }
        });
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ContentViewPagerBean bean = (ContentViewPagerBean) item;
        ControlTypeCardView cardView = (ControlTypeCardView) viewHolder.view;
        cardView.setTypeName(bean.getTitle());
        cardView.setIconfont(bean.getIconFont());
        Object content = bean.getContentTypeViewBean();
        if (content instanceof ContentTypeSingleChooseBean) {
            ContentTypeSingleChooseBean choose = (ContentTypeSingleChooseBean) content;
            String[] items = choose.getItems();
            int index = choose.getChooseItem();
            // No items or an index outside them shows an empty text; with items {"Low","High"},
            // index 1 shows "High" and index 2 shows "".
            cardView.setTypeValue(items != null && index >= 0 && index < items.length ? items[index] : "");
        } else if (content instanceof ContentTypeCountDownBean) {
            // A countdown shows its raw time number; any other content type leaves the value text
            // untouched, which on a reused card may still be the previous item's.
            cardView.setTypeValue(String.valueOf(((ContentTypeCountDownBean) content).getTime()));
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
