/*
 * Holds a type string, an int index and a list of strings.
 */
package com.qz.zhengding.travel.bean.js;

import java.util.ArrayList;

public class JsImages {
    public String type;
    public int index;
    public ArrayList<String> content;
}
