/*
 * Returns a new IpcChooseCardPresenter for every item, whatever the item is.
 */
package unnamed;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class IpcChoosePresenterSelector extends PresenterSelector {
    @Override
    public Presenter getPresenter(Object item) {
        return new IpcChooseCardPresenter();
    }
}
