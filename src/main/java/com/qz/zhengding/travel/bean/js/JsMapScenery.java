/*
 * Serializable holder of a title, a button URL and a list of strings.
 */
package com.qz.zhengding.travel.bean.js;

import java.io.Serializable;
import java.util.ArrayList;

public class JsMapScenery implements Serializable {
    public String title;
    public String btnUrl;
    public ArrayList<String> content;
}
