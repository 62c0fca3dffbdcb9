/*
 * Lists which divider edges to draw, each constant carrying an int code from 0 to 3; toString
 * gives the code as text, and valueOf(int) maps a code back to its constant.
 */
package com.qz.zhengding.travel.ui.view.ultimaterecyclerview;

/**
 * 分割线 绘制类型
 */

public enum UltimDividerItemDrawType {

    /******************************************   常量   *********************************************/
    NONE(0), // 不绘制任何
    RIGHT(1), // 绘制右边
    BOTTOM(2), // 绘制底部
    RIGHT_BOTTOM(3); // 绘制右边和底部

    /******************************************   私有字段   *****************************************/
    private int type;

    /******************************************   构造方法   *****************************************/
    UltimDividerItemDrawType(int type) { this.type = type; }

    /******************************************   获取器   *******************************************/
    public int getType() { return type; }

    /******************************************   方法   *********************************************/
    @Override
    public String toString() { return String.valueOf(this.type); }

    /******************************************   静态方法   *****************************************/
    public static UltimDividerItemDrawType valueOf(int type) {

        // Any code outside 1 to 3 falls through to NONE: for example, valueOf(3) returns
        // RIGHT_BOTTOM, while valueOf(4) and valueOf(-1) both return NONE.
        UltimDividerItemDrawType drawType = NONE;

        switch (type) {

            case 1:
                drawType = RIGHT;
                break;

            case 2:
                drawType = BOTTOM;
                break;

            case 3:
                drawType = RIGHT_BOTTOM;
                break;
        }

        return drawType;
    }
}
