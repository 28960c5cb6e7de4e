// Stand-in for CacheWebView's CacheExtensionConfig (library not served by any registry): the set of
// static-resource extensions that the web resource cache answers, each with its mime type.
package ren.yale.android.cachewebviewlib.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CacheExtensionConfig {

    private final Map<String, String> mExtensions = new HashMap<String, String>();

    public CacheExtensionConfig() {
        String[][] defaults = {
                {"js", "application/javascript"}, {"css", "text/css"}, {"html", "text/html"},
                {"htm", "text/html"}, {"json", "application/json"}, {"xml", "text/xml"},
                {"txt", "text/plain"}, {"png", "image/png"}, {"jpg", "image/jpeg"},
                {"jpeg", "image/jpeg"}, {"gif", "image/gif"}, {"webp", "image/webp"},
                {"bmp", "image/bmp"}, {"svg", "image/svg+xml"}, {"ico", "image/x-icon"},
                {"woff", "font/woff"}, {"woff2", "font/woff2"}, {"ttf", "font/ttf"},
                {"otf", "font/otf"}, {"eot", "application/vnd.ms-fontobject"},
                {"mp3", "audio/mpeg"}, {"ogg", "audio/ogg"}, {"wav", "audio/wav"},
                {"m4a", "audio/mp4"}, {"mp4", "video/mp4"}, {"wasm", "application/wasm"}};
        for (String[] pair : defaults) {
            mExtensions.put(pair[0], pair[1]);
        }
    }

    public CacheExtensionConfig removeExtension(String extension) {
        mExtensions.remove(extension.toLowerCase(Locale.US));
        return this;
    }

    /** 扩展名可缓存时返回其 mime 类型，否则 null */
    public String getMimeType(String extension) {
        return mExtensions.get(extension.toLowerCase(Locale.US));
    }
}
