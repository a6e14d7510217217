/*
 * Wires the TV home rows to their data. attach gives the fragment a TvHomePresenter, and
 * setActivity then creates a HomepageDeviceModel. The model posts its results through a
 * main-looper handler back into handleMessage, which passes the items or the empty state to the
 * presenter. Card actions go the other way, from the presenter's action listener to the model.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.OnItemViewClickedListener;

import com.tuya.homepage.view.tv.view.IHomeTabLauncherView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

/**
 * The device rows of the TV home. It loads the current home through HomepageDeviceModel, shows it
 * through TvHomePresenter, opens device panels and toggles switches.
 */
public class HomeRowsFragment extends RowsSupportFragment implements ActionListener, Handler.Callback {
    private TvHomePresenter presenter;
    private IHomeTabLauncherView tabLauncherView;
    private HomepageDeviceModel model;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Gives the fragment its presenter, which binds the row adapter and the click handler.
     */
    public static void attach(Activity activity, HomeRowsFragment fragment) {
        fragment.presenter = new TvHomePresenter(fragment);
    }

    public void setOnItemClickedListener(OnItemViewClickedListener listener) {
        setOnItemViewClickedListener(listener);
    }

    public void setTabLauncherView(IHomeTabLauncherView tabLauncherView) {
        this.tabLauncherView = tabLauncherView;
    }

    /**
     * Needs attach first, since it uses the presenter; each call builds and loads a new model.
     */
    public void setActivity(Activity activity) {
        presenter.setActivity(activity);
        presenter.setActionListener(this);
        model = new HomepageDeviceModel(activity.getApplicationContext(), activity, handler, new CheckPermissionUtils(activity));
        model.loadHome();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other messages, such as the model's MSG_HOME_ERROR, are consumed without effect.
        if (msg.what == HomepageDeviceModel.MSG_HOME_DATA) {
            presenter.showHomeItems(((HomepageData) msg.obj).getItems());
        } else if (msg.what == HomepageDeviceModel.MSG_NO_HOME) {
            presenter.showEmptyList();
        }
        return true;
    }

    @Override
    public void onDeviceSelected(HomeItemUIBean itemBean) {
        // Device and switch actions need setActivity to have created the model.
        model.openPanel(itemBean);
    }

    @Override
    public void onSwitchSelected(HomeItemUIBean itemBean) {
        model.toggleSwitch(itemBean);
    }

    public void release() {
        // Pending messages are dropped first, so none reaches the presenter after it is destroyed;
        // the null checks allow release before setActivity or attach.
        handler.removeCallbacksAndMessages(null);
        if (model != null) {
            model.onDestroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
