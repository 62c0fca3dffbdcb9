/*
 * Describes one row of the personal centre list. The constructor sets only type, title and icon.
 * The divider flags start as false, and the arrow, hint and description are left to be set
 * afterwards.
 */
package com.qz.zhengding.travel.bean;

/**
 * 个人中心列表条目
 */
public class PreferenceItem {
    public int type;
    public String title;
    public int iconRes;
    public int arrowRes;
    public boolean showTopLine = false;
    public boolean showBottomLine = false;
    public String hint;
    public String des;

    public PreferenceItem(int type, String title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }
}
