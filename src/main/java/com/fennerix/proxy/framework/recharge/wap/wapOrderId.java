/*
 * Keeps web payment order ids in a private SharedPreferences file and re-checks their status a
 * limited number of times. Two JSON object strings live there: one maps a target to its order ids
 * joined by commas, the other maps a target to how many checks it has had. addOrderId fills the
 * first map, and checkOderIdStatus walks it. For each target it raises the count through
 * addOrderIdTime, asks AKHttpUtil to check targets still under the limit and drops the rest. Each
 * method reloads the maps from preferences and commits its own change, so nothing is held in
 * memory between calls.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wapOrderId {

    /**
     * Preferences file used by every method here, opened with MODE_PRIVATE.
     */
    private static final String DKM_WAPORDERIDINFO = "DKMGlobalWapOrderInfo";
    /**
     * Key of the target-to-order-ids map, stored as a JSON object string.
     */
    private static final String DKM_WAPALLRODERID = "AllWapOrderId";
    /**
     * Key of the target-to-check-count map; counts are stored as decimal strings.
     */
    private static final String DKM_WAPTARGET = "ALLWAPTARGET";
    /**
     * Count at which a target stops being checked: with 6, a target gets at most five check
     * requests.
     */
    public final static int OrderIdRecordMax = 6;

    public static void addOrderId(Context activity, String target, String OrderId) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(DKM_WAPORDERIDINFO, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mapJson = sharedPreferences.getString(DKM_WAPALLRODERID, null);
        Map<String, String> allOrderId;
        // A missing or empty value, as removeAllOrderId writes, starts an empty map.
        if (mapJson == null || "".equals(mapJson)) {
            allOrderId = new HashMap<String, String>();
        } else {
            allOrderId = UserDateCacheUtil.getMapForJson(new String(mapJson));
        }
        // A known target gets the new id appended: "a" followed by "b" gives "a,b"; the same id
        // added twice is stored twice.
        if (allOrderId.containsKey(target)) {
            String orderlist = allOrderId.get(target);
            allOrderId.remove(OrderId);
            allOrderId.put(target, orderlist + "," + OrderId);
        } else {
            allOrderId.put(target, OrderId);
        }
        editor.putString(DKM_WAPALLRODERID, new JSONObject(allOrderId).toString());
        // commit writes synchronously, so the id is saved before the method returns.
        editor.commit();
    }

    /**
     * Raises the check count for target and returns the new value, starting at 1 for a target not
     * yet seen.
     */
    public static int addOrderIdTime(Context activity, String target) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(DKM_WAPORDERIDINFO, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mapJson = sharedPreferences.getString(DKM_WAPTARGET, null);
        Map<String, String> allOrderId;
        if (mapJson == null || "".equals(mapJson)) {
            allOrderId = new HashMap<String, String>();
        } else {
            allOrderId = UserDateCacheUtil.getMapForJson(new String(mapJson));
        }
        int iOrderCount = 1;
        if (allOrderId.containsKey(target)) {
            String orderCount = allOrderId.get(target);
            // Values in this map are written only by this method, as decimal strings, so parseInt
            // reads a number.
            iOrderCount = Integer.parseInt(orderCount) + 1;
        }
        // Reaching the limit removes the entry instead of storing it, so the next call starts
        // again at 1: a stored "5" becomes 6, the entry is removed and 6 is returned.
        if (iOrderCount >= OrderIdRecordMax) {
            allOrderId.remove(target);
        } else {
            allOrderId.put(target, "" + iOrderCount);
        }
        editor.putString(DKM_WAPTARGET, new JSONObject(allOrderId).toString());
        editor.commit();
        return iOrderCount;
    }

    /**
     * Drops every order id saved for target, and its check count, so a later order for the same
     * target gets all its checks; an unknown target just rewrites the maps unchanged.
     */
    public static void removeOrderId(Context activity, String target) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(DKM_WAPORDERIDINFO, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mapJson = sharedPreferences.getString(DKM_WAPALLRODERID, null);
        Map<String, String> allOrderId;
        if (mapJson == null || "".equals(mapJson)) {
            allOrderId = new HashMap<String, String>();
        } else {
            allOrderId = UserDateCacheUtil.getMapForJson(new String(mapJson));
        }
        if (allOrderId.containsKey(target)) {
            allOrderId.remove(target);
        }
        editor.putString(DKM_WAPALLRODERID, new JSONObject(allOrderId).toString());
        String countJson = sharedPreferences.getString(DKM_WAPTARGET, null);
        // The count map is rewritten only when it already has a value; a missing one stays
        // missing.
        if (countJson != null && !"".equals(countJson)) {
            Map<String, String> counts = UserDateCacheUtil.getMapForJson(countJson);
            counts.remove(target);
            editor.putString(DKM_WAPTARGET, new JSONObject(counts).toString());
        }
        editor.commit();
    }

    /**
     * Empties only the order-id map; the check counts stay, and readers treat the empty string as
     * an empty map.
     */
    public static void removeAllOrderId(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(DKM_WAPORDERIDINFO, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DKM_WAPALLRODERID, "");
        editor.commit();
    }

    /**
     * Sends a status check for each stored target still under the limit; the results arrive in the
     * listener set up here.
     */
    public static void checkOderIdStatus() {

        // A listener is installed only when ProxyConfig has none, so an existing one is kept on
        // later calls.
        if (ProxyConfig.getCheckOrderListener() == null) {
            ProxyConfig.setCheckOrderListener(new AkListener.onCheckOrderListener() {

                @Override
                public void onFinished(int code, String target, JSONObject extra) {
                    if (code == AkListener.SUCCESS) {
                        // On success, every order id and the count for target are dropped before
                        // the reply is read, whatever each order's status is.
                        removeOrderId(WDSdk.getInstance().getActivity(),target);
                        int state = extra.optInt("code");
                        JSONArray checkArray = extra.optJSONArray("data");
                        // optJSONArray returns null when "data" is missing: nothing to read then.
                        for (int i = 0; checkArray != null && i < checkArray.length(); i++) {
                            try {
                                JSONObject order = (JSONObject) checkArray.get(i);
                                int status = order.optInt("status");
                                String orderid = order.optString("orderid");
                                String currency = order.optString("currency");
                                String money = order.optString("money");
								String area = order.optString("area");
								String channel = order.optString("channel");
								String partner = order.optString("partner");
                                // Only orders with status 1 are reported to statistics: two empty
                                // arguments first, then the order id, channel, currency and money
                                // from the reply.
                                if (status == 1) {
                                    AKStatistics.getInstance().setPayment("","",orderid,channel,currency, money);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        SharedPreferences sharedPreferences = WDSdk.getInstance().getActivity().getSharedPreferences(DKM_WAPORDERIDINFO, WDSdk.getInstance().getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mapJson = sharedPreferences.getString(DKM_WAPALLRODERID, null);
        Map<String, String> allOrderId;
        if (mapJson == null || "".equals(mapJson)) {
            allOrderId = new HashMap<String, String>();
        } else {
            allOrderId = UserDateCacheUtil.getMapForJson(new String(mapJson));
        }
        // removeOrderId reloads and saves its own copy of the map, so removing a target inside
        // this loop does not change the map being iterated.
        for (Map.Entry<String, String> entry : allOrderId.entrySet()) {
            String target = entry.getKey();
            String OrderList = entry.getValue();
            // The count is raised before the test. Calls one to five give 1 to 5 and each sends a
            // check; the sixth gives 6, which also clears the count, and the target's ids are
            // removed.
            if (addOrderIdTime(WDSdk.getInstance().getActivity(), target) < OrderIdRecordMax) {
                AKHttpUtil.checkOrderIdStatus(WDSdk.getInstance().getActivity(), target, OrderList);
            }else{
                removeOrderId(WDSdk.getInstance().getActivity(),target);
            }
        }
    }


}
