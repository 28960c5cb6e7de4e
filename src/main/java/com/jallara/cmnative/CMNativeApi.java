/*
 * Bridges a web game page to the platform SDK. onCreate registers this object as the page's script
 * interface and starts platform init. Each bridge method then hops to the UI thread, calls
 * WXCommPlatform and reports back through callJs. The init result and the page-load event can
 * arrive in either order, so both are stored and the page is told only once both are known. The
 * shared instance needs agent and context assigned before onCreate and before any bridge call,
 * because every path uses them.
 */
package com.jallara.cmnative;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.just.agentweb.AgentWeb;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * The page's window.CMNativeApi: each bridge call runs on the UI thread (the platform creates
 * Handlers) and every result goes back to the page as fn('{"code":..,"data"|"msg":..}').
 */
public class CMNativeApi {

    /**
     * This is also the name that addJavaObject registers in onCreate, so changing it changes the
     * global object page scripts must call.
     */
    public static final String JS_NAME = "CMNativeApi";

    /**
     * These are the values written into the "code" field of every JSON result that callJs sends to
     * the page.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;

    /**
     * One shared bridge object; the host activity fills in agent and context before calling
     * onCreate.
     */
    public static CMNativeApi ins = new CMNativeApi();

    public AgentWeb agent;

    public Activity context;

    /** 平台初始化的结果, 页面加载完成后才告诉页面 */
    private Integer initCode;
    /**
     * Holds the failure message from init and stays null on success; it is sent together with
     * initCode.
     */
    private String initError;
    /**
     * Set by the first onPageFinished and never cleared, so each later reload sends the stored
     * init result again.
     */
    private boolean pageLoaded;

    /** 注册页面对象并初始化平台 */
    public void onCreate() {
        // Makes login, logout, pay, submitRoleData and exitApp reachable from page scripts under
        // JS_NAME.
        agent.getJsInterfaceHolder().addJavaObject(JS_NAME, this);
        // The init callbacks only record the outcome; delivery waits until the page has also
        // reported that it finished loading.
        WXCommPlatform.getInstance().onCreate(context, new WXInitListener() {
            @Override
            public void onInitSuccess() {
                initResult(CODE_SUCCESS, null);
            }

            @Override
            public void onInitFailure(String error) {
                initResult(CODE_FAILURE, error);
            }
        });
    }

    /**
     * Keeps the outcome in fields because the page may not be loaded yet; tellInitResult decides
     * whether to send it now.
     */
    private void initResult(int code, String error) {
        initCode = code;
        initError = error;
        tellInitResult();
    }

    /** 页面加载完成 (重新加载也一样): 告诉页面初始化的结果 */
    public void onPageFinished() {
        // The flag is set before telling, so a result that arrived earlier is delivered now; a
        // result that arrives later is sent from initResult instead.
        pageLoaded = true;
        tellInitResult();
    }

    private void tellInitResult() {
        // Both conditions must hold. For example, init succeeds before the page loads: initResult
        // sends nothing, and onPageFinished then sends code 0 with no msg.
        if (pageLoaded && initCode != null) {
            callJs("onInitResult", initCode, initError, null);
        }
    }

    /**
     * args is not read; the page learns the outcome only through its onLoginResult function.
     */
    @JavascriptInterface
    public void login(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXCommPlatform.getInstance().login(context, new WXLoginListener() {
                    @Override
                    public void onLoginSuccess(WXUser user) {
                        // Only these four user fields reach the page; roleId and params on WXUser
                        // are not copied.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("userId", user.getUserId());
                            data.put("uid", user.getUid());
                            data.put("token", user.getToken());
                            data.put("userName", user.getUserName());
                        } catch (JSONException e) {
                        }
                        callJs("onLoginResult", CODE_SUCCESS, null, data);
                    }

                    @Override
                    public void onLoginFailure(String error) {
                        callJs("onLoginResult", CODE_FAILURE, error, null);
                    }
                });
            }
        });
    }

    /**
     * args is not read; the page gets onLogoutResult with a code and, on failure, msg, but never
     * data.
     */
    @JavascriptInterface
    public void logout(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXCommPlatform.getInstance().logout(context, new WXLogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        callJs("onLogoutResult", CODE_SUCCESS, null, null);
                    }

                    @Override
                    public void onLogoutFailure(String error) {
                        callJs("onLogoutResult", CODE_FAILURE, error, null);
                    }
                });
            }
        });
    }

    /**
     * args: {"orderId","price"(分),"productId","productName","roleId","roleName","serverId"}
     */
    @JavascriptInterface
    public void pay(final String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXPayInfo payInfo = new WXPayInfo();
                try {
                    // orderId and price are required: getString and getInt throw JSONException
                    // when they are missing, and the call then ends with a failure result before
                    // the platform is contacted. Fields read with optString become "" when absent.
                    JSONObject json = new JSONObject(args);
                    payInfo.setOrderId(json.getString("orderId"));
                    payInfo.setPrice(json.getInt("price"));
                    payInfo.setProductId(json.optString("productId"));
                    payInfo.setProductName(json.optString("productName"));
                    payInfo.setRoleId(json.optString("roleId"));
                    payInfo.setRoleName(json.optString("roleName"));
                    payInfo.setServerId(json.optString("serverId"));
                } catch (JSONException e) {
                    // The parser's message becomes msg and data stays absent, so the page cannot
                    // tell this apart from a platform failure except by the text.
                    callJs("onPayResult", CODE_FAILURE, e.getMessage(), null);
                    return;
                }
                WXCommPlatform.getInstance().pay(context, payInfo, new WXPayListener() {
                    @Override
                    public void onPaySuccess(String orderId) {
                        // Both outcomes put the platform's orderId into data, so the page can
                        // match a failed payment to its order too.
                        callJs("onPayResult", CODE_SUCCESS, null, orderData(orderId));
                    }

                    @Override
                    public void onPayFailure(String error, String orderId) {
                        callJs("onPayResult", CODE_FAILURE, error, orderData(orderId));
                    }
                });
            }
        });
    }

    /**
     * args: {"typeId"(0 进服, 1 创角, 2 升级),"roleId","roleName","roleLevel","zoneId","zoneName"}
     */
    @JavascriptInterface
    public void submitRoleData(final String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubmitData data = new SubmitData();
                try {
                    JSONObject json = new JSONObject(args);
                    // typeId is the only required field; a missing or non-numeric typeId fails the
                    // call, and the rest default to "".
                    data.setTypeId(json.getInt("typeId"));
                    data.setRoleId(json.optString("roleId"));
                    data.setRoleName(json.optString("roleName"));
                    data.setRoleLevel(json.optString("roleLevel"));
                    data.setZoneId(json.optString("zoneId"));
                    data.setZoneName(json.optString("zoneName"));
                } catch (JSONException e) {
                    callJs("onRoleDataResult", CODE_FAILURE, e.getMessage(), null);
                    return;
                }
                // submitRoleData takes no listener, so the code 0 sent next only means the args
                // parsed and were handed over.
                WXCommPlatform.getInstance().submitRoleData(context, data);
                callJs("onRoleDataResult", CODE_SUCCESS, null, null);
            }
        });
    }

    /** 返回键或页面要求退出: 渠道退出界面, 或游戏自己的退出确认 */
    @JavascriptInterface
    public void exitApp(String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXCommPlatform.getInstance().exit(context, new WXExitListener() {
                    @Override
                    public void onExitSuccess() {
                        // The page is called first, then finish() closes the activity.
                        callJs("onExitResult", CODE_SUCCESS, null, null);
                        context.finish();
                    }

                    @Override
                    public void onExitFailure(String error) {
                        callJs("onExitResult", CODE_FAILURE, error, null);
                    }

                    // Nothing is sent to the page on this path; the activity shows its own exit
                    // confirmation instead.
                    @Override
                    public void onGameExit() {
                        ((MainActivity) context).showCPExitView();
                    }
                });
            }
        });
    }

    /**
     * Sends WebView resource loads through the cache interceptor. The request form is used when a
     * WebResourceRequest is given; when request is null, the plain URL form is used.
     */
    public WebResourceResponse overrideRequest(WebResourceRequest request, String url) {
        if (request != null) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    /**
     * Activity.runOnUiThread runs the task at once if the caller is already on the UI thread, and
     * posts it otherwise.
     */
    private void runOnUiThread(Runnable runnable) {
        context.runOnUiThread(runnable);
    }

    /**
     * A null orderId makes JSONObject.put remove the key, so data is then {}.
     */
    private static JSONObject orderData(String orderId) {
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", orderId);
        } catch (JSONException e) {
        }
        return data;
    }

    /** 回调页面: fn('{"code":0,"data":{..}}') 或 fn('{"code":1,"msg":".."}') */
    private void callJs(String fn, int code, String msg, JSONObject data) {
        // Fields are added only when present. For example, callJs("onPayResult", 1, "x",
        // {"orderId":"a"}) sends {"code":1,"msg":"x","data":{"orderId":"a"}}.
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (msg != null) {
                result.put("msg", msg);
            }
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        // The result goes over as one string argument, so page code has to JSON.parse it before
        // reading code.
        agent.getJsAccessEntrace().quickCallJs(fn, result.toString());
    }
}
