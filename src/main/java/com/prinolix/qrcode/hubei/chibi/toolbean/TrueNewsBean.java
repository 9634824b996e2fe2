/*
 * A mutable item for the home news list. It holds an id, a title, body text and an image address,
 * all filled through setters.
 */
package com.prinolix.qrcode.hubei.chibi.toolbean;

/**
 * 首页新闻列表的一条
 */
public class TrueNewsBean {

    /**
     * 新闻 id
     */
    private String contentid;
    private String title;
    /**
     * 新闻内容
     */
    private String info;
    /**
     * 图片地址
     */
    private String img;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    /**
     * Stored as given; no check is made on the address.
     */
    public void setImg(String img) {
        this.img = img;
    }
}
