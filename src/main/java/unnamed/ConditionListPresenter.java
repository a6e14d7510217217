/*
 * Asks SmartCreateModel for the condition kinds, turns the reply into one menu row per kind, and
 * opens the creation page of the kind that is tapped. Each row's tag is its kind's index in kinds,
 * so the rows and kinds must stay in step.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of condition the current home offers (timer, device, face, member home, weather,
 * place); a tap opens the page of that kind.
 */
public class ConditionListPresenter extends DevConditionListPresenter {
    private final SmartCreateModel model;
    private final List<ConditionBeanWrapper> kinds = new ArrayList<>();

    public ConditionListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
        // The model is given this presenter's handler to send its replies through.
        model = new SmartCreateModel(activity, mHandler);
    }

    @Override
    public void loadData() {
        model.loadConditions();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 5001) {
            // Clearing first stops a repeated reply from duplicating kinds and shifting their
            // indices.
            kinds.clear();
            kinds.addAll((List<ConditionBeanWrapper>) ((Result) msg.obj).getObj());
            ArrayList<MenuBean> list = new ArrayList<>();
            for (int i = 0; i < kinds.size(); i++) {
                MenuBean bean = new MenuBean(new IMenuBean(kinds.get(i).getName(), null, null, true));
                // The index is stored as text, for example "2" for the third kind, and onMenuClick
                // reads it back with parseInt.
                bean.setTag(String.valueOf(i));
                list.add(bean);
            }
            view.updateList(list);
        }
        // The base class still receives every message, 5001 included.
        return super.handleMessage(msg);
    }

    @Override
    public void onMenuClick(Activity activity, MenuBean bean) {
        ConditionBeanWrapper kind = kinds.get(Integer.parseInt(bean.getTag()));
        SceneEditLauncher.getInstance().startCreate(activity, kind.getEntityType(), "", kind);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
