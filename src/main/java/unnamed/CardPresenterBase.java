/*
 * Leanback presenter that leaves card creation and binding to subclasses. It wraps each new
 * BaseCardView in a ViewHolder and, on bind, casts the item to DeviceCardData. An item of any
 * other type fails that cast, so the row adapter must hold only DeviceCardData.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Presenter for DeviceCardData items shown on BaseCardView cards.
 */
public abstract class CardPresenterBase extends Presenter {
    private final Context context;

    public CardPresenterBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract BaseCardView onCreateCardView();

    public abstract void onBindCardView(DeviceCardData item, BaseCardView cardView);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(onCreateCardView());
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindCardView((DeviceCardData) item, (BaseCardView) viewHolder.view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
