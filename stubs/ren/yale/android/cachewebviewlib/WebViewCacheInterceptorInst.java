// Stand-in for CacheWebView's WebViewCacheInterceptorInst (library not served by any registry): the
// singleton that holds the interceptor built by init(...).
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static volatile WebViewCacheInterceptorInst instance;

    private WebViewCacheInterceptor mInterceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            synchronized (WebViewCacheInterceptorInst.class) {
                if (instance == null) {
                    instance = new WebViewCacheInterceptorInst();
                }
            }
        }
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        mInterceptor = new WebViewCacheInterceptor(builder);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        WebViewCacheInterceptor interceptor = mInterceptor;
        return interceptor == null ? null : interceptor.interceptRequest(url);
    }
}
