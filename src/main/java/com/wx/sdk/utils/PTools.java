/*
 * Static helpers with no shared state: regex checks on mail and phone strings, a file-existence
 * check, rendering a View into a Bitmap, window and dialog setup whose styles and layouts are
 * found by name through getResId, query-string building, package metadata and version lookups, and
 * an asynchronous JPEG save. saveBitmap is the only method that leaves the calling thread, and it
 * reports back through a Handler bound to the caller's thread. A resource name that doesn't exist
 * resolves to id 0 here rather than throwing at lookup time.
 */
package com.wx.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.wx.common.tools.ContextHolder;
import com.wx.sdk.base.PBaseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PTools
{
    public static boolean checkMailBox(String s)
    {
        String emailPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(s);
        if(matcher.matches())
            return true;
        else
            return false;
    }
    /**
     * Accepts exactly 11 digits with a leading 1; a "+" country prefix, spaces or dashes make it
     * fail.
     */
    public static boolean checkPhoneNumber(String phonenumber)
    {
        String s="^1\\d{10}$";
        Pattern p=Pattern.compile(s);
        Matcher m=p.matcher(phonenumber);
        if(m.matches())
            return true;
        else
            return false;
    }
    /**
     * True only if that exact path exists, so a ".jpg" extension or any other folder gives false.
     */
    public static boolean checkScreenShot(String bitName)
    {
        String filename= Environment.getExternalStorageDirectory().getPath()
                +"/Pictures/Screenshots/"+bitName+".jpeg";
        File f = new File(filename);
        if(f.exists()) return true;
        return false;
    }

    /**
     * The view must already be measured, because a zero width or height makes Bitmap.createBitmap
     * throw. The view is re-laid out at its current bounds and the canvas is filled white first,
     * so transparent areas come out white in the bitmap.
     */
    public static Bitmap createViewBitMap(View v)
    {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    public static WindowManager.LayoutParams getLayoutParams()
    {
        WindowManager.LayoutParams params=new WindowManager.LayoutParams();
        params.type= WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format= PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside this window's bounds reach the windows behind it.
        params.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//不能获得焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                ;
        // Top-left gravity makes any x/y set later offsets from the screen's top-left corner.
        params.gravity= Gravity.LEFT|Gravity.TOP;
        params.width=WindowManager.LayoutParams.WRAP_CONTENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        // If the style is absent, getIdentifier yields 0 and no custom animation style is set.
        params.windowAnimations=getResId(ContextHolder.getContext(),"style","p_auto_anim");//动画;
        return params;
    }

    /**
     * Appends each entry as "&key=value" with the value URL-encoded as UTF-8, then drops the first
     * "&" and joins with "?". For url "base" with a="x y" and b="1", the result is
     * "base?a=x+y&b=1", in the map's iteration order. An empty map returns url unchanged. A null
     * value makes encode throw, so that key is emitted as "key=" with nothing after it.
     */
    public static String getLink(String url, Map<String, String> map)
    {
        StringBuilder linkBuilder = new StringBuilder();

        for (String key : map.keySet())
        {
            linkBuilder.append("&").append(key).append("=");

            try {
                linkBuilder.append(URLEncoder.encode(map.get(key), "utf-8"));
            } catch (Exception e) {
                linkBuilder.append("");
            }
        }
        return linkBuilder.length() == 0 ? url : url + "?" + linkBuilder.substring(1);
    }

    /**
     * Returns the manifest's application meta-data, or null if the package lookup fails. metaData
     * itself is also null when the manifest declares none, so callers must check either way.
     */
    public static Bundle getMetaDataBundle(Context context)
    {
        try
        {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a resource by name in the app's own package, e.g. ("style", "p_auto_anim"); returns
     * 0 when no such resource exists.
     */
    public static int getResId(Context mContext,String resType,String name)
    {
        return mContext.getResources().getIdentifier(name,resType,mContext.getPackageName());
    }

    /**
     * Returns today's date as text in the default locale's default date style, not a format
     * object.
     */
    public static String getSimpleDateFormat()
    {
        return SimpleDateFormat.getDateInstance().format(System.currentTimeMillis());
    }

    /**
     * Builds a full-screen dialog from a style name and a layout name, both resolved with
     * getResId. Touches outside never cancel it.
     */
    public static PBaseDialog getThisDialog(Context mContext,String layoutResourceName,String styleResourceName)
    {
        PBaseDialog dialog = new PBaseDialog(mContext, getResId(mContext,"style",styleResourceName));
        Window dialogWindow = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.setContentView(getResId(mContext,"layout",layoutResourceName));
        dialog.setFeatureDrawableAlpha(0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return dialog;
    }

    /**
     * Returns versionCode as decimal text, so 12 becomes "12". If the package lookup fails, it
     * returns an empty string.
     */
    public static String getVersionCode(Context ctx)
    {
        String version="";
        try
        {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            int versionCode = info.versionCode;
            version +=versionCode;
        }catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    public static void load(WebView wv, String url)
    {
        wv.loadUrl(url);
    }


    public static void saveBitmap(final Context mContext, final String bitName, final Bitmap image) {
        // The no-argument Handler binds to the caller's thread, so this method must be called on a
        // thread with a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    PTools.showToast(mContext, "账号,密码已保存至相册");
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String storePath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
                    File appDir = new File(storePath);
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }

                    // An existing file with this name is reused: createNewFile then returns false
                    // and FileOutputStream truncates it before writing.
                    String fileName = bitName + ".jpeg";
                    File file = new File(storePath + fileName);
                    file.createNewFile();

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                    }
                    try {
                        // Also inserts a copy into the shared MediaStore image collection. A
                        // failure here is logged, and the broadcast and success message still
                        // follow.
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(),
                                fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The scan request is limited to this app's own package by setPackage.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                    // Message 0 shows the success toast on the caller's thread. The 1 sent on any
                    // exception is ignored by handleMessage.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Does nothing for a null context; otherwise shows a long toast.
     */
    public static void showToast(Context context, String mss)
    {
        if(context!=null)
            Toast.makeText(context, mss, Toast.LENGTH_LONG).show();
    }
}
