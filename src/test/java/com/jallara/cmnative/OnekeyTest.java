/*
 * Checks the one-key login page of WXOnekey. This class is the callback and records each event.
 * After init the page shows the auth dialog and reports a token and then 1000. Its guest, account,
 * support and other-phone entries, binding mode and back key each report their own codes.
 * WXOnekey's static flags and the RichAuth instance are reset by reflection before and after each
 * test, so every test starts uninitialised.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.rich.oauth.core.RichAuth;
import com.wx.platform.callback.WXOnekeyCallback;
import com.wx.tconekey.WXOnekey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnekeyTest extends AppTest implements WXOnekeyCallback {

    /**
     * Every callback appends here in call order, so the tests compare the whole sequence.
     */
    final List<String> got = new ArrayList<String>();
    final WXOnekey onekey = new WXOnekey();

    public void onAuthViewShow(int code, String msg) { got.add("" + code); }
    /**
     * Replaces a trailing underscore and digits with a space and appends the carrier. For example,
     * tk_A1_42 from CM is recorded as "tk_A1 CM".
     */
    public void onSuccess(String token, String carrier) { got.add(token.replaceAll("_\\d+$", " ") + carrier); }
    public void onClickVisitor() { got.add("visitor"); }
    public void onClickAccount() { got.add("account"); }
    public void onClickKefu() { got.add("kefu"); }

    /**
     * Runs both before and after each test because these statics outlive a test. An init left over
     * from one test would hide the missing-app-id case in another.
     */
    @Before
    @After
    public void resetOnekey() throws Exception {
        set(null, "sInit", false);
        set(null, "sInitSuccess", false);
        set(null, "sPreLogin", false);
        set(null, "isFirstPreLogin", true);
        set(null, "sAppId", "");
        // Clears the RichAuth singleton so the next init creates a new one.
        Field f = RichAuth.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void set(Object o, String name, Object v) throws Exception {
        Field f = WXOnekey.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /**
     * Opens the page with the given binding flag and the kefu, guest and account switches; the
     * other arguments are fixed. Returns the newest dialog.
     */
    private Dialog show(boolean binding, boolean kefu, boolean guest, boolean account) {
        onekey.showOnekeyLoginUi(activity, this, binding, "《用户协议》", "u", "《隐私政策》", "p", "", "",
                kefu, false, guest, "", account);
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog page, String id) {
        // getResId resolves ids by name, so views are found by their resource names in the page
        // layout.
        return page.findViewById(WXOnekey.getResId(activity, "id", id));
    }

    // Init then show -> the auth page holding the login layout, the token, then 1000.
    @Test
    public void oneKeyLoginShowsPageAndGivesToken() {
        launch();
        onekey.init(activity, "A1", "K1");
        Dialog page = show(false, true, false, true);
        assertTrue(page.isShowing());
        assertNotNull(view(page, "login_dmeo_relative"));
        assertEquals(List.of("tk_A1 CM", "1000"), got);
    }

    // Without an app id the page fails with 0 and init is not latched: a later init still works.
    @Test
    public void noAppIdIsAnErrorUntilInit() {
        launch();
        // Before init, opening the page reports 0. The init after it still succeeds.
        show(false, true, false, true);
        onekey.init(activity, "A1", "K1");
        show(false, true, false, true);
        assertEquals(List.of("0", "tk_A1 CM", "1000"), got);
    }

    // Guest needs the agreement checkbox on each page, account/kefu call back, other phone is an error; guest-only hides the row.
    @Test
    public void otherWaysOnTheAuthPage() throws Exception {
        launch();
        onekey.init(activity, "A1", "K1");
        Dialog page = show(false, true, false, true);
        got.clear();
        view(page, "p_onekey_ll_youke").performClick();
        // With the agreement unticked, the guest entry only shows a toast and calls nothing back.
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        set(onekey, "mCheckboxStatus", true);
        view(page, "p_onekey_ll_youke").performClick();
        view(page, "p_onekey_ll_account").performClick();
        view(page, "p_onekey_ll_kefu").performClick();
        view(page, "p_onekey_bt_other_phone_login").performClick();
        // Guest, account and support each report their own callback followed by 1000. Other phone
        // reports 0 and closes the page.
        assertEquals(List.of("visitor", "1000", "account", "1000", "kefu", "1000", "0"), got);
        assertFalse(page.isShowing());
        // Reopened, the page is unticked again: guest entry asks for the agreement.
        got.clear();
        view(show(false, true, false, true), "p_onekey_ll_youke").performClick();
        // Only the token and 1000 from opening the page are recorded. The guest click on the
        // fresh, unticked page adds nothing.
        assertEquals(List.of("tk_A1 CM", "1000"), got);
        // With guest on and support and account off, the login_dmeo_relative row is hidden.
        assertEquals(View.GONE, view(show(false, false, true, false), "login_dmeo_relative").getVisibility());
    }

    // Binding mode: its close button and back press answer 1011; back on the login page is an error (0).
    @Test
    public void bindingModeCancelsWith1011() {
        launch();
        onekey.init(activity, "A1", "K1");
        Dialog page = show(true, false, false, false);
        // In binding mode the close button reports 1011 and closes the page.
        view(page, "p_btn_binding_close").performClick();
        assertFalse(page.isShowing());
        show(true, false, false, false).onBackPressed();
        idle();
        // On a page that is not in binding mode, back reports 0 instead of 1011.
        show(false, false, false, false).onBackPressed();
        idle();
        // Three pages are opened, each giving the token and 1000. They are followed by 1011 for
        // the close button, 1011 for the binding back press and 0 for the login-page back press.
        assertEquals(List.of("tk_A1 CM", "1000", "1011", "tk_A1 CM", "1000", "1011",
                "tk_A1 CM", "1000", "0"), got);
    }
}
