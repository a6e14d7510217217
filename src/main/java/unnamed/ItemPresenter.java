package unnamed;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Presents the TV home rows (CardItem) as horizontal card lists.
 */
public class ItemPresenter extends ListRowPresenter {
}
