// Stand-in for the AgentWeb web container library (not served by any registry): only the builder
// chain MainActivity uses, a plain WebView, the JS object holder and quickCallJs.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    private final WebView mWebView;
    private final JsInterfaceHolder mJsInterfaceHolder = new JsInterfaceHolder();
    private final JsAccessEntrace mJsAccessEntrace = new JsAccessEntrace();

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    /** with(...) 之后的整条链：setAgentWebParent -> closeIndicator -> setWebViewClient -> createAgentWeb -> ready -> go */
    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mParams;
        private WebViewClient mClient;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            mParent = parent;
            mParams = params;
            return this;
        }

        /** 不显示进度条（本替身没有进度条） */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mClient = client;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public AgentWeb go(String url) {
            WebView webView = new WebView(mActivity);
            // Only JavaScript is switched on in this stub; the library's default settings also
            // turn on storage, caching and other WebView options.
            webView.getSettings().setJavaScriptEnabled(true);
            if (mClient != null) {
                webView.setWebViewClient(mClient);
            }
            // This stub adds the bare WebView straight into the given parent; the library first
            // wraps it in a layout of its own.
            mParent.addView(webView, mParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }

    public class JsInterfaceHolder {
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object obj) {
            mWebView.addJavascriptInterface(obj, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        /** 调用页面的 fn('arg1','arg2',...)；不在主线程时转到主线程执行 */
        public void quickCallJs(String fn, String... args) {
            StringBuilder js = new StringBuilder(fn).append('(');
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    js.append('\'').append(escape(args[i])).append('\'');
                }
            }
            final String script = js.append(')').toString();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mWebView.evaluateJavascript(script, null);
            } else {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript(script, null);
                    }
                });
            }
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
