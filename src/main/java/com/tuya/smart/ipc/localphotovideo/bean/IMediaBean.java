package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * An entry of the album list: 0 a day header, any other type a photo or video.
 */
public interface IMediaBean {
    int getItemType();
}
