/*
 * Leanback presenter selector that ignores the item and builds a new DeviceItemCardPresenter with
 * the stored context on every call, so no presenter is shared between calls.
 */
package unnamed;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import android.content.Context;

public class ContextPresenterSelector extends PresenterSelector {

    private Context context;

    public ContextPresenterSelector(Context context) {
        this.context = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        return new DeviceItemCardPresenter(context);
    }
}
