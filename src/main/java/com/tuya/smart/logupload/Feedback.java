package com.tuya.smart.logupload;

import java.io.Serializable;
import java.util.List;

/**
 * The user's feedback sent with the logs; occurTime is in seconds.
 */
public class Feedback implements Serializable {
    public String content;
    public long occurTime;
    public String contact;
    public String hdId;
    public int hdType;
    public List<Integer> categoryIds;
    public List<String> images;
}
