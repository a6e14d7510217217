/*
 * JavaScript bridge registered as "plugin.log". Its upload call turns a JSONObject into a
 * Feedback, adds extra info from LogUploadUtils and passes both to DotDog.upload with no callback,
 * so the page gets no result. Arguments that are not a JSONObject are ignored.
 */
package com.tuya.smart.logupload;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tuya.loguploader.init.DotDog;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;
import unnamed.LogUploadUtils;

public class LogJSComponent extends BaseJSComponent {
    public LogJSComponent(ComponentContext2 context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.log";
    }

    /**
     * 日志上传
     *
     * @param o JSONObject，包括key： content：标准文本 occurTime：发生时间，不传默认系统当前时间 contact：联系方式，为空时默认当前登录账户 hdId：用户Id hdType：用户类型 fbCategoryIds：反馈分类，数组类型 images：图片数组
     */
    @JavascriptInterface
    public void upload(Object o){
        if(o instanceof JSONObject){
            HashMap<String, Serializable> userInfos = new HashMap<>();
            Feedback feedback = toFeedback((JSONObject)o);
            // toFeedback returns null on a JSON error, and then only the extra info is uploaded.
            if(feedback != null) {
                userInfos.put("feedback", feedback);
            }
            userInfos.put("extra", LogUploadUtils.getExtraInfo(mContext));
            DotDog.upload(mContext, userInfos, null);
        }
    }

    /**
     * Without "content", the feedback comes from LogUploadUtils.createFeedback("feedback"); the
     * other keys are read only when content exists.
     */
    private Feedback toFeedback(JSONObject json){
        if(!json.has("content")){
            return LogUploadUtils.createFeedback("feedback");
        }
        Feedback feedback = new Feedback();
        try {
            feedback.content = json.getString("content");
            if(json.has("occurTime")){
                // Milliseconds are turned into whole seconds by integer division, so 1500 becomes
                // 1. The fallback uses the current time in the same unit.
                feedback.occurTime = json.getLong("occurTime")/1000;
            }
            else {
                feedback.occurTime = System.currentTimeMillis()/1000;
            }
            if(json.has("contact")){
                // An empty contact is replaced by the signed-in account. A missing contact key
                // leaves the field unset.
                feedback.contact = json.getString("contact");
                if(TextUtils.isEmpty(feedback.contact)) {
                    feedback.contact = LogUploadUtils.getUserAccount();
                }
            }
            if(json.has("hdId")){
                feedback.hdId = json.getString("hdId");
            }
            if(json.has("hdType")) {
                feedback.hdType = json.getInt("hdType");
            }
            if(json.has("fbCategoryIds")){
                JSONArray feedbackcategoryArray = json.getJSONArray("fbCategoryIds");
                feedback.categoryIds = new ArrayList<>();
                for(int i = 0;i < feedbackcategoryArray.length();i++){
                    feedback.categoryIds.add(feedbackcategoryArray.getInt(i));
                }
            }
            if(json.has("images")){
                JSONArray imagesArray = json.getJSONArray("images");
                feedback.images = new ArrayList<>();
                for(int i = 0;i < imagesArray.length();i++){
                    try {
                        URL url = new URL(imagesArray.getString(i));
                        feedback.images.add(url.getProtocol()+"://"+url.getHost()+url.getPath());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return feedback;
    }
}
