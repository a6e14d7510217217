package com.tuya.smart.cmera.uiview.adapter.item;

import java.util.List;

/**
 * An entry in the adapter list; each delegate picks rows by the item's concrete class.
 */
public interface IDisplayableItem <T> {

    /**
     * @return 返回item的主键
     */
    String getId();

    /**
     * 当数据库发生变化时，判断是否需要更新数据
     * @param updateTypes db data change type array
     * @return whether the item needs to be updated
     */
    boolean updateValues(Object ... updateTypes);

    /**
     * @return 当前对象的子对象
     */
    List<T> getSubObjects();
}
