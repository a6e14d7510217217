/*
 * Builds a paged control dialog for one device or group and turns D-pad presses into data point
 * (dp) commands. The constructor reads a device id, a group id, a home item id and a serialized
 * list of client dp UI beans from the launching Activity's Intent. It loads the product schema,
 * registers SDK listeners and calls buildDialogData, which pairs each UI bean with its parse bean,
 * wraps it in a typed DpControlItem plus a ContentViewPagerBean page, and hands the pages to the
 * view. Every dp update from a listener re-reads the home item and rebuilds both lists.
 * onItemAction computes a new value, setDpValue picks the item at the same index, and operateDp
 * publishes its dps to a device directly or to a group through a DpOperateTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceControllerPresenter extends BasePresenter {
    /**
     * Refreshed from homeModel on every rebuild and passed only to group operations.
     */
    private boolean canOperate = false;

    /**
     * Set from the current value of a work_mode enum dp that offers both colour and white; they
     * decide which light pages are dropped at the end of buildDialogData.
     */
    private boolean hasWorkMode = false;
    private boolean isColourMode = false;
    private boolean isWhiteMode = false;
    /**
     * Pages and items for the temp_value, bright_value and colour_data dps, remembered so each
     * page can be removed together with its item when the work mode hides it.
     */
    private ContentViewPagerBean tempBean;
    private ContentViewPagerBean brightnessBean;
    private ContentViewPagerBean colourBean;
    private DpControlItem tempItem;
    private DpControlItem brightnessItem;
    private DpControlItem colourItem;
    private Context context;
    private DeviceControllerView view;

    protected CheckPermissionUtils permissionUtils;
    private IHomepageModel homeModel;
    private DpCommandModel dpModel;

    /**
     * Kept in step with uiBeans: each branch of buildDialogData adds to both lists or to neither,
     * and removals happen in pairs, so a page index is also an index into this list.
     */
    private List<DpControlItem> dpItems;
    private String devId;
    /**
     * -1 when the Intent carries no group id, which skips group listening.
     */
    private long gid;
    /**
     * Id of the home item whose device UI list is re-read on each dp update.
     */
    private String uiBeanId;
    private Map<String, SchemaBean> schemaMap;
    private DeviceBean deviceBean;
    /**
     * Input to buildDialogData; replaced by the listener callbacks before each rebuild.
     */
    List<ClientDpUiBean> uiBeanList;
    private List<ContentViewPagerBean> uiBeans;
    /**
     * Item selected by setDpValue and read afterwards by the set*Value methods.
     */
    private DpControlItem currentDpItem;
    private ITuyaDevice tuyaDevice;
    private ITuyaGroup tuyaGroup;

    public DeviceControllerPresenter(Context context, DeviceControllerView view) {
        super(context);

        this.context = context;
        this.view = view;

        // The context must be an Activity; every cast here throws ClassCastException otherwise.
        Intent intent = ((Activity) context).getIntent();
        permissionUtils = new CheckPermissionUtils((Activity) context);

        dpItems = new ArrayList<>();
        // Null when the extra is absent, in which case buildDialogData returns and no pages are
        // shown.
        uiBeanList = (List<ClientDpUiBean>) intent.getSerializableExtra("uiBeanList");

        devId = intent.getStringExtra("devId");
        // If no device bean is found, loadSchemaMap leaves schemaMap null, so no dp code ever
        // matches and no work-mode filtering happens.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        gid = intent.getLongExtra("gid", -1);
        uiBeanId = intent.getStringExtra("uiBeanId");

        // The home model shares mHandler from BasePresenter and is only asked here whether
        // operation is allowed.
        homeModel = new HomepageDeviceModel(((Activity) context).getBaseContext(), (Activity) context, mHandler, permissionUtils);

        dpModel = new DpCommandModel(context);

        if (devId != null) {
            listenDevice(devId);
        }

        if (gid != -1) {
            listenGroup(gid);
        }

        // The schema must be loaded before building, because isDpCodeMatch and isWorkModeDp read
        // schemaMap.
        loadSchemaMap();
        buildDialogData();
    }

    //滚动条类型算法
    private static final int SUB_TYPE_SEEKBAR_DEFAULT = 0;
    private static final int SUB_TYPE_SEEKBAR_PERCENT = 2;
    private static final int SUB_TYPE_SEEKBAR_PERCENT_WITH_TEXT = 3;
    /**
     * Percent seek bars move in 1/20 of their range per key press; for min 10 and max 1000, (1000
     * - 10) / 20 = 49 after integer division.
     */
    private static final int IGNORE_BLOCK = 20;

    private void loadSchemaMap() {
        if (deviceBean == null) {
            return;
        }
        this.schemaMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
    }

    //数据实体的转化
    private void buildDialogData() {
        // Rebuilds pages and items from uiBeanList; called from the constructor and again after
        // each listener update.
        if (uiBeanList == null) {
            return;
        }

        // All derived state is reset so a rebuild does not keep pages or items from the previous
        // data.
        hasWorkMode = false;
        isColourMode = false;

        tempBean = null;
        brightnessBean = null;
        colourBean = null;

        tempItem = null;
        brightnessItem = null;
        colourItem = null;
        dpItems.clear();

        canOperate = homeModel.canOperate();

        List<Integer> dpIds = new ArrayList<>();
        uiBeans = new ArrayList<>();
        for (ClientDpUiBean uiBean : uiBeanList) {
            // The parse bean is looked up in the client parse bean of the UI bean's parent id,
            // matched by the UI bean's dp id.
            IDpParseBean dpParseBean = findDpParseBean(dpModel.getClientParseBean(uiBean.getParentId()), uiBean.getId());

            ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
            // The icon font is given as HTML entity text and decoded with Html.fromHtml; an empty
            // value leaves the page without an icon.
            if(!TextUtils.isEmpty(uiBean.getIconFontContent())) {
                contentViewPagerBean.setIconFont(Html.fromHtml(uiBean.getIconFontContent()));
            }
            switch (dpParseBean.getType()) {
                case "enum":
                    IEnumDpParseBean enumParseBean = (IEnumDpParseBean) dpParseBean;
                    // Only a work_mode dp whose range lists both colour and white sets the mode
                    // flags; any other enum is just a single-choice page.
                    if (isWorkModeDp(uiBean.getId(), enumParseBean)) {
                        hasWorkMode = true;
                        Object value = enumParseBean.getCurDpValue();
                        if (value != null) {
                            isColourMode = TextUtils.equals("colour", value.toString());
                            isWhiteMode = TextUtils.equals("white", value.toString());
                        }
                    }

                    // The parent id is kept as the item's UI id, which operateDp later uses to
                    // route the command to a device or a group.
                    EnumDpItem enumDpItem = new EnumDpItem(uiBean.getParentId(), enumParseBean);
                    dpItems.add(enumDpItem);
                    convertEnumData(contentViewPagerBean, enumDpItem);
                    contentViewPagerBean.setTitle(enumDpItem.getTitle());
                    uiBeans.add(contentViewPagerBean);
                    break;

                case "bool":
                    IBoolDpParseBean boolParseBean = (IBoolDpParseBean) dpParseBean;
                    BoolDpItem boolDpItem = new BoolDpItem(uiBean.getParentId(), boolParseBean);
                    dpItems.add(boolDpItem);
                    bindBoolContent(contentViewPagerBean, boolDpItem);
                    contentViewPagerBean.setTitle(boolDpItem.getTitle());
                    uiBeans.add(contentViewPagerBean);
                    break;

                case "value":
                    INumDpParseBean numParseBean = (INumDpParseBean) dpParseBean;
                    NumberDpItem numberDpItem = new NumberDpItem(uiBean.getParentId(), numParseBean);
                    dpItems.add(numberDpItem);
                    // The dp's showType decides whether this page is a seek bar or a countdown.
                    convertValueData(contentViewPagerBean, numberDpItem, numParseBean.getShowType());
                    contentViewPagerBean.setTitle(numberDpItem.getTitle());

                    // Pages are tagged by their schema code, not by position, so the work-mode
                    // filter can find them in any order.
                    if (isDpCodeMatch(uiBean.getId(), "temp_value")) {
                        tempBean = contentViewPagerBean;
                        tempItem = numberDpItem;
                    }
                    if (isDpCodeMatch(uiBean.getId(), "bright_value")) {
                        brightnessBean = contentViewPagerBean;
                        brightnessItem = numberDpItem;
                    }
                    uiBeans.add(contentViewPagerBean);
                    break;

                case "string":
                    // Only light string parse beans get a page; any other string dp is logged and
                    // skipped, leaving both lists unchanged.
                    if (dpParseBean instanceof IStringLightParseBean) {
                        IStringLightParseBean stringLightParseBean = (IStringLightParseBean) dpParseBean;
                        StringDpItem stringDpItem = new StringDpItem(uiBean.getParentId(), stringLightParseBean);
                        dpItems.add(stringDpItem);
                        convertStringData(contentViewPagerBean, stringDpItem);
                        contentViewPagerBean.setTitle(stringDpItem.getTitle());
                        uiBeans.add(contentViewPagerBean);
                        if (isDpCodeMatch(uiBean.getId(), "colour_data")) {
                            colourBean = contentViewPagerBean;
                            colourItem = stringDpItem;
                        }
                    } else {
                        L.d("DeviceControllerPresent", " convertDialogData StringSchemaBean :" + dpParseBean);
                    }
                    break;

                default:
                    break;
            }
        }

        // Filters light pages by current mode: white removes the colour page, colour removes
        // brightness and temperature, and any other mode, for example a scene mode, removes all
        // three. Removing a page that was never found is a no-op on these lists.
        if (hasWorkMode) {
            if (isWhiteMode) {
                uiBeans.remove(colourBean);
                dpItems.remove(colourItem);
            } else if (isColourMode) {
                uiBeans.remove(brightnessBean);
                uiBeans.remove(tempBean);
                dpItems.remove(brightnessItem);
                dpItems.remove(tempItem);
            } else {
                uiBeans.remove(brightnessBean);
                uiBeans.remove(tempBean);
                uiBeans.remove(colourBean);
                dpItems.remove(brightnessItem);
                dpItems.remove(colourItem);
                dpItems.remove(tempItem);
            }
        }

        for (DpControlItem dpItem : dpItems) {
            dpIds.add(DpValueUtils.parseInt(dpItem.getDpParseBean().getDpId(), -1));
        }

        // The view always receives the complete page list, replacing what it showed before.
        view.showContents(uiBeans);
    }

    /**
     * True only when the schema entry for this dp id has exactly the given code; false without a
     * schema map or entry.
     */
    private boolean isDpCodeMatch(String dpId, String code) {
        if (schemaMap == null) {
            return false;
        }
        SchemaBean schemaBean = schemaMap.get(dpId);
        if (schemaBean == null) {
            return false;
        }
        if (TextUtils.equals(schemaBean.getCode(), code)) {
            return true;
        }
        return false;
    }

    /**
     * A dp counts as the light work mode only if its code is work_mode and its range holds both
     * colour and white.
     */
    private boolean isWorkModeDp(String dpId, IEnumDpParseBean bean) {
        if (schemaMap == null || bean == null) {
            return false;
        }

        SchemaBean schemaBean = schemaMap.get(dpId);
        if (schemaBean == null)
            return false;
        if (TextUtils.equals(schemaBean.getCode(), "work_mode")
                && bean.getRangList() != null
                && bean.getRangList().contains("colour")
                && bean.getRangList().contains("white")) {
            return true;
        }

        return false;
    }

    /**
     * On a group dp update, finds the home item whose id equals uiBeanId among the current home
     * items, takes its device UI list and rebuilds; if none matches, nothing changes. Other group
     * events are ignored.
     */
    private void listenGroup(long gid) {
        tuyaGroup = TuyaHomeSdk.newGroupInstance(gid);
        tuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long l, String s) {
                List<HomeItemUIBean> uiBeanList = FamilyHomeDataManager.getInstance().getHomeItems();
                for (HomeItemUIBean uiBean : uiBeanList) {
                    if (TextUtils.equals(uiBean.getId(), uiBeanId)) {
                        DeviceControllerPresenter.this.uiBeanList = uiBean.getDeviceUiBeanList();
                        buildDialogData();
                        break;
                    }
                }
            }

            @Override
            public void onDpCodeUpdate(long l, Map<String, Object> map) {

            }

            @Override
            public void onGroupInfoUpdate(long l) {

            }

            @Override
            public void onGroupRemoved(long l) {

            }

        });
    }

    /**
     * Same refresh path as listenGroup, for a single device; removal, status, network and info
     * events are only logged.
     */
    private void listenDevice(String devId) {
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                List<HomeItemUIBean> uiBeanList = FamilyHomeDataManager.getInstance().getHomeItems();
                for (HomeItemUIBean uiBean : uiBeanList) {
                    if (TextUtils.equals(uiBean.getId(), uiBeanId)) {
                        DeviceControllerPresenter.this.uiBeanList = uiBean.getDeviceUiBeanList();
                        buildDialogData();
                        break;
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.e("DeviceControllerPresent onRemoved", devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.e("DeviceControllerPresent onStatusChanged", devId + " * " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                L.e("DeviceControllerPresent onNetworkStatusChanged", devId + " * " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.e("DeviceControllerPresent onDevInfoUpdate", devId);
            }

        });
    }

    /**
     * Enum items become a single-choice page whose options and selected index come from the item.
     */
    private static void convertEnumData(ContentViewPagerBean contentViewPagerBean, EnumDpItem dpItem) {
        ContentTypeSingleChooseBean contentTypeSingleChooseBean = new ContentTypeSingleChooseBean();
        contentTypeSingleChooseBean.setItems(dpItem.getItems());
        contentTypeSingleChooseBean.setChooseItem(dpItem.getChooseItem());
        contentViewPagerBean.setContentTypeViewBean(contentTypeSingleChooseBean);
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * Bool items use the same single-choice layout as enums.
     */
    private static void bindBoolContent(ContentViewPagerBean contentViewPagerBean, BoolDpItem dpItem) {
        ContentTypeSingleChooseBean contentTypeSingleChooseBean = new ContentTypeSingleChooseBean();
        contentTypeSingleChooseBean.setItems(dpItem.getItems());
        contentTypeSingleChooseBean.setChooseItem(dpItem.getChooseItem());
        contentViewPagerBean.setContentTypeViewBean(contentTypeSingleChooseBean);
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    private static void convertStringData(ContentViewPagerBean contentViewPagerBean, StringDpItem dpItem) {
        // With no parse bean, the page keeps no content view and no content type.
        if (dpItem.getDpParseBean() == null) {
            return;
        }
        ContentTypeSingleChooseBean contentTypeSingleChooseBean = new ContentTypeSingleChooseBean();
        contentTypeSingleChooseBean.setItems(dpItem.getItems());
        contentTypeSingleChooseBean.setChooseItem(dpItem.getChooseItem());
        contentViewPagerBean.setContentTypeViewBean(contentTypeSingleChooseBean);
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    private static void convertValueData(ContentViewPagerBean contentViewPagerBean, NumberDpItem dpItem, String showType) {
        // For example, percent1 gives a seek bar that shows text, countdown1 an hour-minute
        // countdown, and any unlisted show type a default seek bar.
        switch (showType) {
            case "percent":
                bindSeekBarContent(contentViewPagerBean, dpItem, SUB_TYPE_SEEKBAR_PERCENT);
                break;
            case "percent1":
                bindSeekBarContent(contentViewPagerBean, dpItem, SUB_TYPE_SEEKBAR_PERCENT_WITH_TEXT);
                break;
            case "countdown":
                bindCountDownContent(contentViewPagerBean, dpItem, false);
                break;
            case "countdown1":
                bindCountDownContent(contentViewPagerBean, dpItem, true);
                break;
            default:
                bindSeekBarContent(contentViewPagerBean, dpItem, SUB_TYPE_SEEKBAR_DEFAULT);
                break;

        }
    }

    /**
     * A current value above zero marks the countdown as already running; needHm selects the
     * hour-minute variant of the countdown page.
     */
    private static void bindCountDownContent(ContentViewPagerBean contentViewPagerBean, NumberDpItem dpItem, boolean needHm) {
        ContentTypeCountDownBean contentTypeCountDownBean = new ContentTypeCountDownBean();
        contentTypeCountDownBean.setMaxTime(dpItem.getMax());
        int time = dpItem.getCurrent();
        if (time > 0) {
            contentTypeCountDownBean.setIsCounting(true);
        } else {
            contentTypeCountDownBean.setIsCounting(false);
        }
        contentTypeCountDownBean.setTime(time);
        contentTypeCountDownBean.setNeedStartCounting(true);
        contentViewPagerBean.setContentTypeViewBean(contentTypeCountDownBean);
        contentViewPagerBean.setContentType(needHm ? ContentTypeEnum.TYPE_COUNT_DOWN_HM : ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * Copies the numeric range, scale, step and unit from the item, plus the sub type that
     * adjustSeekBar later reads back to pick its step.
     */
    private static void bindSeekBarContent(ContentViewPagerBean contentViewPagerBean, NumberDpItem dpItem, int subType) {
        ContentTypeSeekBarBean contentTypeSeekBarBean = new ContentTypeSeekBarBean();
        contentTypeSeekBarBean.setCurrent(dpItem.getCurrent());
        contentTypeSeekBarBean.setMax(dpItem.getMax());
        contentTypeSeekBarBean.setMin(dpItem.getMin());
        contentTypeSeekBarBean.setScale(dpItem.getScale());
        contentTypeSeekBarBean.setStep(dpItem.getStep());
        contentTypeSeekBarBean.setUnit(dpItem.getUnit());
        contentTypeSeekBarBean.setType(subType);
        contentViewPagerBean.setContentTypeViewBean(contentTypeSeekBarBean);
        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    /**
     * Linear scan returning the first parse bean with an equal dp id, or null when none matches;
     * dpId must not be null because equals is called on it.
     */
    public static IDpParseBean findDpParseBean(IClientParseBean<? extends IDpParseBean, ?> clientParseBean, String dpId) {
        IDpParseBean bean = null;
        for (IDpParseBean dpParseBean : clientParseBean.getDpParseBeanList()) {
            if (dpId.equals(dpParseBean.getDpId())) {
                bean = dpParseBean;
                break;
            }
        }
        return bean;
    }

    /**
     * Applies a D-pad left/right key to the item at the given index.
     */
    public void onItemAction(int action, int uiBeanIndex) {
        // The index refers to the page list last shown by the view; countdown pages and any other
        // content types ignore key presses.
        if (uiBeans == null) {
            return;
        }
        ContentViewPagerBean contentViewPagerBean = uiBeans.get(uiBeanIndex);
        switch (contentViewPagerBean.getContentType()) {
            case TYPE_SEEKBAR:
                if (contentViewPagerBean.getContentTypeViewBean() instanceof ContentTypeSeekBarBean) {
                    adjustSeekBar(action, (ContentTypeSeekBarBean) contentViewPagerBean.getContentTypeViewBean(), uiBeanIndex);
                }
                break;
            case TYPE_SINGLECHOOSE:
                if (contentViewPagerBean.getContentTypeViewBean() instanceof ContentTypeSingleChooseBean) {
                    adjustSingleChoose(action, (ContentTypeSingleChooseBean) contentViewPagerBean.getContentTypeViewBean(), uiBeanIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Computes the next seek bar value for a left or right key. Percent bars step by range / 20,
     * percent-with-text bars by range * 5 / 99, others by their own step; for 0..1000 both give
     * 50. The result is clamped: current 990 plus 50 becomes 1000.
     */
    private void adjustSeekBar(int action, ContentTypeSeekBarBean contentTypeSeekBarBean, int uiBeanIndex) {
        int beanCurrent = contentTypeSeekBarBean.getCurrent();
        int step = contentTypeSeekBarBean.getStep();
        if (contentTypeSeekBarBean.getType() == SUB_TYPE_SEEKBAR_PERCENT) {
            step = (contentTypeSeekBarBean.getMax() - contentTypeSeekBarBean.getMin()) / IGNORE_BLOCK;
        } else if (contentTypeSeekBarBean.getType() == SUB_TYPE_SEEKBAR_PERCENT_WITH_TEXT) {
            step = (contentTypeSeekBarBean.getMax() - contentTypeSeekBarBean.getMin()) * 5 / 99;
        }
        // Any key other than left or right keeps the current value, which is still sent.
        if (action == KeyEvent.KEYCODE_DPAD_LEFT) {
            beanCurrent -= step;
        } else if (action == KeyEvent.KEYCODE_DPAD_RIGHT) {
            beanCurrent += step;
        }
        if (beanCurrent > contentTypeSeekBarBean.getMax()) {
            beanCurrent = contentTypeSeekBarBean.getMax();
        }
        if (beanCurrent < contentTypeSeekBarBean.getMin()) {
            beanCurrent = contentTypeSeekBarBean.getMin();
        }
        setDpValue(uiBeanIndex, beanCurrent);
    }

    /**
     * Cycles the selected option and sends its index, not its label. With 3 options, left from
     * index 0 wraps to 2 and right from index 2 wraps to 0.
     */
    private void adjustSingleChoose(int action, ContentTypeSingleChooseBean contentTypeSingleChooseBean, int uiBeanIndex) {
        int chooseItem = contentTypeSingleChooseBean.getChooseItem();
        String[] items = contentTypeSingleChooseBean.getItems();
        if (action == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (chooseItem == 0) {
                setDpValue(uiBeanIndex, items.length - 1);
            } else {
                setDpValue(uiBeanIndex, chooseItem - 1);
            }
        } else if (action == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (items == null) {
                return;
            }
            if (chooseItem >= items.length - 1) {
                setDpValue(uiBeanIndex, 0);
            } else {
                setDpValue(uiBeanIndex, chooseItem + 1);
            }
        }
    }

    /**
     * Selects the dp item at the page index and dispatches on its dp type; value must be an
     * Integer, since each branch unboxes it with an int cast.
     */
    public void setDpValue(int uiBeanIndex, Object value) {
        if (dpItems == null || dpItems.isEmpty() || value == null) {
            return;
        }
        int size = dpItems.size();
        for (int i = 0; i < size; i++) {
            if (uiBeanIndex == i) {
                currentDpItem = dpItems.get(i);
                break;
            }
        }
        // The cast type must match the item's class, because each set*Value method returns without
        // sending when currentDpItem is of another type.
        switch (currentDpItem.getDpParseBean().getType()) {
            case "bool":
                setBoolValue((int) value);
                break;
            case "enum":
                setEnumValue((int) value);
                break;
            case "value":
                setNumValue((int) value);
                break;
            case "string":
                setStringLightValue((int) value);
                break;
            default:
                break;
        }
    }

    private void setStringLightValue(int value) {
        // The index picks one of three fixed colour strings; an index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        String colourValue = new String[]{"000003E803E8", "003c03E803E8", "00f003E803E8"}[value];
        L.d("DeviceControllerPresent", "onStringLightSetValue:" + value);
        if (currentDpItem != null && currentDpItem instanceof StringDpItem) {
            operateDp(currentDpItem.getUiId(), ((StringDpItem) currentDpItem).buildDps(colourValue), canOperate);
        }
    }

    public void setEnumValue(int value) {
        if (currentDpItem != null && currentDpItem instanceof EnumDpItem) {
            // buildDps turns the selected index into the dps string for this enum dp.
            operateDp(currentDpItem.getUiId(), ((EnumDpItem) currentDpItem).buildDps(value), canOperate);
        }
    }

    public void setNumValue(int value) {
        if (currentDpItem != null && currentDpItem instanceof NumberDpItem) {
            // buildDps turns the raw seek bar or countdown number into the dps string.
            operateDp(currentDpItem.getUiId(), ((NumberDpItem) currentDpItem).buildDps(value), canOperate);
        }
    }

    public void setBoolValue(int value) {
        if (currentDpItem != null && currentDpItem instanceof BoolDpItem) {
            operateDp(currentDpItem.getUiId(), ((BoolDpItem) currentDpItem).buildDps(value), canOperate);
        }
    }


    /**
     * Routes by the kind of UI id: device ids publish directly, group ids go through a background
     * task, and any other id is only logged.
     */
    private void operateDp(String uiId, String dps, boolean canOperate) {
        L.e("DeviceControllerPresent clientDpOperate", dps);
        if (HomeItemUIBean.isDevice(uiId)) {//设备
            operateDevice(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {//群组
            operateGroup(uiId, dps, canOperate);
        } else {
            L.e("DeviceControllerPresent", "unknown operate uiId, " + uiId);
        }
    }

    private void operateDevice(String devId, String dps) {
        // A return value of -2 shows the environment warning toast; all other return values are
        // ignored.
        int ret = dpModel.publishDps(devId, dps);
        if (-2 == ret) {
            ToastUtil2.showToast(context, R.string.env_wrong_tip);
        }
    }

    private void operateGroup(String gid, String dps, boolean canOperate) {
        // The task receives the group's devices and carries canOperate, which device publishing
        // does not use.
        new DpOperateTask(context, dpModel, dps, gid, canOperate).execute(dpModel.getGroupDevices(gid));
    }

    @Override
    public void onDestroy() {
        // The context is cleared first, then the model and both SDK listeners are released and
        // dropped.
        context = null;
        if (dpModel != null) {
            dpModel.onDestroy();
        }
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
            tuyaDevice = null;
        }
        if (tuyaGroup != null) {
            tuyaGroup.onDestroy();
            tuyaGroup = null;
        }
        super.onDestroy();
    }
}
