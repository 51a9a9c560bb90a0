/*
 * Runs the account screens end to end under Robolectric against a local server started on port
 * 27080 before each test and stopped after it. Each test opens a screen with open, fills fields
 * with type and presses with tap. It then waits for a toast, a finishing activity or a started
 * activity. Finally it cross-checks the outcome by calling the API directly, for example by
 * logging in again through serverLogin. tearDown resets the stored login and the test answers of
 * the QQ platform, the SMS register page and SMSSDK.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.utils.JsonUtils;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.LoginBean;
import com.prirerex.tourism.visitor.self.ui.act.BindPhoneActivity;
import com.prirerex.tourism.visitor.self.ui.act.LoginActivity;
import com.prirerex.tourism.visitor.self.ui.act.RegisterActivity;
import com.prirerex.tourism.visitor.self.ui.act.ResetPassActivity;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;
import standin.server.StandInServer;

import static com.prirerex.tourism.visitor.TestSupport.ACCOUNT;
import static com.prirerex.tourism.visitor.TestSupport.PASSWORD;
import static com.prirerex.tourism.visitor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J05–J09: log in, QQ sign-in with bind or register, register, reset password, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(27080);
    }

    @After
    public void tearDown() {
        // The login bean and the SDK answers are set through static setters, so they are cleared
        // here to keep one test's state out of the next.
        server.stop();
        App.setLoginBean(null);
        Platform.setTestAnswer(null);
        RegisterPage.setTestAnswer(null);
        SMSSDK.setTestVerified(false);
    }

    // ---------------------------------------------------------------- helpers shared with MyTabJobsTest

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views and first data load are in place before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(View v) {
        v.performClick();
        // waitFor gets a condition that already holds, so a tap never waits on a particular
        // result. Callers that need one wait for it themselves, as toast does.
        waitFor(() -> true);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // Waits instead of asserting at once, because toasts that follow a server answer appear
        // only after the round-trip.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static String started(Activity a) {
        // Gives null when nothing was started and otherwise just the class name, so tests compare
        // it with getName().
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The support AlertDialog shown after `shownBefore`, once it is there. */
    static AlertDialog dialogAfter(Object shownBefore) {
        // The shownBefore check keeps a later step from getting back the dialog an earlier step
        // already used. Passing null accepts any AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != shownBefore);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The server's answer to a login (account and password, or a QQ id). */
    static LoginBean serverLogin(String account, String password, String qqId) throws Exception {
        // An empty password sends an empty signature, which is how a login by QQ id alone is asked
        // for. Otherwise the password is sent only as UrlUtils.signature(account, password).
        String json = VisitorApiHolder.getApi().login(account, password.isEmpty() ? "" : UrlUtils.signature(account, password), qqId, "")
                .blockingFirst().string();
        LoginBean bean = JsonUtils.fromJson(json, LoginBean.class);
        // A refused login comes back as null, so callers can assert that a password no longer
        // works.
        return bean.success ? bean : null;
    }

    // ---------------------------------------------------------------- J05

    @Test
    public void logInStoresTheLoginAndReadsItBack() throws Exception {
        // another user's login is stored and already read
        SpUtil.putString(App.app, UrlConstants.LOGIN_URL, VisitorApiHolder.getApi()
                .login("13800000002", UrlUtils.signature("13800000002", "654321"), "", "").blockingFirst().string());
        // The login stored just above is what App.getAccount reads, so the screen has a different
        // stored account to replace.
        assertEquals("13800000002", App.getAccount());
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.account, ACCOUNT);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.toLogin);
        waitFor(login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(ACCOUNT, App.getAccount());
        // After the in-memory bean is cleared, the account is still read back, so the login was
        // also stored where App finds it on its own.
        App.setLoginBean(null);
        assertEquals(ACCOUNT, App.getAccount());
        // The token App now holds must be accepted by the server.
        assertTrue(VisitorApiHolder.getApi().getUserInfo(App.getUserToken(), ACCOUNT).blockingFirst().success);
        // The signature of this account and password must not appear in any requested URL.
        TestSupport.assertNotInUrls(UrlUtils.signature(ACCOUNT, PASSWORD));
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersError() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Each tap checks one empty field in turn. The wrong password needs a server answer, so
        // its toast is waited for rather than asserted at once.
        tap(login, R.id.toLogin);
        assertTrue(ShadowToast.showedToast("账号不可为空"));
        type(login, R.id.account, ACCOUNT);
        tap(login, R.id.toLogin);
        assertTrue(ShadowToast.showedToast("密码不可为空"));
        type(login, R.id.password, "000000");
        tap(login, R.id.toLogin);
        toast("账号或密码错误");
        // A refused login leaves the screen open and stores no login bean.
        assertFalse(login.isFinishing());
        assertNull(App.getLoginBean());
    }

    // ---------------------------------------------------------------- J06

    @Test
    public void qqSignInOfAnUnregisteredUserBindsAnAccountOrRegisters() throws Exception {
        // The QQ platform answers with this QQ id, which the server reports as unregistered in the
        // dialog below.
        Platform.setTestAnswer("QQ20001");
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.QQ_login);
        AlertDialog dialog = dialogAfter(null);
        assertEquals("该账号未注册", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The neutral button leads to registration.
        tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(RegisterActivity.class.getName(), started(login));

        // The SMS register page now answers with the test account's phone, so the positive button
        // binds the QQ id to that account.
        RegisterPage.setTestAnswer(ACCOUNT);
        tap(login, R.id.QQ_login);
        tap(dialogAfter(dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        toast("绑定成功");
        // A login by QQ id alone now resolves to the bound account.
        assertEquals(ACCOUNT, serverLogin("", "", "QQ20001").getReturnValue().getAccount());

        // A third QQ sign-in is known to the server, so it logs in directly and finishes the
        // screen.
        tap(login, R.id.QQ_login);
        waitFor(login::isFinishing);
        assertEquals(ACCOUNT, App.getAccount());
    }

    // ---------------------------------------------------------------- J07

    @Test
    public void registerWithAVerifiedPhoneCreatesTheAccount() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        tap(register, R.id.register_phone); // the SMS page does not verify: no phone
        tap(register, R.id.register_Submit);
        assertTrue(ShadowToast.showedToast("请输入正确手机号"));
        RegisterPage.setTestAnswer("13900000005");
        tap(register, R.id.register_phone);
        // The phone the SMS page answered with is written into the phone field.
        assertEquals("13900000005", text(register.getWindow().getDecorView(), R.id.register_phone));
        tap(register, R.id.register_Submit);
        assertTrue(ShadowToast.showedToast("请输入密码"));
        type(register, R.id.register_pass1, "abc123");
        type(register, R.id.register_pass2, "abc124");
        tap(register, R.id.register_Submit);
        assertTrue(ShadowToast.showedToast("密码不一致"));
        // Mismatch is checked before length, so this five-character pair passes the match check
        // and fails only on length.
        type(register, R.id.register_pass1, "abc12");
        type(register, R.id.register_pass2, "abc12");
        tap(register, R.id.register_Submit);
        assertTrue(ShadowToast.showedToast("密码长度不足6位"));

        tap(register, R.id.edit_change_wm);
        type(register, R.id.register_pass1, "abc123");
        type(register, R.id.register_pass2, "abc123");
        tap(register, R.id.register_Submit);
        toast("注册成功");
        assertTrue(register.isFinishing());
        LoginBean login = serverLogin("13900000005", "abc123", "");
        // The new account is checked through getUserInfo with the token from a fresh login as that
        // account.
        assertEquals(1, VisitorApiHolder.getApi().getUserInfo(login.getReturnValue().getToken(), "13900000005")
                .blockingFirst().getReturnValue().getSex());
        TestSupport.assertNotInUrls(UrlUtils.signature("13900000005", "abc123"));
    }

    // ---------------------------------------------------------------- J08

    @Test
    public void resetPasswordWithAnSmsCodeLetsTheNewPasswordLogIn() throws Exception {
        // SMS codes count as verified, so only the server decides whether the phone is registered.
        SMSSDK.setTestVerified(true);
        ResetPassActivity reset = open(ResetPassActivity.class, new Intent());
        type(reset, R.id.register_phone, "13900000009");
        type(reset, R.id.verify_code, "1234");
        type(reset, R.id.register_pass1, "abc123");
        type(reset, R.id.register_pass2, "abc123");
        tap(reset, R.id.register_Submit);
        // An unknown phone is refused by the server even though the code passes.
        toast("该账号未注册");

        type(reset, R.id.register_phone, ACCOUNT);
        tap(reset, R.id.get_code);
        toast("发送成功");
        tap(reset, R.id.register_Submit);
        toast("密码重置成功");
        assertTrue(reset.isFinishing());
        // The new password logs in and the old one is now refused.
        assertTrue(serverLogin(ACCOUNT, "abc123", "") != null);
        assertNull(serverLogin(ACCOUNT, PASSWORD, ""));
        TestSupport.assertNotInUrls(UrlUtils.signature(ACCOUNT, "abc123"));
    }

    // ---------------------------------------------------------------- J09

    @Test
    public void bindPhoneRequestsACodeCountsDownAndBinds() throws Exception {
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent().putExtra("qqid", "QQ20002").putExtra("wxid", "")
                .putExtra("nickname", "游客").putExtra("userimage", "").putExtra("sex", 1).putExtra("you", true));
        type(bind, R.id.bind_phone, "13900000007");
        tap(bind, R.id.get_code);
        toast("验证码已发送至13900000007");
        TextView code = bind.findViewById(R.id.get_code);
        // Robolectric's main looper lets the test advance time. After one second the button shows
        // the seconds left, 60 − 1 = 59. After 60 more the countdown is over and the label is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());

        type(bind, R.id.bind_sms, "123456");
        tap(bind, R.id.bind_Submit);
        toast("绑定成功");
        assertTrue(bind.isFinishing());
        // Logging in by QQ id alone now resolves to the phone just bound.
        assertEquals("13900000007", serverLogin("", "", "QQ20002").getReturnValue().getAccount());
    }
}
