/*
 * Data holder for a menu entry: image name, title, tag string.
 */
package com.fennerix.sdk.view.floatview.widget;

public class DcMineMenu {

    public String image = "";//默认图片字符串
    public String name = "";
    public String isTag = "";
}
