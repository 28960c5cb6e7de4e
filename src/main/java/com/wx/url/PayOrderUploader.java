/*
 * Sends order, payment and role reports to the platform host from UrlConfig and turns the answers
 * into listener calls or status values. createOrder and uploadOrder answer to the caller's
 * listener. The three role reports go through submit, which keeps a status for each type in the
 * public fields through setStatus. Each role report also remembers the last data of its type, so
 * flush can resend the ones that failed. upload posts ad data as plain JSON to the ad host and
 * only logs the answer.
 */
package com.wx.url;

import android.text.TextUtils;

import com.wx.common.http.HttpCallBack;
import com.wx.common.tools.HttpTools;
import com.wx.common.tools.LogTools;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXEncryptHttpCallBack;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 平台服务器接口: 下单, 订单上报, 角色数据, 广告数据. All answers arrive on the main thread.
 * Status fields: 3 sending, 1 sent, 2 failed.
 */
public class PayOrderUploader {

    public static final String TAG = "PayOrderUploader";

    /**
     * Only uploadOrder's callback writes this field: 1 when a decrypted answer arrives, 2 on
     * failure. Nothing here sets it to 3.
     */
    public static int payStatus;
    /**
     * These three are written only through setStatus. submit sets 3 when it starts, and the answer
     * then sets 1 or 2. flush acts only on 2.
     */
    public static int enterServerStatus;
    public static int createRoleStatus;
    public static int levelUpStatus;

    /**
     * Read only by uploadOrder's failure log. The orderId parameter of uploadOrder shadows this
     * field, which is why that log qualifies it with the class name.
     */
    private static String orderId;

    // 最后一次发送的角色数据, flush/retryLast 重发用
    private static SubmitData enterServerData;
    private static SubmitData createRoleData;
    private static SubmitData levelUpData;

    public static void setOrderId(String id) {
        orderId = id;
    }

    /**
     * 下单: {"result":0,"data":{"order_id":..,"pay_list":[{"paytype":..,"name":..}]}} -> orderSuccess
     */
    public static void createOrder(String channelId, String channelName, WXPayInfo payInfo, final WXOrderCallBackListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        params.put("channel_name", channelName);
        params.put("order_id", payInfo.getOrderId());
        params.put("price", "" + payInfo.getPrice());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("role_id", payInfo.getRoleId());
        params.put("role_name", payInfo.getRoleName());
        params.put("server_id", payInfo.getServerId());
        HttpTools.doPostJsonRequest(UrlConfig.primaryHost, UrlConfig.createOrderPath, params, new WXEncryptHttpCallBack() {
            @Override
            public void onDecryptSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing result counts as -1, so only an explicit 0 is success. The failure
                    // text comes from data.msg through message() when it is there.
                    if (json.optInt("result", -1) != 0) {
                        listener.orderFailure(message(json, "创建订单失败"));
                        return;
                    }
                    // getJSONObject throws when data is absent, and the catch below turns that
                    // into the generic failure.
                    JSONObject data = json.getJSONObject("data");
                    List<PMDetail> list = new ArrayList<PMDetail>();
                    JSONArray payList = data.optJSONArray("pay_list");
                    // The null check sits in the loop condition, so a missing pay_list gives an
                    // empty list instead of an error.
                    for (int i = 0; payList != null && i < payList.length(); i++) {
                        JSONObject item = payList.getJSONObject(i);
                        // optString gives "" for a missing paytype or name, so an incomplete entry
                        // is still added.
                        list.add(new PMDetail(item.optString("paytype"), item.optString("name")));
                    }
                    // The order id passed on is the one the server returns in data, not the one
                    // from payInfo.
                    listener.orderSuccess(list, data.optString("order_id"));
                } catch (Exception e) {
                    LogTools.e(TAG, "createOrder error: " + e);
                    // This catch also covers exceptions thrown inside the listener's own
                    // orderSuccess. In that case the listener gets orderFailure after
                    // orderSuccess.
                    listener.orderFailure("创建订单失败");
                }
            }

            @Override
            public void onFailure(String error) {
                LogTools.e(TAG, "createOrder failure: " + error);
                listener.orderFailure("创建订单失败, 请检查网络");
            }
        });
    }

    /**
     * 订单上报: the decrypted answer text goes to listener.onSuccess
     */
    public static void uploadOrder(String channelId, String orderId, String price, final WXCommonListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        params.put("order_id", orderId);
        params.put("price", price);
        HttpTools.doPostJsonRequest(UrlConfig.primaryHost, UrlConfig.uploadOrderPath, params, new WXEncryptHttpCallBack() {
            @Override
            public void onDecryptSuccess(String result) {
                // Any decrypted answer counts as sent (1), whatever its result field says. The
                // listener gets the raw text and judges it.
                payStatus = 1;
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                LogTools.e(TAG, "uploadOrder " + PayOrderUploader.orderId + " failure: " + error);
                payStatus = 2;
                listener.onFailure(error);
            }
        });
    }

    public static void submitEnterServer(SubmitData data) {
        // The data is stored before sending, so flush can resend it even if this attempt fails.
        enterServerData = data;
        submit(SubmitData.TYPEID_ENTER_SERVER, UrlConfig.enterServerPath, data);
    }

    public static void submitCreateRole(SubmitData data) {
        createRoleData = data;
        submit(SubmitData.TYPEID_CREATE_ROLE, UrlConfig.createRolePath, data);
    }

    public static void submitLevelUp(SubmitData data) {
        levelUpData = data;
        submit(SubmitData.TYPEID_LEVELUP, UrlConfig.levelUpPath, data);
    }

    /**
     * 重发上报失败的角色数据
     */
    public static void flush() {
        // Only types whose last attempt failed (2) are resent. A type still sending (3) or never
        // sent (0) is left alone, and each resend sets its status back to 3.
        if (enterServerStatus == 2 && enterServerData != null) {
            submitEnterServer(enterServerData);
        }
        if (createRoleStatus == 2 && createRoleData != null) {
            submitCreateRole(createRoleData);
        }
        if (levelUpStatus == 2 && levelUpData != null) {
            submitLevelUp(levelUpData);
        }
    }

    /**
     * The data is routed by its type id, which also replaces the remembered data of that type. An
     * unknown type id does nothing.
     */
    public static void retryLast(SubmitData data) {
        if (data == null) {
            return;
        }
        switch (data.getTypeId()) {
            case SubmitData.TYPEID_ENTER_SERVER:
                submitEnterServer(data);
                break;
            case SubmitData.TYPEID_CREATE_ROLE:
                submitCreateRole(data);
                break;
            case SubmitData.TYPEID_LEVELUP:
                submitLevelUp(data);
                break;
        }
    }

    private static void submit(final int type, String path, SubmitData data) {
        // The status is set to 3 before the request goes out, so a flush during the request skips
        // this type.
        setStatus(type, 3);
        Map<String, String> params = new HashMap<String, String>();
        // An empty or null SDK uid falls back to IChannel.channel_id.
        params.put("channel_user_id", TextUtils.isEmpty(data.getSdkUid()) ? IChannel.channel_id : data.getSdkUid());
        params.put("sdk_name", data.getSdkName());
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", data.getRoleLevel());
        params.put("zone_id", data.getZoneId());
        params.put("zone_name", data.getZoneName());
        // The type id also travels in the body, so all three paths send the same set of fields.
        params.put("type", "" + type);
        HttpTools.doPostJsonRequest(UrlConfig.primaryHost, path, params, new WXEncryptHttpCallBack() {
            @Override
            public void onDecryptSuccess(String result) {
                try {
                    // A result of 0 gives 1. Any other value, a missing field (read as -1), or
                    // text that is not JSON gives 2.
                    setStatus(type, new JSONObject(result).optInt("result", -1) == 0 ? 1 : 2);
                } catch (Exception e) {
                    setStatus(type, 2);
                }
            }

            @Override
            public void onFailure(String error) {
                LogTools.e(TAG, "submit " + type + " failure: " + error);
                setStatus(type, 2);
            }
        });
    }

    /**
     * Any type other than enter-server and create-role, unknown ones included, is written to
     * levelUpStatus.
     */
    private static void setStatus(int type, int status) {
        if (type == SubmitData.TYPEID_ENTER_SERVER) {
            enterServerStatus = status;
        } else if (type == SubmitData.TYPEID_CREATE_ROLE) {
            createRoleStatus = status;
        } else {
            levelUpStatus = status;
        }
    }

    /**
     * 广告数据上报 (明文 JSON)
     */
    public static void upload(String gameRoleId, AdvData data) {
        JSONObject json = new JSONObject();
        // A failing put is only logged. The request is still sent with the fields added before the
        // failure.
        try {
            json.put("game_role_id", gameRoleId);
            json.put("zone_id", data.getZoneId());
            json.put("role_id", data.getRoleId());
            json.put("role_name", data.getRoleName());
            json.put("role_level", data.getRoleLevel());
            json.put("link_type", data.getLinkType());
            json.put("link_code", data.getLinkCode());
            json.put("channel_info", data.getChannelInfo());
            json.put("adv_position", data.getAdvPosition());
        } catch (Exception e) {
            LogTools.e(TAG, "upload error: " + e);
        }
        // Host and path are joined by plain concatenation. The plain HttpCallBack means no
        // decryption, and the answer is only logged.
        HttpTools.doPostJsonRequest(UrlConfig.adHost + UrlConfig.advChannelLogPath, json.toString(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogTools.e(TAG, "upload adv success: " + result);
            }

            @Override
            public void onFailure(String error) {
                LogTools.e(TAG, "upload adv failure: " + error);
            }
        });
    }

    /**
     * Returns def when data or data.msg is missing or empty. For example, {"result":1} gives def,
     * and {"result":1,"data":{"msg":"x"}} gives "x".
     */
    private static String message(JSONObject json, String def) {
        JSONObject data = json.optJSONObject("data");
        String msg = data == null ? "" : data.optString("msg");
        return TextUtils.isEmpty(msg) ? def : msg;
    }
}
