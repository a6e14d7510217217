/*
 * Holds one album file and travels between screens as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them: four strings, the type int, the time
 * long, the duration string, then the two flags as bytes. The two methods must therefore change
 * together, or every later field is read wrong. getItemType returns the stored type, which is how
 * the album list tells file rows from header rows.
 */
package com.tuya.smart.ipc.localphotovideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo (type 1) or video (type 2) file of the album; a video's icon is the jpg beside it.
 */
public class MediaBean implements IMediaBean, Parcelable {
    private String dir;
    private String path;
    private String iconPath;
    private String id;
    private int type;
    private long createTime;
    private String duration;
    /**
     * Whether the file is selected in the list. It is carried through the parcel, so the state
     * survives being passed to another screen.
     */
    private boolean isSelect;
    private boolean isWideAngle;

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        dir = in.readString();
        path = in.readString();
        iconPath = in.readString();
        id = in.readString();
        type = in.readInt();
        createTime = in.readLong();
        duration = in.readString();
        // Each boolean is one byte, 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        isSelect = in.readByte() != 0;
        isWideAngle = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dir);
        dest.writeString(path);
        dest.writeString(iconPath);
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeString(duration);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isWideAngle ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android needs this public static field to rebuild MediaBean objects from a parcel. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Returns the same value as getType, so setType also changes which kind of row the list
        // draws.
        return type;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isWideAngle() {
        return isWideAngle;
    }

    public void setWideAngle(boolean wideAngle) {
        isWideAngle = wideAngle;
    }
}
