// Stand-in for the carrier one-key sign-in SDK (RichAuth, an outside service not rebuilt here): init,
// pre-login, an auth page shown as a Dialog and a token made from the app id. Every callback is
// answered at once on the calling thread.
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {

    private static volatile RichAuth instance;

    private String mAppId;
    private Dialog mAuthDialog;

    public static RichAuth getInstance() {
        if (instance == null) {
            synchronized (RichAuth.class) {
                if (instance == null) {
                    instance = new RichAuth();
                }
            }
        }
        return instance;
    }

    /** timeoutMs 在替身中不使用 */
    public void init(Context context, String appId, InitCallback callback, int timeoutMs) {
        if (TextUtils.isEmpty(appId)) {
            callback.onInitFailure("appId is empty");
            return;
        }
        mAppId = appId;
        callback.onInitSuccess();
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (mAppId == null) {
            callback.onPreLoginFailure("not initialized");
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /** 以 Dialog 显示授权页（内容为配置里的 authContentView），随即返回 token */
    public void login(Activity activity, final TokenCallback callback, UIConfigBuild config) {
        if (mAppId == null) {
            callback.onTokenFailureResult("not initialized");
            return;
        }
        closeOauthPage();
        mAuthDialog = new Dialog(activity);
        mAuthDialog.setContentView(config.getAuthContentView());
        mAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onBackPressedListener();
            }
        });
        mAuthDialog.show();
        callback.onTokenSuccessResult("tk_" + mAppId + "_" + System.currentTimeMillis(), "CM");
    }

    public void closeOauthPage() {
        if (mAuthDialog != null && mAuthDialog.isShowing()) {
            mAuthDialog.dismiss();
        }
    }
}
