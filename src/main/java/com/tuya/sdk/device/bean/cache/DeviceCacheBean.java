/*
 * Gives read-only access to one device's cached data, looked up by device ID, and works out from
 * it the device's OTA module, capability flags and online status. The device record and its
 * product record come from the cache manager of the device plugin, found through PluginManager;
 * the product record is keyed by the product ID held in the device record, so it can only be
 * resolved after the device record. Each getter reads the record at call time and returns null, 0
 * or false when the record or the nested part it needs is absent. The OTA getters share one module
 * choice made by getOtaModule. The online checks combine product capability flags, the
 * communication node ID and status from the hardware, BLE and mesh plugins, and recurse into a new
 * instance for the node when the device is reached through another one.
 */
package com.tuya.sdk.device.bean.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IDeviceCache;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.cache.CacheObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.arc;

/**
 * Holds only the device ID and two cache handles, so creating one is cheap; getIsLocalOnline and
 * getIsOnline create one per call for the communication node.
 */
public class DeviceCacheBean {

    /**
     * One entry returned by getDevUpgradeStatus, pairing the chosen OTA module name with its
     * upgrade status; the status stays 0 when no module entry was chosen.
     */
    public static class DevUpgradeStatus {
        public String module;
        public int upgradeStatus;
    }

    /**
     * Result of the module choice made by getOtaModule; an instance with null name, null module
     * and ability 0 means nothing was chosen.
     */
    public static class OtaModuleBean {
        public String moduleName;
        /**
         * Set by getOtaModule to 2, 4, 5 or 6, or left at 0 for the other cases.
         */
        public int ability;
        public DeviceRespBean.OTAMouldeMap deviceModule;
    }


    /**
     * Key for the DeviceRespBean lookup; getDevId returns the ID stored in the cached record, not
     * this field.
     */
    public final String deviceId;

    /**
     * Set here or lazily; while the cache manager is missing or returns nothing it stays null and
     * every device getter tries the lookup again.
     */
    public CacheObj<DeviceRespBean> deviceCacheObj;

    /**
     * Keyed by product ID, so it is only looked up once the device record gives that ID; stays
     * null otherwise and is retried by getProductBeanFromCacheObj.
     */
    public CacheObj<ProductBean> productCacheObj;

    public DeviceCacheBean(String deviceId) {
        this.deviceId = deviceId;
        IDeviceCache iDeviceCache = getDeviceCache();
        if (iDeviceCache != null) {
            this.deviceCacheObj = iDeviceCache.get(DeviceRespBean.class, deviceId);
            // getProductId reads through getDeviceRespBeanFromCacheObj, so it relies on
            // deviceCacheObj having been filled on the line above.
            String productId = getProductId();
            if (productId != null) {
                this.productCacheObj = iDeviceCache.get(ProductBean.class, productId);
            }
        }
    }

    /**
     * Returns null when the device plugin is not registered or has no cache manager; callers then
     * leave their cache fields null.
     */
    private IDeviceCache getDeviceCache() {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            IDeviceCache iDeviceCache = iTuyaDevicePlugin.getDeviceCacheManager();
            if (iDeviceCache != null) {
                return iDeviceCache;
            }
        }
        return null;
    }

    /**
     * Looks up the holder only while it is still null; once set it is kept and its content is read
     * on each call.
     */
    private DeviceRespBean getDeviceRespBeanFromCacheObj() {
        if (deviceCacheObj == null) {
            IDeviceCache iDeviceCache = getDeviceCache();
            if (iDeviceCache != null) {
                deviceCacheObj = iDeviceCache.get(DeviceRespBean.class, deviceId);
            }
        }
        // The holder can exist while its content is null, so callers still receive null in that
        // case.
        return deviceCacheObj != null ? deviceCacheObj.content : null;
    }

    /**
     * Picks one OTA module from the record's module map by fixed priority and never returns null;
     * with no OTA info the bean it returns is empty with ability 0.
     */
    private OtaModuleBean getOtaModule(DeviceRespBean deviceRespBean) {
        if (deviceRespBean.getOtaInfo() == null) {
            return new OtaModuleBean();
        }
        // Keys absent from the map give null, which the branches below treat as the module not
        // being present.
        DeviceRespBean.OTAMouldeMap wifi = deviceRespBean.getOtaInfo().getOtaModuleMap().get("wifi");
        DeviceRespBean.OTAMouldeMap zigbee = deviceRespBean.getOtaInfo().getOtaModuleMap().get("zigbee");
        DeviceRespBean.OTAMouldeMap nbiot = deviceRespBean.getOtaInfo().getOtaModuleMap().get("nbIot");
        DeviceRespBean.OTAMouldeMap gprs = deviceRespBean.getOtaInfo().getOtaModuleMap().get("gprs");
        DeviceRespBean.OTAMouldeMap subpieces = deviceRespBean.getOtaInfo().getOtaModuleMap().get("subpieces");
        DeviceRespBean.OTAMouldeMap bluetooth = deviceRespBean.getOtaInfo().getOtaModuleMap().get("bluetooth");
        DeviceRespBean.OTAMouldeMap infrared = deviceRespBean.getOtaInfo().getOtaModuleMap().get("infrared");
        DeviceRespBean.OTAMouldeMap mcu = deviceRespBean.getOtaInfo().getOtaModuleMap().get("mcu");

        // Infrared is the lowest-priority choice: it is set first and overwritten by any branch
        // below that matches, keeping ability 0 when none does.
        OtaModuleBean moduleBean = new OtaModuleBean();
        if (infrared != null) {
            moduleBean.moduleName = "infrared";
            moduleBean.deviceModule = infrared;
        }
        // Bluetooth with wifi picks wifi with ability 2, for example a map with keys bluetooth and
        // wifi; bluetooth alone picks bluetooth with ability 5.
        if (bluetooth != null) {
            if (wifi != null) {
                moduleBean.ability = 2;
                moduleBean.moduleName = "wifi";
                moduleBean.deviceModule = wifi;
            } else {
                moduleBean.ability = 5;
                moduleBean.moduleName = "bluetooth";
                moduleBean.deviceModule = bluetooth;
            }
        } else if (wifi != null) {
            // Wifi without an mcu entry gives ability 4; with an mcu entry wifi is still chosen
            // but ability stays 0.
            if (mcu == null) {
                moduleBean.ability = 4;
            }
            moduleBean.moduleName = "wifi";
            moduleBean.deviceModule = wifi;
        } else if (gprs != null) {
            moduleBean.ability = 6;
            moduleBean.moduleName = "gprs";
            moduleBean.deviceModule = gprs;
        } else if (subpieces != null) {
            moduleBean.moduleName = "subpieces";
            moduleBean.deviceModule = subpieces;
        } else if (nbiot != null) {
            moduleBean.moduleName = "nbIot";
            moduleBean.deviceModule = nbiot;
        } else if (zigbee != null) {
            moduleBean.moduleName = "zigbee";
            moduleBean.deviceModule = zigbee;
        }
        return moduleBean;
    }

    /**
     * Same lazy lookup as for the device record, but it also needs a product ID from the device
     * record, so it stays null while that record is missing.
     */
    public ProductBean getProductBeanFromCacheObj() {
        if (productCacheObj == null) {
            IDeviceCache iDeviceCache = getDeviceCache();
            if (iDeviceCache != null) {
                String productId = getProductId();
                if (productId != null) {
                    productCacheObj = iDeviceCache.get(ProductBean.class, productId);
                }
            }
        }
        return productCacheObj != null ? productCacheObj.content : null;
    }

    /**
     * OTA 升级能力，无设备数据时为 0
     */
    public int getAbility() {
        // Returns the ability code chosen by getOtaModule, for example 4 for a device whose OTA
        // map has wifi but no mcu.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            OtaModuleBean otaModuleBean = getOtaModule(deviceRespBean);
            if (otaModuleBean != null) {
                return otaModuleBean.ability;
            }
        }
        return 0;
    }

    /**
     * 指定哪个版本的 TuyaSmartRN
     */
    public String getAppRnVersion() {
        ProductBean productBean = getProductBeanFromCacheObj();
        // Both the product and its UI info are needed; either missing gives null.
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getAppRnVersion();
        }
        return null;
    }

    /**
     * 产品相关属性，按照bit位定义
     */
    public long getAttribute() {
        // Reads the product's bit field; isLowPowerDevice tests bit 12 of this same value.
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.getAttribute();
        }
        return 0;
    }

    /**
     * 设备通讯相关的基础属性
     */
    public long getBaseAttribute() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        // The value comes from the record itself, yet is only returned when communication info
        // exists; otherwise 0.
        if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
            return deviceRespBean.getBaseAttribute();
        }
        return 0;
    }

    /**
     * 当前 OTA 模块的 bv 版本
     */
    public String getBv() {
        // Returns the bv of the module picked by getOtaModule, so a device with wifi and bluetooth
        // modules reports the wifi module's value.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            OtaModuleBean otaModuleBean = getOtaModule(deviceRespBean);
            if (otaModuleBean != null) {
                if (otaModuleBean.deviceModule != null) {
                    return otaModuleBean.deviceModule.getBv();
                }
            }
        }
        return null;
    }

    /**
     * CAD版本号
     */
    public String getCadv() {
        // Read from the device record, not from the OTA module, unlike getBv and getPv.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getGatewayVerCAD();
        }
        return null;
    }

    /**
     * Treats the device as having its own wifi link when its communication node is itself; when
     * the device record is missing both IDs are null and TextUtils.equals treats them as equal.
     */
    private boolean hasWifi() {
        return TextUtils.equals(getCommunicationId(), getDevId());
    }

    public String getCategory() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getCategory();
        }
        return null;
    }

    public String getCategoryCode() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.getCategoryCode();
        }
        return null;
    }

    public String getCommunicationId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
            return deviceRespBean.getCommunication().getCommunicationNode();
        }
        return null;
    }

    /**
     * Answers per channel: MQTT uses the cloud check, LAN the hardware plugin, BLE and the two
     * mesh types the local plugin status, HTTP is always true and any other value false.
     */
    public boolean getCommunicationOnline(CommunicationEnum communicationEnum) {
        switch (communicationEnum) {
            case MQTT:
                return isCloudOnline();
            case LAN:
                // LAN counts as online only when the hardware plugin knows the device and its
                // active value equals arc.ACTIVED's type.
                ITuyaHardwarePlugin plugin = PluginManager.service(ITuyaHardwarePlugin.class);
                HgwBean hgwBean = null;
                if (plugin != null) {
                    hgwBean = plugin.getHardwareInstance().getDevId(getDevId());
                }
                return hgwBean != null && arc.ACTIVED.getType() == hgwBean.getActive();
            case BLE:
                // Needs the product to have Bluetooth before asking the BLE plugin, so
                // non-Bluetooth products give false without a plugin call.
                return isBluetooth() && isSingleBleLocalOnline();
            case SIGMESH:
            case TUYA_MESH:
                // Needs a non-empty mesh ID before querying the mesh plugin's local status for
                // this mesh and node.
                return isBleMesh() && !TextUtils.isEmpty(getMeshId()) && isAllMeshLocalOnline();
            case HTTP:
                return true;
            default:
                return false;
        }
    }

    /**
     * 设备的事件能力dev_attribute
     */
    public long getDevAttribute() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDevAttribute();
        }
        return 0;
    }

    public String getDevId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDevId();
        }
        return null;
    }

    public String getDevKey() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDevKey();
        }
        return null;
    }

    /**
     * 获取设备的模块和模块当前的升级状态
     */
    public List<DevUpgradeStatus> getDevUpgradeStatus() {
        // When a device record exists the list always holds exactly one entry for the module
        // getOtaModule chose; the module name in it may be null when nothing was chosen.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            OtaModuleBean otaModuleBean = getOtaModule(deviceRespBean);
            if (otaModuleBean != null) {
                List<DevUpgradeStatus> devUpgradeStatusList = new ArrayList<>();
                DevUpgradeStatus devUpgradeStatus = new DevUpgradeStatus();
                devUpgradeStatus.module = otaModuleBean.moduleName;
                // Without a chosen module entry upgradeStatus keeps its default 0.
                if (otaModuleBean.deviceModule != null) {
                    devUpgradeStatus.upgradeStatus = otaModuleBean.deviceModule.getUpgradeStatus();
                }
                devUpgradeStatusList.add(devUpgradeStatus);
                return devUpgradeStatusList;
            }
        }
        return null;
    }

    public String getDeviceCategory() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.getCategory();
        }
        return null;
    }

    /**
     * 获取设备上报的 dps 中，允许展示给用户的功能点及顺序
     * 其值为JSON数组形式的字符串，格式为："[101, 102, 103, …]"。
     */
    public String getDisplayDps() {
        ProductBean productBean = getProductBeanFromCacheObj();
        // Null shortcut or null list gives null rather than an empty JSON array.
        if (productBean != null && productBean.getShortcut() != null) {
            if (productBean.getShortcut().getDisplayDps() != null) {
                // Serialized with fastjson, so a list holding 101 and 102 becomes the string
                // "[101,102]".
                return JSONObject.toJSONString(productBean.getShortcut().getDisplayDps());
            }
        }
        return null;
    }

    /**
     * 设备消息中心需要展示的消息类型
     * 其值为JSON数组形式的字符串，格式为："[3, 2, 1]"。
     */
    public String getDisplayMessages() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getShortcut() != null) {
            if (productBean.getShortcut().getDisplayMsgs() != null) {
                // Same serialization as getDisplayDps, for the message type list.
                return JSONObject.toJSONString(productBean.getShortcut().getDisplayMsgs());
            }
        }
        return null;
    }

    /**
     * 获取用户自定的设备卡片顺序
     */
    public int getDisplayOrder() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDisplayOrder();
        }
        return 0;
    }

    /**
     * Takes the DP codes from the device-list cache manager, keyed by the device ID held in the
     * record; null when the record, plugin or manager is missing.
     */
    public Map<String, Object> getDpCodes() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            ITuyaDevicePlugin tuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (tuyaDevicePlugin != null) {
                ITuyaDevListCacheManager iTuyaDevListCacheManager = tuyaDevicePlugin.getDevListCacheManager();
                if (iTuyaDevListCacheManager != null) {
                    return iTuyaDevListCacheManager.getDpCodes(deviceRespBean.getDevId());
                }
            }
        }
        return null;
    }

    /**
     * 获取设备上报的dp点中修改的最大的时间戳，表示设备的状态时间
     */
    public long getDpMaxTime() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDpMaxTime();
        }
        return 0;
    }

    public Map<String, String> getDpName() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDpName();
        }
        return null;
    }

    /**
     * 获取这个设备的功能点的信息
     */
    public Map<String, Object> getDps() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDps();
        }
        return null;
    }

    /**
     * dps的时间戳
     */
    public Map<String, Long> getDpsTime() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getDpsTime();
        }
        return null;
    }

    /**
     * 返回的错误信息
     */
    public long getErrorCode() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getErrorCode();
        }
        return 0;
    }

    /**
     * 设备故障详情dp_id
     */
    public List<Integer> getFaultDps() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getShortcut() != null) {
            // Returned as the product holds it, not serialized like getDisplayDps.
            return productBean.getShortcut().getFaultDps();
        }
        return null;
    }

    public String getGwType() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            // Virtual devices give "v", all others "s"; null only when there is no device record.
            return deviceRespBean.isVirtual() ? "v" : "s";
        }
        return null;
    }

    /**
     * True when the record's communication modes include the TUYA_MESH type.
     */
    public boolean getHasTuyaMeshCommunication() {
        return isHasTypedCommunication(CommunicationEnum.TUYA_MESH);
    }

    /**
     * Asks the hardware plugin for the entry of the record's device ID; null when the record or
     * plugin is missing.
     */
    public HgwBean getHgwBean() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            ITuyaHardwarePlugin plugin = PluginManager.service(ITuyaHardwarePlugin.class);
            if (plugin != null) {
                return plugin.getHardwareInstance().getDevId(deviceRespBean.getDevId());
            }
        }
        return null;
    }

    /**
     * 获取设备的展示顺序
     */
    public int getHomeDisplayOrder() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getHomeDisplayOrder();
        }
        return 0;
    }

    public long getI18nTime() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.getI18nTime();
        }
        return 0;

    }

    public String getIconUrl() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getIconUrl();
        }
        return null;
    }

    /**
     * 获取设备的ip
     */
    public String getIp() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getIp();
        }
        return null;
    }

    /**
     * Checks the channels in order: mesh without a wifi gateway uses only mesh local status,
     * single BLE products use only BLE status, other Bluetooth products return true on BLE status
     * and otherwise fall through to the LAN check.
     */
    public boolean getIsLocalOnline() {
        if (isBleMesh() && !isSigMeshWifi()) {
            return isAllMeshLocalOnline();
        }
        if (isBluetooth()) {
            if (isSingleBle()) {
                return isSingleBleLocalOnline();
            }
            if (isSingleBleLocalOnline()) {
                return true;
            }
        }
        // A device reached through another node is locally online only if its own cloud flag is
        // set and the node itself is locally online.
        if (!TextUtils.equals(getCommunicationId(), getDevId())) {
            if (!isOnline()) {
                return false;
            }
            // Recurses with a new instance for the communication node; the node's own record
            // decides its answer through the same rules.
            return new DeviceCacheBean(getCommunicationId()).getIsLocalOnline();
        }

        // A device that is its own communication node is locally online when the hardware plugin
        // marks it active, as in the LAN case of getCommunicationOnline.
        ITuyaHardwarePlugin plugin = PluginManager.service(ITuyaHardwarePlugin.class);
        HgwBean hgwBean = null;
        if (plugin != null) {
            hgwBean = plugin.getHardwareInstance().getDevId(getDevId());
        }
        return hgwBean != null && arc.ACTIVED.getType() == hgwBean.getActive();
    }

    /**
     * 返回当前设备的在线 状态。
     */
    public Boolean getIsOnline() {
        // Checks in order: virtual devices, local reachability, low-power BLE or mesh devices,
        // then sub-device rules and finally the cloud flag; the first true wins.
        if (isVirtual()) {
            return true;
        }
        if (getIsLocalOnline()) {
            return true;
        }
        // Low-power BLE or mesh devices count as online even when no local link exists.
        if (isSingleBle() || isBleMesh()) {
            if (isLowPowerDevice()) {
                return true;
            }
        }
        // A sub-device on a mesh takes the mesh plugin's cloud status and skips the node check
        // below.
        if (!TextUtils.equals(getCommunicationId(), getDevId())) {
            if (isBleMesh()) {
                return isTuyaMeshCloudOnline();
            }
            // 子设备需要通讯节点与自身同时在线
            if (!new DeviceCacheBean(getCommunicationId()).getIsOnline() || !isOnline()) {
                return false;
            }
            return true;
        }
        // A device that is its own node falls back to isCloudOnline, which for Bluetooth-mesh
        // products without wifi also asks the mesh plugin.
        return isCloudOnline();
    }

    public boolean getIsShare() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getIsShare();
        }
        return false;
    }

    public String getLat() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getLat();
        }
        return null;
    }

    /**
     * 获取当前设备的LocalKey
     */
    public String getLocalKey() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getLocalKey();
        }
        return null;
    }

    public String getLon() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getLon();
        }
        return null;
    }

    public String getMac() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getMac();
        }
        return null;
    }

    /**
     * 获取设备的 meshId
     */
    public String getMeshId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getMeshId();
        }
        return null;
    }

    /**
     * 获取当前设备的名称
     */
    public String getName() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getName();
        }
        return null;
    }

    public String getNodeId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getNodeId();
        }
        return null;
    }

    /**
     * 支持的升级方式
     */
    public List<Integer> getOtaUpgradeModes() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null && deviceRespBean.getOtaInfo() != null) {
            return deviceRespBean.getOtaInfo().getOtaUpgradeModes();
        }
        return null;
    }

    /**
     * 获取设备面板配置
     */
    public Map<String, Object> getPanelConfig() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.getPanelConfig();
        }
        return null;
    }

    /**
     * Reads the parent ID from the record's topology; null when there is no topology.
     */
    public String getParentDevId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null && deviceRespBean.getDeviceTopo() != null) {
            return deviceRespBean.getDeviceTopo().getParentDevId();
        }
        return null;
    }

    /**
     * Returns the same topology value as getParentDevId.
     */
    public String getParentId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null && deviceRespBean.getDeviceTopo() != null) {
            return deviceRespBean.getDeviceTopo().getParentDevId();
        }
        return null;
    }

    public String getProductId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getProductId();
        }
        return null;
    }

    public long getProtocolAttribute() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        // Guarded by communication info like getBaseAttribute; hasConfigSigMesh and the other
        // hasConfig checks read the same value without that guard.
        if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
            return deviceRespBean.getProtocolAttribute();
        }
        return 0;
    }

    /**
     * PV protocol version 版本，协议版本
     */
    public String getPv() {
        // Protocol version of the module picked by getOtaModule; null when no module was chosen.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            OtaModuleBean otaModuleBean = getOtaModule(deviceRespBean);
            if (otaModuleBean != null) {
                if (otaModuleBean.deviceModule != null) {
                    return otaModuleBean.deviceModule.getPv();
                }
            }
        }
        return null;
    }

    /**
     * 获取用户在设备面板，有权限打开/控制的功能点的id列表
     */
    public String getQuickOpDps() {
        ProductBean productBean = getProductBeanFromCacheObj();
        // Serialized to a JSON array string like getDisplayDps, or null when the shortcut or list
        // is missing.
        if (productBean != null && productBean.getShortcut() != null) {
            if (productBean.getShortcut().getQuickOpDps() != null) {
                return JSONObject.toJSONString(productBean.getShortcut().getQuickOpDps());
            }
        }
        return null;
    }

    /**
     * 产品是否支持 Find 功能
     */
    public boolean getRnFind() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getRnFind();
        }
        return false;
    }

    public String getRuntimeEnv() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getRuntimeEnv();
        }
        return null;
    }

    public String getSchema() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getSchemaInfo() != null) {
            return productBean.getSchemaInfo().getSchema();
        }
        return null;
    }

    public String getSchemaExt() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getSchemaInfo() != null) {
            return productBean.getSchemaInfo().getSchemaExt();
        }
        return null;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getSchemaInfo() != null) {
            return productBean.getSchemaInfo().getSchemaMap();
        }
        return null;
    }

    public long getSharedTime() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getSharedTime();
        }
        return 0;
    }

    /**
     * 获取设备的技能定义
     */
    public Map<String, Object> getSkills() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getSkills();
        }
        return null;
    }

    public int getSwitchDp() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getShortcut() != null) {
            // Returns 0 when the product or its shortcut is missing.
            return productBean.getShortcut().getSwitchDp();
        }
        return 0;
    }

    /**
     * 设备激活的时间
     */
    public long getTime() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getActiveTime();
        }
        return 0;
    }

    public String getTimezoneId() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getTimezoneId();
        }
        return null;
    }

    public String getUi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getUi();
        }
        return null;
    }

    /**
     * 设备面板的uiconfig，不同品类的内容不一样
     */
    public Map<String, Object> getUiConfig() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getUiConfig();
        }
        return null;
    }

    /**
     * 获取设备面板名字
     */
    public String getUiName() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getName();
        }
        return null;
    }


    public String getUiPhase() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getPhase();
        }
        return null;
    }

    /**
     * 设备面板的类型
     */
    public String getUiType() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getType();
        }
        return null;
    }

    public String getUuid() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.getUuid();
        }
        return null;
    }

    /**
     * 固件版本
     */
    public String getVerSw() {
        // Firmware version of the module picked by getOtaModule, so it follows the same priority
        // as getBv.
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            OtaModuleBean otaModuleBean = getOtaModule(deviceRespBean);
            if (otaModuleBean != null) {
                if (otaModuleBean.deviceModule != null) {
                    return otaModuleBean.deviceModule.getVerSw();
                }
            }
        }
        return null;
    }

    /**
     * 是否SIGMESH设备
     */
    public boolean hasConfigSigMesh() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        // Bit 0 of the protocol attribute; for example a value of 5, binary 101, gives true here.
        return deviceRespBean != null && (deviceRespBean.getProtocolAttribute() & 1l) > 0;
    }

    /**
     * 是否子设备
     */
    public boolean hasConfigSubPieces() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        // Bit 2 of the protocol attribute; the value 5 from the sigmesh example also gives true
        // here.
        return deviceRespBean != null && ((deviceRespBean.getProtocolAttribute() & (1l << 2)) > 0);
    }

    /**
     * 是否和zigbee相关的
     */
    public boolean hasConfigZigbee() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        // Bit 1 of the protocol attribute; the value 5, binary 101, gives false here while 2 gives
        // true.
        return deviceRespBean != null && ((deviceRespBean.getProtocolAttribute() & (1l << 1)) > 0);
    }

    public boolean hasZigBee() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.hasZigBee();
        }
        return false;
    }

    /**
     * Virtual devices use the product's wifi flag; real devices use hasWifi, which compares the
     * communication node with the device ID, so a 433 device behind a gateway counts as a
     * sub-device.
     */
    public boolean is433SubDev() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.has433() && !productBean.hasWifi();
            } else {
                return productBean.has433() && !hasWifi();
            }
        }
        return false;
    }

    /**
     * Mirror of is433SubDev: same virtual and real split, with the wifi test not negated.
     */
    public boolean is433Wifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.has433() && productBean.hasWifi();
            } else {
                return productBean.has433() && hasWifi();
            }
        }
        return false;
    }

    /**
     * True for either kind of mesh the product flags, Bluetooth mesh or SIG mesh.
     */
    public boolean isBleMesh() {
        return isBlueMesh() || isSigMesh();
    }

    public boolean isBleMeshWifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        return productBean != null && productBean.hasBleMesh() && productBean.hasWifi();
    }

    public boolean isBlueMesh() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.hasBlueMesh();
        }
        return false;
    }

    public boolean isBlueMeshWifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        return productBean != null && productBean.hasBlueMesh() && productBean.hasWifi();
    }

    public boolean isBluetooth() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.hasBluetooth();
        }
        return false;
    }

    /**
     * Bluetooth-mesh products without a wifi gateway get cloud status from the mesh plugin; all
     * others use the record's cloud flag.
     */
    public boolean isCloudOnline() {
        if (isBlueMesh() && !isBleMeshWifi()) {
            return isTuyaMeshCloudOnline();
        }
        return isOnline();
    }

    public boolean isEncrypt() {
        // Reads the flag from the hardware plugin's entry; false when no entry is found.
        HgwBean hgwBean = getHgwBean();
        if (hgwBean != null) {
            return hgwBean.isEncrypt();
        }
        return false;
    }

    public boolean isHasBleCommunication() {
        return isHasTypedCommunication(CommunicationEnum.BLE);
    }

    public boolean isHasHttpCommunication() {
        return isHasTypedCommunication(CommunicationEnum.HTTP);
    }

    public boolean isHasLanCommunication() {
        return isHasTypedCommunication(CommunicationEnum.LAN);
    }

    public boolean isHasMqttCommunication() {
        return isHasTypedCommunication(CommunicationEnum.MQTT);
    }

    public boolean isHasSigmeshCommunication() {
        return isHasTypedCommunication(CommunicationEnum.SIGMESH);
    }

    /**
     * Same virtual and real split as is433SubDev, applied to the infrared flag.
     */
    public boolean isInfraredSubDev() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.hasInfrared() && !productBean.hasWifi();
            } else {
                return productBean.hasInfrared() && !hasWifi();
            }
        }
        return false;
    }

    public boolean isInfraredWifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.hasInfrared() && productBean.hasWifi();
            } else {
                return productBean.hasInfrared() && hasWifi();
            }
        }
        return false;
    }

    public boolean isSigMesh() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.hasSigMesh();
        }
        return false;
    }

    /**
     * For real devices wifi means the device is its own communication node; getIsLocalOnline uses
     * this to decide whether a mesh device is judged only by mesh local status.
     */
    public boolean isSigMeshWifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.hasSigMesh() && productBean.hasWifi();
            } else {
                return productBean.hasSigMesh() && hasWifi();
            }
        }
        return false;
    }

    /**
     * Uses the product's isBluetooth flag, which is read separately from hasBluetooth used by
     * isBluetooth.
     */
    public boolean isSingleBle() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.isBluetooth();
        }
        return false;
    }

    public boolean isSupportAutoUpgrade() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null && deviceRespBean.getOtaInfo() != null) {
            return deviceRespBean.getOtaInfo().isSupportAuto();
        }
        return false;
    }

    public boolean isSupportGroup() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.isSupportGroup();
        }
        return false;
    }

    public boolean isVirtual() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        if (deviceRespBean != null) {
            return deviceRespBean.isVirtual();
        }
        return false;
    }

    @Deprecated
    public boolean isWifiDevice() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            return productBean.isWifi();
        }
        return false;
    }

    /**
     * Same virtual and real split as is433SubDev, applied to the ZigBee flag.
     */
    public boolean isZigBeeSubDev() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.hasZigBee() && !productBean.hasWifi();
            } else {
                return productBean.hasZigBee() && !hasWifi();
            }

        }
        return false;
    }

    public boolean isZigBeeWifi() {
        ProductBean productBean = getProductBeanFromCacheObj();
        if (productBean != null) {
            if (isVirtual()) {
                return productBean.hasZigBee() && productBean.hasWifi();
            } else {
                // For real devices the ZigBee flag is read again through hasZigBee, which gives
                // false when there is no product.
                return hasZigBee() && hasWifi();
            }
        }
        return false;
    }

    private boolean isAllMeshLocalOnline() {
        ITuyaBlueMeshPlugin mPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // Asks the mesh plugin for local status by mesh ID and node ID; false when the plugin is
        // not registered.
        return mPlugin != null && mPlugin.getMeshStatusInstance().getMeshDeviceLocalStatus(getMeshId(), getNodeId());
    }

    /**
     * Scans every communication mode of the record; false when the record or its communication
     * info is missing.
     */
    private boolean isHasTypedCommunication(CommunicationEnum communication) {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        boolean isHasTyped = false;
        if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
            List<DeviceRespBean.CommunicationModuleT> modeTs = deviceRespBean.getCommunication().getCommunicationModes();
            for (DeviceRespBean.CommunicationModuleT t : modeTs) {
                // Mode types are matched against the enum's ordinal, so reordering
                // CommunicationEnum changes which modes match.
                if (t.getType() == communication.ordinal()) {
                    isHasTyped = true;
                }
            }
        }
        return isHasTyped;
    }

    private boolean isLowPowerDevice() {
        // Attribute 0x1001 gives true since bit 0x1000 is set, while 0x0FFF gives false.
        ProductBean productBean = getProductBeanFromCacheObj();
        // 低功耗设备对应产品属性的 bit 12
        return productBean != null && (productBean.getAttribute() & 0x1000L) != 0;
    }

    /**
     * Reads the record's cloud flag directly; false when there is no record.
     */
    private boolean isOnline() {
        DeviceRespBean deviceRespBean = getDeviceRespBeanFromCacheObj();
        return deviceRespBean != null ? deviceRespBean.isCloudOnline() : false;
    }

    private boolean isSingleBleLocalOnline() {
        ITuyaBlePlugin plugin = PluginManager.service(ITuyaBlePlugin.class);
        // Asks the BLE manager by the record's device ID; false when the BLE plugin is not
        // registered.
        return plugin != null && plugin.getTuyaBleManager().isBleLocalOnline(getDevId());
    }

    public boolean isTuyaMeshCloudOnline() {
        ITuyaBlueMeshPlugin mPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // Cloud status comes from the mesh plugin by mesh ID and device ID, not from the record's
        // cloud flag.
        return mPlugin != null && mPlugin.getMeshStatusInstance().getMeshDeviceCloudStatus(getMeshId(), getDevId());
    }
}
