/*
 * Hosts a web game page in a full-screen activity and forwards most lifecycle callbacks to the
 * WXCommPlatform singleton. onCreate sets the window flags and the layout, then runs two consent
 * gates in sequence: user agreement, then privacy policy. Each gate is either switched off by a
 * SDKUtils setting or passed by a stored "1" from DataUtils. Only when both pass does
 * launchWebView call startWebView. startWebView sets up the cache interceptor, builds the AgentWeb
 * container with a client that routes requests through CMNativeApi.ins, and then gives that shared
 * object this activity. Once that is done, back presses go to CMNativeApi.exitApp.
 */
package com.jallara.cmnative;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.jallara.cmnative.utils.DataUtils;
import com.jallara.cmnative.utils.KeyBoardStyle;
import com.jallara.cmnative.utils.SDKUtils;
import com.wx.platform.WXCommPlatform;

import java.util.Calendar;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MainActivity extends Activity {

  /**
   * Container view looked up by name in startWebView; it becomes the parent that AgentWeb fills.
   */
  private LinearLayout mldzChufanginfoWeblayout;

  /**
   * Same object as this, kept so every platform callback below receives the activity.
   */
  private Activity ctx = this;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before setContentView below, or the framework throws, so
    // this and the status-bar flag come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	// 透明状态栏  
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  

    super.onCreate(savedInstanceState);
    setTitleBar();
    // The layout is resolved by name at runtime; an unknown name gives 0, and setContentView(0)
    // throws a resource-not-found error.
    int resid = getResources().getIdentifier("activity_main", "layout", getBaseContext().getPackageName());
    // The consent chain runs after the content view exists, because startWebView looks up the web
    // container inside it.
    this.setContentView(resid);

    // 检查是否展示用户协议
    check_user_agreement();

  }

    /** 启动webView */
    private void launchWebView() {
        // 启动web
        startWebView(SDKUtils.getMetaString(this,SDKUtils.KEY_LINK_LAUNCHURL) + "?v=" + Calendar.getInstance().getTimeInMillis());
        // 窗口调节方式
        KeyBoardStyle.assistActivity(this);

        // 防止屏幕熄灭  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** 主动设置沉浸模式 */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // System bars come back when the user interacts, so the immersive flags are set again each
        // time focus returns.
        super.onWindowFocusChanged(hasFocus);
        // The sticky immersive flag needs API 19, which is why the version check uses KITKAT.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /** 返回按键点击 */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is routed to the web side through exitApp; returning false keeps the default handling
    // from finishing the activity here. With a gate closed there is no page to ask.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (CMNativeApi.ins.context == this) {
        CMNativeApi.ins.exitApp("");
      }
      return false;
    }
    // Keys other than back keep the default activity handling.
    return super.onKeyDown(keyCode, event);
  }

    /** 检查是否展示用户协议 */
    private void check_user_agreement() {
        Boolean openUserAgreement = SDKUtils.getMetaBool(this,SDKUtils.KEY_OPEN_USER_AGREEMENT);

        // With the gate on, launching needs the stored value "1"; DataUtils is asked with default
        // "0", so a fresh install stops here without a web view.
        if (openUserAgreement) {
            // 获取缓存的用户协议信息
            String userAgreementState = DataUtils.get(this,SDKUtils.KEY_OPEN_USER_AGREEMENT,"0").toString();
            // Only the exact string "1" passes; "0" or any other value returns without launching
            // anything.
            if (userAgreementState.equals("1")) {
                // 用户协议已同意
                // 检查是否展示隐私政策
                check_privacy_policy();
            }
        }else{
            // 关闭用户协议功能
            // 检查是否展示隐私政策
            check_privacy_policy();
        }
    }

    /** 检查是否展示隐私政策 */
    private void check_privacy_policy() {
        // Second gate, reached only after the first has passed or is switched off.
        Boolean openPrivacyPolicy = SDKUtils.getMetaBool(this,SDKUtils.KEY_OPEN_PRIVACY_POLICY);

        if (openPrivacyPolicy) {
            // 获取缓存的隐私政策信息
            String privacyPolicyState = DataUtils.get(this,SDKUtils.KEY_OPEN_PRIVACY_POLICY,"0").toString();
            // Same rule as the agreement gate: only "1" leads on to launchWebView, which loads the
            // launch URL plus "?v=" and the current time in milliseconds.
            if (privacyPolicyState.equals("1")) {
                // 隐私政策已同意
                // 启动webView
                launchWebView();
            }
        }else{
            // 关闭隐私功能
            // 启动webView
            launchWebView();
        }
    }

    /** 初始化标题栏布局 */
    private void setTitleBar() {
        // 全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // 不需要actionBar
        ActionBar actionBar = this.getActionBar();
        // There is no action bar when the window has none, for example after FEATURE_NO_TITLE, so
        // null is checked.
        if (actionBar != null) {
            actionBar.hide();
        }

        // 刘海屏 设置
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the layout may extend into the cutout on the short edges; the copied
            // attributes must be set back for this to take effect.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /** 初始化启动web容器 */
    private void startWebView(String url) {
        // The builder is configured first and then passed to init, which sets up the shared
        // interceptor instance.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //忽略扩展名为.html的Url,该后缀的URL不会被缓存
        CacheExtensionConfig config = new CacheExtensionConfig();
        // With html taken out of the cached extensions, page documents are always fetched, while
        // other resource types may still be cached.
        config.removeExtension("html");
        builder.setCacheExtensionConfig(config);
        WebViewCacheInterceptorInst.getInstance().init(builder);


        // The container id is resolved by name at runtime (type "id", declared in activity_main);
        // an unknown name yields 0 and findViewById returns null.
        int webviewId = this.getResources().getIdentifier("agentweb_webview_id", "id", this.getPackageName());
        mldzChufanginfoWeblayout = this.findViewById(webviewId);

        // 启动webView

        // 开启WebView远程调试 (debuggable builds only)
        try{
            // The debuggable bit is tested in the application flags, so remote debugging is on
            // only in debuggable builds; the catch absorbs failures such as the method being
            // missing below API 19.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }catch (Throwable  tr){}

        // AgentWeb fills the container with no progress indicator and loads url at once; the
        // instance is stored for CMNativeApi to use.
        CMNativeApi.ins.agent =  AgentWeb.with(this)
                .setAgentWebParent(mldzChufanginfoWeblayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(
                        new  WebViewClient(){
                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                // Newer WebView versions call this overload with a request object,
                                // so the url argument is null here.
                                return CMNativeApi.ins.overrideRequest(request,null);
                            }

                            @Override
                            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                // Older WebView versions pass only the URL string, so the request
                                // argument is null. A null response from either overload lets
                                // WebView load the resource itself.
                                return CMNativeApi.ins.overrideRequest(null,url);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The page-finished notice is sent after the default handling has
                                // run.
                                CMNativeApi.ins.onPageFinished();
                            }
                        }
                )
                .createAgentWeb()
                .ready()
                .go(url);

        // 初始化 原生方法
        CMNativeApi.ins.context = this;
        // context is assigned before CMNativeApi.onCreate runs; this assignment also turns on
        // back-key routing in onKeyDown.
        CMNativeApi.ins.onCreate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every lifecycle override below calls super first and then hands the same event to the
        // platform singleton.
        WXCommPlatform.getInstance().onStop(ctx);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WXCommPlatform.getInstance().onDestroy(ctx);
    }

    @Override
    public void onResume() {
        super.onResume();
        WXCommPlatform.getInstance().onResume(ctx);
    }

    @Override
    public void onPause() {
        super.onPause();
        WXCommPlatform.getInstance().onPause(ctx);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WXCommPlatform.getInstance().onRestart(ctx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WXCommPlatform.getInstance().onStart(ctx);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXCommPlatform.getInstance().onActivityResult(ctx, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXCommPlatform.getInstance().onConfigurationChanged(ctx, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WXCommPlatform.getInstance().onSaveInstanceState(ctx, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WXCommPlatform.getInstance().onRestoreInstanceState(ctx, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // this is passed here instead of ctx; both refer to the same activity.
        WXCommPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the platform.
        WXCommPlatform.getInstance().onRequestPermissionsResult(ctx, requestCode, permissions, grantResults);

    }

    /**
     * The game's exit confirmation, shown by CMNativeApi when the platform hands the exit to the
     * game (onGameExit); the negative button just dismisses.
     */
    void showCPExitView() {
        // A new dialog is built on each call; nothing keeps a reference to it.
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("是否退出游戏？");
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes only this activity.
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //  参数都设置完成了，创建并显示出来
        builder.create().show();
    }

}
