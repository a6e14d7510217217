/*
 * Plain holder for one page's data, filled through setters.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import android.text.Spanned;

/**
 * One page of a control dialog: its title, glyph, content type and the bean of that type.
 */
public class ContentViewPagerBean {
    private String title;
    /**
     * A Spanned, so the glyph text can carry spans along with its characters.
     */
    private Spanned iconFont;
    private ContentTypeEnum contentType;
    /**
     * Typed only as Object: the setters accept any pairing with contentType, so whoever reads it
     * must cast it according to contentType.
     */
    private Object contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Spanned getIconFont() {
        return iconFont;
    }

    public void setIconFont(Spanned iconFont) {
        this.iconFont = iconFont;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public Object getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(Object contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
