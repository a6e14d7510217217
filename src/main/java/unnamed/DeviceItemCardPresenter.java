/*
 * Supplies leanback card views for device tiles: onCreateCardView creates a DeviceItemCardView
 * with the presenter's context, and onBindCardView casts the card to that type and lets it redraw
 * itself from DeviceCardData through updateUi.
 */
package unnamed;

import android.content.Context;

import androidx.leanback.widget.BaseCardView;

import com.tuya.homepage.view.tv.widget.DeviceItemCardView;

public class DeviceItemCardPresenter extends CardPresenterBase {

    @Override
    protected BaseCardView onCreateCardView() {
        return createCardView();
    }

    @Override
    public void onBindCardView(DeviceCardData device, BaseCardView cardView) {
       bindDeviceCard(device, (DeviceItemCardView) cardView);
    }

    public DeviceItemCardPresenter(Context context) {
        super(context);
    }

    protected DeviceItemCardView createCardView() {
        return new DeviceItemCardView(getContext());
    }

    public void bindDeviceCard(DeviceCardData device, DeviceItemCardView cardView) {
        cardView.updateUi(device);
    }


}
