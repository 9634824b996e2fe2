package com.prinolix.qrcode.hubei.chibi.activity;

/**
 * 新闻详情（网址或图片地址）：weburl 为地址，加载方式同 ActivityNewsWeb
 */
public class ActivityUrl extends ActivityNewsWeb {
}
