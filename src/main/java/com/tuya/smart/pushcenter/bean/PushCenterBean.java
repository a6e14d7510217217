/*
 * PushBean subclass that the push center hands to spec parsers. from fills a new instance field by
 * field: message id, title, content, link, type, timestamp, uid and extra.
 */
package com.tuya.smart.pushcenter.bean;

import com.tuya.smart.api.bean.PushBean;

/**
 * A push as the push center hands it to the specs.
 */
public class PushCenterBean extends PushBean {

    public static PushCenterBean from(PushBean bean) {
        PushCenterBean center = new PushCenterBean();
        center.setMsgId(bean.getMsgId());
        center.setTitle(bean.getTitle());
        center.setContent(bean.getContent());
        center.setLink(bean.getLink());
        center.setMessageType(bean.getMessageType());
        center.setTimestamp(bean.getTimestamp());
        center.setUid(bean.getUid());
        center.setExtra(bean.getExtra());
        return center;
    }
}
