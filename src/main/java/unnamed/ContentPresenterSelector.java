/*
 * Picks a leanback presenter for each dialog content page by its content type, and keeps one
 * presenter per type in a map so that pages of the same type share an instance. Only seekbar
 * content gets a SeekBarPresenter; every other type, listed or not, gets a PickerPresenter.
 */
package unnamed;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.HashMap;

public class ContentPresenterSelector extends PresenterSelector {

    private final HashMap<ContentTypeEnum, Presenter> presenterCache = new HashMap<>();

    @Override
    public Presenter getPresenter(Object item) {
        // Every item must be a ContentViewPagerBean, or this cast throws ClassCastException.
        ContentViewPagerBean itemBean = (ContentViewPagerBean) item;
        Presenter presenter = presenterCache.get(itemBean.getContentType());
        if (presenter == null) {
            switch (itemBean.getContentType()){
                case TYPE_NUMBERPICKER:
                    presenter = new PickerPresenter();
                    break;
                case TYPE_SINGLECHOOSE:
                    presenter = new PickerPresenter();
                    break;
                case TYPE_COUNT_DOWN:
                    presenter = new PickerPresenter();
                    break;
                case TYPE_COUNT_DOWN_HM:
                    presenter = new PickerPresenter();
                    break;
                case TYPE_SEEKBAR:
                    presenter = new SeekBarPresenter();
                    break;
                default:
                    presenter = new PickerPresenter();
                    break;
            }
        }
        // The put runs on every call, including cache hits, where it stores the same instance
        // again.
        presenterCache.put(itemBean.getContentType(), presenter);

        return presenter;
    }
}
