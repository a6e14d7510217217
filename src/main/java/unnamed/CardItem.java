package unnamed;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * One row of the TV home: a header and its cards.
 */
public class CardItem extends ListRow {

    public CardItem(HeaderItem header, ObjectAdapter cards) {
        super(header, cards);
    }
}
