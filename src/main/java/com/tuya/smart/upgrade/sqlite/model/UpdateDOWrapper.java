/*
 * A plain holder: setters store and getters return, with no checks or derived values. status and
 * updateDO are also public fields, so a direct write and a setter call change the same value,
 * while updateBean can only be reached through its accessors.
 */
package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;

/**
 * Result of an update check: the status, the local download record and the offered version.
 */
public class UpdateDOWrapper {
    public UpdateCheckStatusEnum status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateCheckStatusEnum getStatus() {
        return status;
    }

    public void setStatus(UpdateCheckStatusEnum status) {
        this.status = status;
    }

    public UpdateDO getUpdateDO() {
        return updateDO;
    }

    public void setUpdateDO(UpdateDO updateDO) {
        this.updateDO = updateDO;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
