// Stand-in for the carrier one-key sign-in SDK (RichAuth, an outside service not rebuilt here): auth
// page events and the login token.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);

    void onOtherLoginWayResult();

    void onBackPressedListener();

    void onCheckboxChecked(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onCheckboxCheckedChange(boolean checked);
}
