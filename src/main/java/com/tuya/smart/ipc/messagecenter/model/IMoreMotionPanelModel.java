package com.tuya.smart.ipc.messagecenter.model;

/**
 * The message list's selection modes; a positive state is a selection mode.
 */
public interface IMoreMotionPanelModel {

    enum SelectModeEnum {
        UN_EDIT(0), EDIT(1), SELECT_ALL(2), SELECT_NONE(3);

        private final int state;

        SelectModeEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
