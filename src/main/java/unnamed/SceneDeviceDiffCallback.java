/*
 * Lets DiffUtil match device rows between two picker lists by device id and group id, and rebind a
 * row only when its name or room name has changed.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

/**
 * Compares two device picker lists: the same device (or group) is the same row.
 */
public class SceneDeviceDiffCallback extends DiffUtil.Callback {
    /**
     * Raw lists; each element has to be a SceneDeviceBean for the casts below to work.
     */
    private final List oldList;
    private final List newList;

    public SceneDeviceDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        SceneDeviceBean a = (SceneDeviceBean) oldList.get(oldPosition);
        SceneDeviceBean b = (SceneDeviceBean) newList.get(newPosition);
        // Both ids must match. A null device id matches only another null, and the same device id
        // under different group ids counts as two rows.
        return TextUtils.equals(a.getDevId(), b.getDevId()) && a.getGroupId() == b.getGroupId();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        SceneDeviceBean a = (SceneDeviceBean) oldList.get(oldPosition);
        SceneDeviceBean b = (SceneDeviceBean) newList.get(newPosition);
        // Other fields are not compared, so a change in them alone does not rebind the row.
        return TextUtils.equals(a.getName(), b.getName()) && TextUtils.equals(a.getRoomName(), b.getRoomName());
    }
}
