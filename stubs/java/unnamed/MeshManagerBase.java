// Stand-in for the common part of the BLE mesh managers: a scan state, the listeners of mesh devices (fed by
// the in-memory cloud) and the local groups of each mesh.
package unnamed;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scanning and searching here only set and clear flags under the object's lock, with no Bluetooth
 * radio work, unlike a real mesh manager. Each device's online state goes to listeners posted
 * through the in-memory cloud. Local groups stay in this object's memory, not in the mesh nodes.
 */
public abstract class MeshManagerBase {
    private boolean scanning;
    private boolean searching;
    private final Map<String, List<IDevListener>> listeners = new HashMap<>();
    private final Map<String, List<String>> localGroups = new HashMap<>();

    protected abstract boolean isMine(DeviceBean device);

    public synchronized void startScan() {
        scanning = true;
    }

    public synchronized void destroyScan() {
        scanning = false;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public synchronized void startSearch() {
        searching = true;
    }

    public synchronized void stopSearch() {
        searching = false;
    }

    public synchronized boolean isSearching() {
        return searching;
    }

    /**
     * Reports each mesh device's online state to its listeners.
     */
    public void refreshStatus() {
        for (final DeviceBean device : CloudState.get().devices.values()) {
            if (!isMine(device)) {
                continue;
            }
            List<IDevListener> devListeners;
            synchronized (this) {
                devListeners = listeners.get(device.getDevId());
                devListeners = devListeners == null ? null : new ArrayList<>(devListeners);
            }
            if (devListeners == null) {
                continue;
            }
            for (final IDevListener listener : devListeners) {
                CloudState.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStatusChanged(device.getDevId(), Boolean.TRUE.equals(device.getIsOnline()));
                    }
                });
            }
        }
    }

    public synchronized void registerDevListener(String devId, IDevListener listener) {
        List<IDevListener> list = listeners.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(devId, list);
        }
        list.add(listener);
        CloudState.get().listen(devId, listener);
    }

    public synchronized void unregisterDevListener(String devId, IDevListener listener) {
        List<IDevListener> list = listeners.get(devId);
        if (list != null) {
            list.remove(listener);
        }
        CloudState.get().unlisten(devId, listener);
    }

    /**
     * The devices of a local group, a group the mesh nodes keep themselves.
     */
    public synchronized List<String> getLocalGroup(String meshId, String localId) {
        List<String> members = localGroups.get(meshId + "/" + localId);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }

    public synchronized void saveLocalGroup(String meshId, String localId, List<String> devIds) {
        localGroups.put(meshId + "/" + localId, new ArrayList<>(devIds));
    }
}
