/*
 * A home-page entry made of a name, an int icon and a visibility flag that can be changed after
 * the entry is created.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 首页功能入口
 */
public class IndexBean {

    private String name;
    private int icon;
    /**
     * 是否显示该入口
     */
    private boolean show;

    /**
     * 默认显示
     */
    public IndexBean(String name, int icon) {
        this(name, icon, true);
    }

    public IndexBean(String name, int icon, boolean show) {
        this.name = name;
        this.icon = icon;
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Lets an entry built visible by the two-argument constructor be hidden later.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
