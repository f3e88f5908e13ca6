/*
 * Builds the floating-ball menu from ProxyConfig.floatMenuArray, whose entries are numeric strings
 * used as indexes into three parallel arrays of normal images, pressed images and titles. Index 0
 * is an empty placeholder, so configured numbers start at 1. Entry "3" can be dropped depending on
 * the user's data, and the last array slot is appended when OPEN_Shake is set.
 */
package com.fennerix.sdk.view.floatview.widget;

import com.fennerix.proxy.framework.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取item内容
 */
public class GetFloatMenuItemUtil {

    /**
     * 菜单默认图片数组
     */
    private static final String[] MENU_ITEM_NORMAL_IMAGE = {"",
            "wd_btn_menu_center_personal_normal_v2",
            "wd_btn_menu_center_homeurl_normal_v2",
            "wd_btn_menu_center_money_normal_v2",
            "wd_btn_menu_center_customer_normal_v2",
            "wd_btn_menu_center_gift_normal_v2",
            "wd_btn_menu_center_hide_normal_v2"
    };

    /**
     * 菜单按下图片数组
     */
    private static final String[] MENU_ITEM_PUSH_IMAGE = {"",
            "wd_btn_menu_center_personal_push_v2",
            "wd_btn_menu_center_homeurl_push_v2",
            "wd_btn_menu_center_money_push_v2",
            "wd_btn_menu_center_customer_push_v2",
            "wd_btn_menu_center_gift_push_v2",
            "wd_btn_menu_center_hide_push_v2"
    };

    /**
     * 菜单标题数组
     */
    private static final String MENU_ITEM_NAME[] = {"",
            "个人中心", "公告", "网页充值", "客服", "礼包", "隐藏"
    };


    /**
     * 初始化悬浮球菜单列表
     */
    public static List<DcFloatMenu> obtainMenuList() {

        // Stays empty, not null, when there is no config and OPEN_Shake is off.
        List<DcFloatMenu> MenuList = new ArrayList<DcFloatMenu>();
        // 配置悬浮球菜单显示内容

        if (ProxyConfig.floatMenuArray != null) {
            for (int i = 0; i < ProxyConfig.floatMenuArray.size(); i++) {
                DcFloatMenu menuItem = new DcFloatMenu();
                // Each configured entry must parse as an integer from 0 to 6, or this line throws.
                menuItem.normal_image = MENU_ITEM_NORMAL_IMAGE[Integer.valueOf(ProxyConfig.floatMenuArray.get(i))];
                menuItem.push_image = MENU_ITEM_PUSH_IMAGE[Integer.valueOf(ProxyConfig.floatMenuArray.get(i))];
                menuItem.name = MENU_ITEM_NAME[Integer.valueOf(ProxyConfig.floatMenuArray.get(i))];
                menuItem.flag = Integer.valueOf(ProxyConfig.floatMenuArray.get(i));
                menuItem.isTag = false;
                // Filtered only when user data exists and review is 2. For example, wap-pay level
                // 10 with user level 8 is skipped, and user level 10 is kept.
                if (ProxyConfig.floatMenuArray.get(i).equals("3")) {
                    if (ProxyConfig.getInstance().getUserData() != null && ProxyConfig.getInstance().getUserData().getReview() == 2) {
                        int wappay_roleLevel = ProxyConfig.getInstance().getUserData().getWapPayRoleLevel();
                        int user_roleLevel = ProxyConfig.getInstance().getUserData().getUser_roleLevel();
                        // 角色等级未达到网页充值要求时不显示该项
                        if (wappay_roleLevel <= 0 || user_roleLevel < wappay_roleLevel) {
                            continue;
                        }
                    }
                }
                MenuList.add(menuItem);
            }
        }
        // Added whether or not the config already lists 6, in which case the list holds two hide
        // entries.
        if (ProxyConfig.OPEN_Shake) {
            DcFloatMenu hidedata = new DcFloatMenu();
            hidedata.normal_image = MENU_ITEM_NORMAL_IMAGE[MENU_ITEM_NORMAL_IMAGE.length - 1];
            hidedata.push_image = MENU_ITEM_PUSH_IMAGE[MENU_ITEM_PUSH_IMAGE.length - 1];
            hidedata.name = MENU_ITEM_NAME[MENU_ITEM_NAME.length - 1];
            // The last index, 6, points at the hide images and title.
            hidedata.flag = MENU_ITEM_NAME.length - 1;
            hidedata.isTag = false;
            MenuList.add(hidedata);
        }
        return MenuList;
    }


}
