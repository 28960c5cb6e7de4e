// Stand-in for the carrier one-key sign-in SDK (RichAuth, an outside service not rebuilt here): pre-login result.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String error);
}
