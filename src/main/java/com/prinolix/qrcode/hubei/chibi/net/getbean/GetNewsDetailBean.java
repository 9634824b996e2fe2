/*
 * A Gson-filled reply for one news or ad item. Its info holds a type that tells how to read the
 * content, plus an image address.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 新闻/广告详情
 */
public class GetNewsDetailBean {

    private int code;
    private String msg;
    private boolean status;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Null when the reply carries no info object.
     */
    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * "HTML"、"TEXT"、"IMAGE" 或 "URL"
         */
        private String newsType;
        /**
         * HTML 正文、纯文本或链接地址，随 newsType 而定
         */
        private String content;
        /**
         * The image address of the item; null when the reply leaves it out.
         */
        private String viewImage;

        public String getNewsType() {
            return newsType;
        }

        public String getContent() {
            return content;
        }

        public String getViewImage() {
            return viewImage;
        }
    }
}
