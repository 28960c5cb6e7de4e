/*
 * Drives a one-key phone-number login page through the RichAuth SDK and reports every outcome to a
 * WXOnekeyCallback. init only stores the app id; showOnekeyLoginUi initializes the SDK on its
 * first call and runs a prelogin, then doShowOnekeyLoginUi builds the UIConfigBuild for the login
 * or phone-binding variant, and showOneKeyPage starts the login. Static flags track SDK init and
 * prelogin state across all instances, while mCheckboxStatus and mIsBindingPhone belong to each
 * instance and are read by the page's listeners. Results reach the callback as onSuccess or click
 * hooks plus onAuthViewShow codes: 1000 "success", 0 with error text, 1011 "cancel".
 */
package com.wx.tconekey;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.wx.platform.callback.WXOnekeyCallback;

import org.json.JSONObject;

public class WXOnekey {

    private static final String TAG = "wx_onekey";
    /**
     * Set after a prelogin succeeds and cleared after every login result, so each new page runs a
     * fresh prelogin before login.
     */
    private static boolean sPreLogin = false;
    /**
     * Only onInitSuccess sets this. While init is still pending, or after it failed, it stays
     * false and later calls report an error.
     */
    private static boolean sInitSuccess = false;
    /**
     * Set true before the SDK init result arrives, so the init branch runs at most once per
     * process and a failed init is not retried here.
     */
    private static boolean sInit = false;
    private static String sAppId = "";
    /**
     * Holds the state of the agreement checkbox on the page currently shown; showOneKeyPage resets
     * it to false.
     */
    private boolean mCheckboxStatus = false;
    /**
     * Cleared by a prelogin failure in the init branch. That branch runs only once, so nothing in
     * this class sets it back, and every later doShowOnekeyLoginUi reports "prelogin error".
     */
    private static boolean isFirstPreLogin = true;
    private boolean mIsBindingPhone = false;

    /**
     * Stores appId for the lazy SDK init in showOnekeyLoginUi, so it must run before that call.
     * appKey is only logged.
     */
    public void init(final Activity activity, String appId, String appKey) {
        Log.i(TAG, "RichAuth init ===> " + appId + " : " + appKey);
        sAppId = appId;
    }


    /**
     * On the first call, an app id from init is required; the SDK init and a prelogin run, and the
     * page is shown when the prelogin succeeds. Later calls go straight to doShowOnekeyLoginUi if
     * init succeeded. Otherwise they report code 0, including while the first init is still
     * pending.
     */
    public void showOnekeyLoginUi(final Activity activity, final WXOnekeyCallback callback, boolean phoneBinding, final String protocolName, final String protocolUrl, final String secondProtocolName, final String secondProtocolUrl, final String str5, final String str6, final boolean kefuSwitch, final boolean checkSelf, final boolean guestSwitch, String tk, boolean accountLoginSwitch) {

        if (sInit) {
            if (!sInitSuccess) {
                onShowViewError(callback);
                return;
            }
            doShowOnekeyLoginUi(activity, callback, phoneBinding, protocolName, protocolUrl, secondProtocolName, secondProtocolUrl, str5, str6, kefuSwitch, checkSelf, guestSwitch, tk, accountLoginSwitch);

        } else {
            if (TextUtils.isEmpty(sAppId)) {
                onShowViewError(callback);
                return;
            }
            sInit = true;
            Log.i(TAG, "RichAuth  Init " + sAppId);
            RichAuth.getInstance().init(activity, sAppId, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    Log.i(TAG, "RichAuth onInitSuccess");
                    sInitSuccess = true;
                    sInit = true;
                    // If a prelogin already succeeded, this path returns without showing the page
                    // or calling back.
                    if (sPreLogin) {
                        return;
                    }
                    RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
                        @Override
                        public void onPreLoginSuccess() {
                            Log.i(TAG, "RichAuth onPreLoginSuccess");
                            sPreLogin = true;
                            isFirstPreLogin = true;
                            doShowOnekeyLoginUi(activity, callback, phoneBinding, protocolName, protocolUrl, secondProtocolName, secondProtocolUrl, str5, str6, kefuSwitch, checkSelf, guestSwitch, tk, accountLoginSwitch);
                        }

                        @Override
                        public void onPreLoginFailure(String error) {
                            Log.i(TAG, "RichAuth onPreLoginFailure ===> " + error);
                            sPreLogin = false;
                            isFirstPreLogin = false;
                            onShowViewError(callback);
                        }
                    });
                }

                @Override
                public void onInitFailure(String error) {
                    Log.i(TAG, "RichAuth onInitFailure ===> " + error);
                    onShowViewError(callback);
                }
            }, 10000);
        }
    }


    /**
     * Builds the auth page config. isBindingPhone is also stored in the field mIsBindingPhone,
     * which back-press handling reads later.
     */
    public void doShowOnekeyLoginUi(final Activity activity, final WXOnekeyCallback callback, boolean isBindingPhone, String protocolName, String protocolUrl, String secondProtocolName, String secondProtocolUrl, String str5, String str6, boolean kefuSwitch, boolean checkSelf, boolean guestSwitch, String tk, boolean accountLoginSwitch) {

        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();

        this.mIsBindingPhone = isBindingPhone;
        // Window height is 220 for phone binding. For login it is 210 when only guestSwitch is on,
        // e.g. guestSwitch=true, kefuSwitch=false, accountLoginSwitch=false, and 290 otherwise.
        int height = 290;
        String logBtnText = "手机号一键登录";
        if (!isBindingPhone) {
            builder.setAuthContentView(getContentView(activity, getResId(activity, "layout", "p_onekey_other_login"), callback, kefuSwitch, guestSwitch, accountLoginSwitch));
            if (guestSwitch && !kefuSwitch && !accountLoginSwitch) {
                height = 210;
            } else {
                height = 290;
            }
        } else {
            height = 220;
            builder.setAuthContentView(getBindingContentView(activity, getResId(activity, "layout", "p_onekey_other_binding"), callback));
            logBtnText = "绑定本手机号";
        }
        builder.setStatusBar(0, true);
        builder.setFitsSystemWindows(true);

        // If the color resource is missing, colorId is 0, the lookup throws, and the catch keeps
        // black.
        int colorId = getResId(activity, "color", "p_onekey_btn_text");
        int color = Color.parseColor("#000000");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = activity.getColor(colorId);
            } else {
                color = activity.getResources().getColor(colorId);
            }
        } catch (Exception e) {
        }

        builder.setNumberColor(color);
        builder.setNumberSize(18, true);
        builder.setNumberOffsetX(0);
        builder.setNumFieldOffsetY(35);

        builder.setLoginBtnBg(getResId(activity, "drawable", "p_shape_graint_btn"));
        builder.setLoginBtnText(logBtnText);
        builder.setLoginBtnTextSize(16);
        builder.setLoginBtnTextBold(false);
        builder.setLoginBtnWidth(250);
        builder.setLoginBtnHight(40);
        builder.setLoginBtnTextColor(Color.WHITE);

        builder.setLogBtnOffsetY(70);
        builder.setLogBtnMarginLeft(30);
        builder.setLogBtnMarginRight(30);

        Configuration configuration = activity.getResources().getConfiguration();
        Log.i(TAG, "fontScale ===> " + configuration.fontScale);
        // Divides the base size by the system font scale and truncates. A fontScale of 1.3 gives
        // 12/1.3 = 9.23, so 9, and 0.85 gives 14; a non-positive scale keeps 12.
        int textSize = 12;
        if (configuration.fontScale > 0) {
            textSize = (int) (textSize / (configuration.fontScale));
        }
        Log.i(TAG, "protocolTextSize ===> " + textSize);
        // Must stay in step with mCheckboxStatus starting false in showOneKeyPage, because
        // onCheckboxChecked and the p_onekey_ll_youke click read that field.
        builder.setProtocolSelected(false);
        builder.setCheckTipText("请先同意协议");
        Log.i(TAG, protocolUrl);
        Log.i(TAG, secondProtocolUrl);
        builder.setProtocol(protocolName, protocolUrl);
        builder.setSecondProtocol(secondProtocolName, secondProtocolUrl);
        builder.setPrivacyContentText("我已详细阅读并同意" + protocolName + secondProtocolName + "$$运营商条款$$并授权本游戏获取本机号码");
        builder.setPrivacyBookSymbol(true);
        builder.setPrivacyAnimationBoolean(false);
        // The packed ARGB ints are an orange-red for links and grey for base text.
        builder.setPrivacyColor(-362707, -6250336);
        builder.setPrivacyOffsetY(150);
        builder.setPrivacyMarginLeft(30);
        builder.setPrivacyMarginRight(30);
        builder.setPrivacyTextSize(textSize);
        builder.setClauseBaseColor(-6250336);
        builder.setClauseColor(-362707);
        builder.setIsGravityCenter(false);
        builder.setCheckBoxLocation(0);
        builder.setCheckBoxImageWidth(21);
        builder.setCheckBoxImageheight(21);
        builder.setPrivacyNavBgColor(Color.WHITE);
        builder.setPrivacyNavTextColor(Color.BLACK);
        builder.setPrivacyNavTextSize(15);

        builder.setPrivacyNavReturnBackClauseLayoutResID(getResId(activity, "layout", "p_onekey_title_layout"));

        // Shows the page as a 310-wide window using the height chosen above and the named theme,
        // resolved through getResId.
        builder.setAuthPageWindowMode(true).setAuthPageWindowWith(310).setAuthPageWindowHight(height).setAuthPageWindowOffsetX(0).setAuthPageWindowOffsetY(0).setAuthPageWindowThemeId(getResId(activity, "style", "OneKeyActivityDialogStyle")).setAuthPageWindowBottom(0).setBackButton(false);

        builder.setAuthPageActIn("p_onekey_in", "p_onekey_out");
        builder.setAuthPageActOut("p_onekey_in", "p_onekey_out");

        builder.setAutoClosAuthPage(false);
        builder.setAppLanguageType(0);


        final UIConfigBuild uiConfig = builder.build();

        // The config is always built, but after a failed first prelogin the method reports 0
        // "prelogin error" and stops here.
        if (!isFirstPreLogin) {
            callback.onAuthViewShow(0, "prelogin error");
            return;
        }

        // Reuses a prelogin from the init path while it is still valid. Otherwise it runs a new
        // one and, on failure, reports 0 "view error" without calling closeOauthPage.
        if (sPreLogin) {
            showOneKeyPage(activity, uiConfig, callback);
        } else {
            Log.i(TAG, "RichAuth do onPreLoginSuccess2");
            RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
                @Override
                public void onPreLoginSuccess() {
                    Log.i(TAG, "RichAuth onPreLoginSuccess2 ");
                    sPreLogin = true;
                    showOneKeyPage(activity, uiConfig, callback);
                }

                @Override
                public void onPreLoginFailure(String error) {
                    Log.i(TAG, "RichAuth onPreLoginFailure2 ");
                    sPreLogin = false;
                    callback.onAuthViewShow(0, "view error");
                }
            });
        }
    }

    /**
     * Inflates the binding layout against a throwaway RelativeLayout so its root gets
     * RelativeLayout params, but returns that root unattached; the root must be a RelativeLayout
     * for the cast. Buttons whose ids are missing are skipped. The other-number button closes the
     * page and reports 0, while the close button reports 1011 "cancel".
     */
    private View getBindingContentView(Activity activity, int layoutID, WXOnekeyCallback callback) {
        RelativeLayout pRelativeLayout = new RelativeLayout(activity);
        pRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutID, pRelativeLayout, false);
        View p_onekey_bt_other_phone_login = relativeLayout.findViewById(getResId(activity, "id", "p_onekey_bt_other_phone_login"));
        if (p_onekey_bt_other_phone_login != null) {
            p_onekey_bt_other_phone_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holdClickable(p_onekey_bt_other_phone_login);
                    onShowViewError(callback);
                }
            });
        }
        View p_btn_binding_close = relativeLayout.findViewById(getResId(activity, "id", "p_btn_binding_close"));
        if (p_btn_binding_close != null) {
            p_btn_binding_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holdClickable(p_btn_binding_close);
                    RichAuth.getInstance().closeOauthPage();
                    callback.onAuthViewShow(1011, "cancel");
                }
            });
        }
        return relativeLayout;
    }

    /**
     * Closes the auth page on request. The success and button-click paths in this class do not
     * call closeOauthPage themselves.
     */
    public void finishAuthUI() {
        RichAuth.getInstance().closeOauthPage();
    }

    /**
     * Starts the SDK login with the built config. The token, failure, other-way and back-press
     * results all clear sPreLogin, so the next page prelogins again.
     */
    private void showOneKeyPage(final Activity activity, final UIConfigBuild uiConfig, final WXOnekeyCallback callback) {
        // Each page opens with the agreement unticked (setProtocolSelected(false)).
        mCheckboxStatus = false;
        RichAuth.getInstance().login(activity, new TokenCallback() {
            @Override
            public void onTokenSuccessResult(String token, String carrier) {
                Log.i(TAG, "RichAuth onTokenSuccessResult token received");
                Log.i(TAG, "RichAuth onTokenSuccessResult carrier ===> " + carrier);
                sPreLogin = false;
                // The token reaches onSuccess before the 1000 code is reported.
                callback.onSuccess(token, carrier);
                onAuthViewShowSuccess(callback);
            }

            @Override
            public void onTokenFailureResult(String error) {
                Log.i(TAG, "RichAuth onTokenFailureResult error ===> " + error);
                sPreLogin = false;
                onShowViewError(callback);
            }

            @Override
            public void onOtherLoginWayResult() {
                Log.i(TAG, "RichAuth  onOtherLoginWayResult");
                sPreLogin = false;
                onShowViewError(callback);
            }

            @Override
            public void onBackPressedListener() {
                Log.i(TAG, "RichAuth  onBackPressedListener");
                sPreLogin = false;
                // On the login variant, back press is treated as an error (close plus code 0). On
                // the binding variant, it closes and reports 1011 "cancel", the same as the close
                // button.
                if (!mIsBindingPhone) {
                    onShowViewError(callback);
                } else {
                    RichAuth.getInstance().closeOauthPage();
                    callback.onAuthViewShow(1011, "cancel");
                }
            }

            @Override
            public void onCheckboxChecked(Context context, JSONObject jsonObject) {
                Log.i(TAG, "RichAuth  onCheckboxChecked jsonObject");
                // Shows the agree-first hint only while the box is unticked;
                // onCheckboxCheckedChange keeps mCheckboxStatus current.
                if (!mCheckboxStatus) {
                    Toast.makeText(context, "请先同意协议", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                Log.i(TAG, "RichAuth  onLoginClickComplete jsonObject");
            }

            @Override
            public void onLoginClickStart(Context context, JSONObject jsonObject) {
                Log.i(TAG, "RichAuth  onLoginClickStart jsonObject");
            }

            @Override
            public void onCheckboxCheckedChange(boolean b) {
                Log.i(TAG, "RichAuth  onCheckboxCheckedChange b ===> " + b);
                mCheckboxStatus = b;
            }
        }, uiConfig);
    }

    /**
     * Builds the login variant's custom area. Each optional button is found by id name and wired
     * only if present, its visibility follows the switches, and each click is debounced with
     * holdClickable before the callback runs.
     */
    private View getContentView(final Context context, int layoutID, final WXOnekeyCallback callback, boolean kefuSwitch, boolean guestSwitch, boolean accountLoginSwitch) {

        RelativeLayout pRelativeLayout = new RelativeLayout(context);
        pRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutID, pRelativeLayout, false);
        View p_onekey_bt_other_phone_login = relativeLayout.findViewById(getResId(context, "id", "p_onekey_bt_other_phone_login"));
        if (p_onekey_bt_other_phone_login != null) {
            p_onekey_bt_other_phone_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holdClickable(p_onekey_bt_other_phone_login);
                    onShowViewError(callback);
                }
            });
        }

        View login_dmeo_relative = relativeLayout.findViewById(getResId(context, "id", "login_dmeo_relative"));
        // Same condition that picks the 210 height in doShowOnekeyLoginUi; the container is hidden
        // in that case.
        if (guestSwitch && !kefuSwitch && !accountLoginSwitch) {
            login_dmeo_relative.setVisibility(View.GONE);
        }

        View p_onekey_ll_youke = relativeLayout.findViewById(getResId(context, "id", "p_onekey_ll_youke"));
        if (p_onekey_ll_youke != null) {
            // Shown when guestSwitch is false and hidden when it is true, the reverse of the
            // account and kefu rows.
            p_onekey_ll_youke.setVisibility(guestSwitch ? View.GONE : View.VISIBLE);
            p_onekey_ll_youke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button requires the agreement to be ticked. The check runs before
                    // holdClickable, so a refused tap does not disable the button.
                    if (!mCheckboxStatus) {
                        Toast.makeText(context, "请先同意协议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    holdClickable(p_onekey_ll_youke);
                    callback.onClickVisitor();
                    onAuthViewShowSuccess(callback);
                }
            });
        }

        View p_onekey_ll_account = relativeLayout.findViewById(getResId(context, "id", "p_onekey_ll_account"));
        if (p_onekey_ll_account != null) {
            p_onekey_ll_account.setVisibility(accountLoginSwitch ? View.VISIBLE : View.GONE);
            p_onekey_ll_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holdClickable(p_onekey_ll_account);
                    callback.onClickAccount();
                    // Like the other hooks, this is followed by a 1000 "success" report.
                    onAuthViewShowSuccess(callback);
                }
            });
        }

        View p_onekey_ll_kefu = relativeLayout.findViewById(getResId(context, "id", "p_onekey_ll_kefu"));
        if (p_onekey_ll_kefu != null) {
            p_onekey_ll_kefu.setVisibility(kefuSwitch ? View.VISIBLE : View.GONE);
            p_onekey_ll_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holdClickable(p_onekey_ll_kefu);
                    callback.onClickKefu();
                    onAuthViewShowSuccess(callback);
                }
            });
        }
        return relativeLayout;
    }


    /**
     * Disables the view and posts its re-enable to the main thread 1000 ms later, so a second tap
     * within one second is ignored.
     */
    private void holdClickable(final View p_view) {
        if (p_view != null) {
            p_view.setClickable(false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (p_view != null) {
                    p_view.setClickable(true);
                }
            }
        }, 1000);
    }

    private void preLoginCode(final Activity activity) {
    }

    private void onAuthViewShowSuccess(WXOnekeyCallback callback) {
        callback.onAuthViewShow(1000, "success");
    }

    /**
     * Shared error exit: closes the auth page, then reports 0 "view error". It is used for SDK
     * failures and for the other-number buttons.
     */
    private void onShowViewError(WXOnekeyCallback callback) {
        RichAuth.getInstance().closeOauthPage();
        callback.onAuthViewShow(0, "view error");
    }


    /**
     * Same lookup as PTools.getResId: returns 0 when the named resource is absent.
     */
    public static int getResId(Context mContext, String resType, String name) {
        return mContext.getResources().getIdentifier(name, resType, mContext.getPackageName());
    }


}
