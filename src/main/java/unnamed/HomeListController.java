/*
 * Builds the TV home's rows from a held copy of the home items, and refresh either tells
 * TvHomePresenter the list is empty or hands it the full row list. A camera row with one preview
 * action card comes first when any item's device data has the camera category. After it, each room
 * gets a row of device action cards, in the order rooms first appear, and items without a room are
 * gathered under the no-room label at the end.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the home items into TV rows: a camera preview row when the home has a camera, then one
 * row per room (items without a room last).
 */
public class HomeListController {
    /**
     * Product category that hasCamera matches to decide whether the preview row is added.
     */
    private static final String CATEGORY_CAMERA = "sp";

    private final Activity activity;
    private final TvHomePresenter presenter;
    private List<HomeItemUIBean> items = new ArrayList<>();

    public HomeListController(Activity activity, TvHomePresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<HomeItemUIBean> getHomeItems() {
        return items;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the rows until setItems
     * is called again.
     */
    public void setItems(List<HomeItemUIBean> items) {
        this.items = new ArrayList<>(items);
    }

    public void refresh() {
        if (items.isEmpty()) {
            presenter.showEmptyList();
            return;
        }
        ContextPresenterSelector cardPresenter = new ContextPresenterSelector(activity);
        List<CardItem> rows = new ArrayList<>();
        if (hasCamera()) {
            HomeItemUIBean preview = new HomeItemUIBean();
            preview.setId(HomeItemUIBean.ID_START_DEV);
            preview.setTitle(activity.getString(R.string.homepage_tv_camera_preview));
            preview.setOnline(true);
            ArrayObjectAdapter cards = new ArrayObjectAdapter(cardPresenter);
            cards.add(new ActionCard(preview, ActionCard.ACTION_CAMERA_PREVIEW));
            rows.add(new CardItem(new HeaderItem(rows.size(), preview.getTitle()), cards));
        }
        // The LinkedHashMap keeps rooms in the order their first item appears; header ids follow
        // rows.size(), so they run 0, 1, 2 and so on, shifted by one when the camera row is
        // present.
        Map<String, ArrayObjectAdapter> rooms = new LinkedHashMap<>();
        String noRoom = activity.getString(R.string.homepage_tv_no_room);
        for (HomeItemUIBean item : items) {
            // Null and empty room names both go under the no-room label.
            String room = TextUtils.isEmpty(item.getRoomBelong()) ? noRoom : item.getRoomBelong();
            if (!rooms.containsKey(room)) {
                rooms.put(room, new ArrayObjectAdapter(cardPresenter));
            }
            rooms.get(room).add(new ActionCard(item, ActionCard.ACTION_DEVICE));
        }
        // Removing the no-room entry and putting it back moves it to the end: rooms Kitchen, none,
        // Bedroom give rows Kitchen, Bedroom, then the no-room label.
        if (rooms.containsKey(noRoom)) {
            rooms.put(noRoom, rooms.remove(noRoom));
        }
        for (Map.Entry<String, ArrayObjectAdapter> room : rooms.entrySet()) {
            rows.add(new CardItem(new HeaderItem(rows.size(), room.getKey()), room.getValue()));
        }
        presenter.updateRows(rows);
    }

    /**
     * Stops at the first item whose data is a DeviceBean with a product bean of the camera
     * category; groups and items without product data never match.
     */
    private boolean hasCamera() {
        for (HomeItemUIBean item : items) {
            Object data = FamilyHomeDataManager.getInstance().getItemData(item);
            if (data instanceof DeviceBean && ((DeviceBean) data).getProductBean() != null
                    && CATEGORY_CAMERA.equals(((DeviceBean) data).getProductBean().getCategory())) {
                return true;
            }
        }
        return false;
    }
}
