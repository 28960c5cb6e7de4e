// Stand-in for the carrier one-key sign-in SDK (RichAuth, an outside service not rebuilt here): init result.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String error);
}
