/*
 * Reports app conversion events to the BaiduAction SDK through a lazily created singleton.
 * initApplication must run first with the Application and the numeric action id and key, or the
 * SDK is never initialised. Each event method logs one of the action-type strings declared here,
 * and onPayEvent also attaches the purchase amount as JSON. initPrivate reports the
 * READ_PHONE_STATE permission state and a privacy status to the SDK.
 */
package com.wx.baidu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.baidu.mobads.action.BaiduAction;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBaidu {

    /**
     * Shared instance built on the first getInstance call; the second null check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    private static WXBaidu instance;

    public static WXBaidu getInstance(){
        if (instance == null) {
            synchronized (WXBaidu.class) {
                if (instance == null) {
                    instance = new WXBaidu();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "baidu_action";

    /**
     * 注册
     */
    public static final String REGISTER = "REGISTER";

    /**
     * 登录
     */
    public static final String LOGIN = "LOGIN";

    /**
     * 创角
     */
    public static final String CREATE_ROLE = "CREATE_ROLE";

    /**
     * 升级
     */
    public static final String UPGRADE = "UPGRADE";

    /**
     * 交易
     */
    public static final String PURCHASE = "PURCHASE";

    /**
     * 搜索
     */
    public static final String SEARCH = "SEARCH";

    /**
     * 申请
     */
    public static final String APPLY = "APPLY";

    /**
     * 查看商品信息
     */
    public static final String VIEW_CONTENT = "VIEW_CONTENT";

    /**
     * 加入购物车
     */
    public static final String ADD_TO_CART = "ADD_TO_CART";

    /**
     * 加入收藏夹
     */
    public static final String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";
    /**
     * 预约
     */
    public static final String RESERVATION = "RESERVATION";

    /**
     * 领取
     */
    public static final String CLAIM_OFFER = "CLAIM_OFFER";

    /**
     * 评级
     */
    public static final String RATE = "RATE";

    /**
     * 页面浏览
     */
    public static final String PAGE_VIEW = "PAGE_VIEW";

    /**
     * 获取授权信任
     */
    public static final String AUTHORIZATION_TRUST = "AUTHORIZATION_TRUST";

    /**
     * 商品推荐
     */
    public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";
    /**
     * 提现
     */
    public static final String CASH_OUT = "CASH_OUT";

    /**
     * 完成订单
     */

    public static final String COMPLETE_ORDER = "COMPLETE_ORDER";

    /**
     * 开启结账转化
     */
    public static final String INITIATE_CHECKOUT = "INITIATE_CHECKOUT";
    /**
     * 咨询
     */
    public static final String CONSULT = "CONSULT";

    /**
     * Action-type names like this one are the strings passed to BaiduAction.logAction; of them,
     * only REGISTER, CREATE_ROLE, UPGRADE and PURCHASE are sent by methods in this class.
     */
    public static final String SHARE = "SHARE";

    public static final String NAVIGATE = "NAVIGATE";
    /**
     * 下载应用
     */
    public static final String DOWNLOAD_APP = "DOWNLOAD_APP";
    /**
     * 完成教程
     */
    public static final String COMPLETE_TEACHING_TASK = "COMPLETE_TEACHING_TASK";
    /**
     * 绑定账号
     */
    public static final String BIND_SOCIAL_ACCOUNT = "BIND_SOCIAL_ACCOUNT";



    /**
     * Initialisation is skipped without any error when the application is null or either id string
     * is empty; baiduaid must be a decimal integer, so a value such as "12a" makes parseInt throw
     * NumberFormatException out of this method.
     */
    public void initApplication(Application application,String baiduaid,String baidukey) {
        Log.e(TAG,"执行 BaiDu init... 2.4.3");
        if(application!=null && !TextUtils.isEmpty(baiduaid) && !TextUtils.isEmpty(baidukey)){
            // 设置是否对日志信息进行加密, 默认false
            BaiduAction.enableClip(false);
            BaiduAction.init(application, Integer.parseInt(baiduaid), baidukey); // 初始化
        }
    }

    /**
     * Whenever it reports, it tells the SDK whether READ_PHONE_STATE is held using request code
     * 1024, and then sets privacy status 1.
     */
    private void initPrivate(Activity activity) {
        // 将READ_PHONE_STATE的授权结果上报给SDK
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        int[] grantResults;

        // Below API 23 permissions are granted at install time, so the result is reported as
        // granted without a check and no activity is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //granted
            Log.i(TAG,"已执行 BaiDu initPrivate.");
            grantResults = new int[]{PackageManager.PERMISSION_GRANTED};
            BaiduAction.onRequestPermissionsResult(1024, permissions, grantResults);
            BaiduAction.setPrivacyStatus(1);
        } else {
            // On API 23 and above a null activity returns early, so neither the permission result
            // nor the privacy status reaches the SDK.
            if (activity == null) {
                Log.e(TAG,"initPrivate.. context is null!");
                return;
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //已授权
                Log.i(TAG,"已执行 BaiDu initPrivate..0");
                grantResults = new int[]{PackageManager.PERMISSION_GRANTED};
            } else {
                //未授权
                Log.i(TAG,"已执行 BaiDu initPrivate..-1");
                grantResults = new int[]{PackageManager.PERMISSION_DENIED};
            }
            BaiduAction.onRequestPermissionsResult(1024, permissions, grantResults);
            BaiduAction.setPrivacyStatus(1);
        }
    }

    public void onRegisterEvent(){
        Log.e(TAG,"执行 BaiDu onRegisterEvent");
        BaiduAction.logAction(REGISTER);
    }

    public void onRoleEVent(){
        Log.e(TAG,"执行 BaiDu onRoleEVent");
        BaiduAction.logAction(CREATE_ROLE);
    }

    public void onUpgradeEvent(){
        Log.e(TAG,"执行 BaiDu onRoleEVent");
        BaiduAction.logAction(UPGRADE);
    }

    /**
     * price must be a whole-number string and is multiplied by 100, so "6" is sent as
     * purchase_money 600; "6.5" or null makes parseInt throw NumberFormatException, which only a
     * JSONException catch cannot stop.
     */
    public void onPayEvent(String price){
        Log.e(TAG,"执行 BaiDu onPayEvent...");
        JSONObject object = new JSONObject();
        try {
            int m_price = Integer.parseInt(price) * 100;
            object.put("purchase_money",m_price);
            BaiduAction.logAction(PURCHASE,object);
            Log.e(TAG,""+m_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the permission results are not forwarded to BaiduAction, unlike in initPrivate.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.e(TAG,"执行 BaiDu onRequestPermissionsResult...");
    }
}
