/*
 * Registers itself on the SDK event bus when built and shows the success state for each
 * PhoneBuyResultEventModel posted, whatever its type; onDestroy must be called to unregister it.
 */
package unnamed;

import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Tells the buy page once the call package was bought.
 */
public class PhoneBuyPresenter {
    private final IPhoneBuyView view;

    public PhoneBuyPresenter(IPhoneBuyView view) {
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void onEventMainThread(PhoneBuyResultEventModel event) {
        view.showSuc();
    }

    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }
}
