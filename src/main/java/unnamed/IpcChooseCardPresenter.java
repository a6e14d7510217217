/*
 * Leanback presenter for camera choice cards. It creates one focusable IPCChooseCardView per view
 * holder and binds each PerviewBean item to it through setData. Unbinding leaves the view as it
 * is.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.tuya.homepage.view.tv.card.IPCChooseCardView;
import com.tuya.smart.homepage.view.bean.PerviewBean;

public class IpcChooseCardPresenter extends Presenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        IPCChooseCardView cardView = new IPCChooseCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };
        // Setting both focus flags lets the card take D-pad focus as well as touch focus.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setCardType(0);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items must be PerviewBean instances, or the cast throws.
        PerviewBean itemData = (PerviewBean) item;
        IPCChooseCardView itemView = (IPCChooseCardView) viewHolder.view;
        itemView.setData(itemData);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {}

}
