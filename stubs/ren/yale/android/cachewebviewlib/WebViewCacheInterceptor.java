// Stand-in for CacheWebView's WebViewCacheInterceptor (library not served by any registry): answers
// GET requests for static resources from a disk cache in the app's cache dir, filling it once over
// HttpURLConnection.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {

    private static final String TAG = "WebViewCache";

    private final File mCacheDir;
    private final CacheExtensionConfig mConfig;

    WebViewCacheInterceptor(Builder builder) {
        // This stub always caches under the app's cache directory in a fixed "webview_cache"
        // folder with no size limit, unlike CacheWebView, whose Builder also takes a cache path
        // and cache size.
        mCacheDir = new File(builder.mContext.getCacheDir(), "webview_cache");
        mConfig = builder.mConfig;
    }

    /** 可缓存的 http(s) 资源返回缓存内容（首次下载到磁盘），其余或下载失败返回 null */
    WebResourceResponse interceptRequest(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return null;
        }
        String mime = mConfig.getMimeType(path.substring(dot + 1));
        if (mime == null) {
            return null;
        }
        try {
            File file = new File(mCacheDir, md5(url));
            if (!file.exists() && !download(url, file)) {
                return null;
            }
            return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "cache failed: " + url, e);
            return null;
        }
    }

    private boolean download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
                return false;
            }
            // 先写临时文件再改名，避免留下不完整的缓存
            File tmp = File.createTempFile("download", ".tmp", mCacheDir);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return file.exists();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class Builder {
        private final Context mContext;
        private CacheExtensionConfig mConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            mConfig = config;
            return this;
        }
    }
}
