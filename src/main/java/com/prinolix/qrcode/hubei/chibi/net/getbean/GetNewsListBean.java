/*
 * A Gson-filled reply for one page of a news, banner or ad column. info gives the column's total
 * count and the items on this page, each with an id, title, content and image.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

import java.util.List;

/**
 * 新闻/轮播/广告列表（按栏目分页）
 */
public class GetNewsListBean {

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

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * 该栏目的总条数（不是本页条数）
         */
        private int total;
        private List<ListBean> list;

        /**
         * Compare this with the number of items loaded so far to tell whether more pages remain;
         * e.g. a total of 23 with pages of 10 means the third page is the last.
         */
        public int getTotal() {
            return total;
        }

        /**
         * Null when the reply leaves out list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String newsId;
            private String newsTitle;
            private String content;
            private String viewImage;

            public String getNewsId() {
                return newsId;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public String getContent() {
                return content;
            }

            public String getViewImage() {
                return viewImage;
            }
        }
    }
}
