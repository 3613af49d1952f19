/*
 * Exercises phone binding in the login page reached from the fourth home tab, against a local
 * BusinessServer. Setup resets GmuManager and grants READ_PHONE_STATE. It then starts the server,
 * opens home, selects the fourth tab, and clicks the second row of its list. Finally it builds the
 * wrapper from the started intent and takes the LoginFragment from its content container. The
 * tests drive the fragment's fields directly and read the code the server sent through
 * AccountHandlers.lastSms. tearDown cancels the fragment's resend timer before stopping the
 * server.
 */
package com.wellebex.qii.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.wellebex.Looping;
import com.wellebex.application.a;
import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.webgmu.WebTab;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AccountHandlers;
import stubserver.BusinessServer;

/** Phone binding from the "me" tab against the business server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Typed into the page and used as the key for reading back the SMS code the server issued.
     */
    private static final String PHONE = "13912345678";
    private final Context app = RuntimeEnvironment.getApplication();
    private BusinessServer server;
    private FragmentWrapperActivity page;
    private LoginFragment login;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        // The permission is granted before any page is built, so the login page finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
        GMUActivity home = WebTab.home().get();
        home.switchTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) home.findViewById(R.id.lh_list);
        // Position 1 with id 1 is the list's second row, which opens the login page.
        menu.performItemClick(null, 1, 1);
        // The login page opens in a new wrapper activity, built here from the intent home started.
        page = Robolectric.buildActivity(FragmentWrapperActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        login = (LoginFragment) page.getFragmentManager().findFragmentById(page.getmLayout().getContent().getId());
    }

    @After
    public void tearDown() {
        // The resend countdown started by sendMark would keep running past the test, so it is
        // cancelled first.
        login.timer.cancel();
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        Looping.waitUntil(done, 500, 20);
    }

    /**
     * Returns the latest dialog's message only while it is showing, so a dialog already dismissed
     * earlier in the test never matches.
     */
    private static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
    }

    @Test
    public void bindsWithTheSmsCodeOnlyAndStaysSignedInAfterARestart() throws Exception {
        assertEquals("手机绑定", page.getHeader().getTitle().toString());
        login.phone.setText(PHONE);
        login.sendMark.performClick();
        // Waits for both sides: the server recording a code for the phone, and the fragment
        // holding the authcheckId from the reply.
        waitUntil(() -> AccountHandlers.lastSms(PHONE) != null && !login.authcheckId.isEmpty());
        String code = AccountHandlers.lastSms(PHONE);
        // After a send, the button shows a countdown ending in this suffix.
        assertTrue(login.sendMark.getText().toString().endsWith("s后可重发"));

        // Chooses a code that always differs from the real one: "1111" when the real code is
        // "0000", otherwise "0000".
        login.mark.setText(code.equals("0000") ? "1111" : "0000");
        login.loginButton.performClick();
        waitUntil(() -> "验证码错误，请重新输入".equals(alert()));
        // A rejected code clears the field and leaves the user signed out.
        assertEquals("", login.mark.getText().toString());
        assertFalse(AppConfig.checkLoginAuth(app));
        // Dismissing the alert before retrying lets alert() see the next dialog on its own.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        login.mark.setText(code);
        login.loginButton.performClick();
        waitUntil(() -> "恭喜您，已绑定成功!".equals(alert()));
        // Binding puts the hsid into the web server's cookie, so web pages share the sign-in.
        assertTrue(CookieManager.getInstance().getCookie(AppConfig.getWebServerRoot()).contains(AppConfig.getHsid()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // 1200 ms of idling after the dismissal gives the page time to finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(page.isFinishing());

        // A restart: the install's keys are read again before the stored sign-in is.
        Encrypt3Des.sEncryptKey1 = null;
        Encrypt3Des.sEncryptKey2 = null;
        a.a().a(app);
        // The stored sign-in and phone number must survive reloading the keys.
        assertTrue(AppConfig.checkLoginAuth(app));
        assertEquals(PHONE, AppConfig.getPhoneNo());
    }

    @Test
    public void aWrongPictureCodeBringsANewPicture() throws Exception {
        login.phone.setText(PHONE);
        login.sendMark.performClick();
        // The first request has to complete before the second is sent.
        waitUntil(() -> !login.authcheckId.isEmpty());
        // The second SMS request asks for a picture code.
        login.sendGetMarkRequest();
        // The popup appears only after the server answers the second request.
        waitUntil(() -> login.verifyCodePopupWindow != null && login.verifyCodePopupWindow.isShowing());
        // The first picture is kept so the refreshed one can be told apart.
        Bitmap first = ((BitmapDrawable) login.verifyCodeImage.getDrawable()).getBitmap();

        // Any code other than the server's is refused.
        login.verifyCode.setText("abcd");
        login.confirmButton.performClick();
        waitUntil(() -> "图片验证码错误".equals(alert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a wrong picture code the popup stays open for another try.
        assertTrue(login.verifyCodePopupWindow.isShowing());
        // A different Bitmap object shows that a new picture was loaded; this is an identity
        // check, not a pixel comparison.
        assertNotSame(first, ((BitmapDrawable) login.verifyCodeImage.getDrawable()).getBitmap());
    }
}
