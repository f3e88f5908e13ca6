/*
 * Data holder for one floating-menu entry; flag holds the index it was built from.
 */
package com.fennerix.sdk.view.floatview.widget;

public class DcFloatMenu {

    public String normal_image = "";//默认图片字符串
    public String push_image = "";//按下图片字符串
    public String name = "";
    public int flag = 0;
    public boolean isTag = false;
}
