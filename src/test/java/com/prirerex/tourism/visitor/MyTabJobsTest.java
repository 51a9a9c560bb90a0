/*
 * Robolectric tests that drive the profile screens end to end against the server the app talks to.
 * Each test opens real activities and taps views through the helpers imported from AccountJobsTest
 * and TestSupport. It then checks toasts, started intents, and what the server reports through
 * VisitorApiHolder's API or a plain OkHttp fetch. The tests assume a signed-in account from the
 * LoggedIn rule. tearDown clears the login bean and the QQ test answer so that no session or
 * canned answer carries into the next test. Screens load and post off the main thread, so most
 * checks poll with waitFor instead of asserting at once.
 */
package com.prirerex.tourism.visitor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.UserBean;
import com.prirerex.tourism.visitor.self.ui.act.AboutActivity;
import com.prirerex.tourism.visitor.self.ui.act.EditUserInfoActivity;
import com.prirerex.tourism.visitor.self.ui.act.ImageCropActivity;
import com.prirerex.tourism.visitor.self.ui.act.LoginActivity;
import com.prirerex.tourism.visitor.self.ui.act.MainActivity;
import com.prirerex.tourism.visitor.self.ui.act.MyInformationActivity;
import com.prirerex.tourism.visitor.self.ui.act.PassChangeActivity;
import com.prirerex.tourism.visitor.self.ui.act.SettingActivity;
import com.prirerex.tourism.visitor.self.ui.fmt.MyFragment;
import com.prirerex.tourism.visitor.travel.act.MyCollectionActivity;
import com.prirerex.tourism.visitor.travel.act.MyComplaintsActivity;
import com.prirerex.tourism.visitor.travel.act.MyTravelActivity;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.Platform;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.prirerex.tourism.visitor.AccountJobsTest.dialogAfter;
import static com.prirerex.tourism.visitor.AccountJobsTest.open;
import static com.prirerex.tourism.visitor.AccountJobsTest.serverLogin;
import static com.prirerex.tourism.visitor.AccountJobsTest.shows;
import static com.prirerex.tourism.visitor.AccountJobsTest.started;
import static com.prirerex.tourism.visitor.AccountJobsTest.tap;
import static com.prirerex.tourism.visitor.AccountJobsTest.text;
import static com.prirerex.tourism.visitor.AccountJobsTest.toast;
import static com.prirerex.tourism.visitor.AccountJobsTest.type;
import static com.prirerex.tourism.visitor.TestSupport.ACCOUNT;
import static com.prirerex.tourism.visitor.TestSupport.PASSWORD;
import static com.prirerex.tourism.visitor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J10–J14: the 我的 tab, my information and its edit, the avatar, change password, settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
    /**
     * Gives each test a signed-in session; J11 deliberately empties it first and calls
     * TestSupport.logIn to get it back.
     */
    @Rule
    public final TestSupport.LoggedIn loggedIn = new TestSupport.LoggedIn();

    @After
    public void tearDown() {
        // App's login bean is set through a static call, so it is cleared here rather than left
        // for the next test to find.
        App.setLoginBean(null);
        Platform.setTestAnswer(null);
    }

    /**
     * Reads the profile straight from the server with the current token, so edits are checked at
     * the source rather than on screen; blockingFirst waits for the observable's first result.
     */
    private static UserBean.ReturnValueBean serverUser() {
        return VisitorApiHolder.getApi().getUserInfo(App.getUserToken(), ACCOUNT).blockingFirst().getReturnValue();
    }

    // ---------------------------------------------------------------- J10

    @Test
    public void myTabShowsTheUserBindsQqOpensItsRowsAndLogsOut() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(2).select();
        // Tab 2 is the 我的 tab; the loop keeps the view of the MyFragment among the attached
        // fragments, and my stays null if none is attached.
        View my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = f.getView();
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        View tab = my;
        // The nickname arrives asynchronously, so poll until the server's value has replaced
        // whatever the tab showed first.
        waitFor(() -> "张三".equals(text(tab, R.id.nickname)));
        assertEquals("账号：" + ACCOUNT, text(tab, R.id.account));

        // The QQ sign-in is answered with this id, so binding links QQ20003 to the test account.
        Platform.setTestAnswer("QQ20003");
        tap(tab.findViewById(R.id.my_qq));
        waitFor(() -> tab.findViewById(R.id.qqisbind).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("绑定成功"));
        // the sign-in answer's thread ends once it has sent the bind
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(MyFragment.class.getName()))));
        // Signing in with empty account and password and only the QQ id must return the test
        // account, which proves the bind reached the server.
        assertEquals(ACCOUNT, serverLogin("", "", "QQ20003").getReturnValue().getAccount());

        // Parallel arrays: tapping rows[i] must start targets[i]; only index 2, the collection
        // row, also carries a title extra.
        int[] rows = {R.id.my_youji, R.id.my_tousu, R.id.my_shoucang, R.id.my_head_layout, R.id.my_setting};
        Class<?>[] targets = {MyTravelActivity.class, MyComplaintsActivity.class, MyCollectionActivity.class,
                MyInformationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(tab.findViewById(rows[i]));
            // getNextStartedActivity consumes the intent, so each pass sees only the start caused
            // by its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            if (i == 2) assertEquals("我的收藏", next.getStringExtra("title"));
        }

        // Kept so the server can be asked after logout whether this token still works.
        String token = App.getUserToken();
        tap(tab.findViewById(R.id.login_out));
        tap(dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE));
        toast("退出成功");
        assertEquals(LoginActivity.class.getName(), started(main));
        assertEquals("未登录", text(tab, R.id.nickname));
        // The read defaults to null, so this passes only if logout stores an empty string rather
        // than removing the entry.
        assertEquals("", SpUtil.getString(App.app, UrlConstants.LOGIN_URL, null));
        assertNull(App.getLoginBean());
        // The old token must now fail on the server, so logout has to end the session there and
        // not only locally.
        assertFalse(VisitorApiHolder.getApi().getUserInfo(token, ACCOUNT).blockingFirst().success);
        // logged out: a row opens the login screen, 设置 opens only the settings
        tap(tab.findViewById(R.id.my_youji));
        assertEquals(LoginActivity.class.getName(), started(main));
        tap(tab.findViewById(R.id.my_setting));
        assertEquals(SettingActivity.class.getName(), started(main));
        // started returns null when nothing more was started, so 设置 opened only the settings
        // screen and no login screen with it.
        assertNull(started(main));
    }

    // ---------------------------------------------------------------- J11

    @Test
    public void myInformationShowsTheUserAndEditsNicknameSexAndAge() throws Exception {
        // logged out, the profile does not load and 修改 has nothing to edit
        SpUtil.putString(App.app, UrlConstants.LOGIN_URL, "");
        // Together with the emptied saved login, this leaves the screen with no session at all.
        App.setLoginBean(null);
        MyInformationActivity out = open(MyInformationActivity.class, new Intent());
        toast("登录已失效，请重新登录");
        tap(out, R.id.base_right_title);
        // With no profile loaded, tapping 修改 must not open the editor.
        assertNull(started(out));
        TestSupport.logIn();

        // Built through a controller rather than open, so the same activity can be stopped and
        // brought back later.
        ActivityController<MyInformationActivity> controller = Robolectric.buildActivity(MyInformationActivity.class).setup();
        MyInformationActivity info = controller.get();
        View list = info.findViewById(R.id.recyclerview);
        waitFor(() -> shows(list, "张三"));
        // Age 28, sex 男, the account and the unbound QQ state must each appear somewhere in the
        // list.
        for (String shown : new String[]{"28", "男", ACCOUNT, "未绑定"}) assertTrue(shown, shows(list, shown));

        tap(info, R.id.base_right_title);
        EditUserInfoActivity edit = open(EditUserInfoActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.edit_change_nickname));
        type(edit, R.id.edit_change_nickname, "张小三");
        // Selects the other sex option, which the server then stores as 1 and the list shows as 女.
        tap(edit, R.id.edit_change_wm);
        // An empty age is refused with a toast and the editor stays open; 31 is accepted
        // afterwards.
        type(edit, R.id.edit_change_age, "");
        tap(edit, R.id.base_right_title);
        assertTrue(ShadowToast.showedToast("请输入正确年龄"));
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_change_age, "31");
        tap(edit, R.id.base_right_title);
        toast("修改成功");
        assertTrue(edit.isFinishing());
        UserBean.ReturnValueBean user = serverUser();
        assertEquals("张小三", user.getNickName());
        assertEquals(1, user.getSex());
        assertEquals(31, user.getAge());

        // The activity returns to the foreground, and the list must then reflect the edited
        // profile.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> shows(list, "张小三"));
        assertTrue(shows(list, "女"));
        assertTrue(shows(list, "31"));
    }

    // ---------------------------------------------------------------- J12

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo, over Luban's 100 KB floor, is decoded for real
    public void changeAvatarPicksCompressesCropsUploadsAndShowsIt() throws Exception {
        // Picking and cropping need storage and camera permissions; without them the flow would
        // stop before the picker.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(App.app.getCacheDir(), "photo.png");
        // 600 by 400 random pixels barely compress, so the PNG is far above the 100 KB floor and
        // compression really runs; seed 1 keeps the image identical between runs.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", photo);

        MyInformationActivity info = open(MyInformationActivity.class, new Intent());
        waitFor(() -> shows(info.findViewById(R.id.recyclerview), "张三"));
        tap(info, R.id.myinfo_headLayout);
        // Accepts the positive option of the dialog the avatar tap opens, before the photo is
        // handed over.
        tap(dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.pick(info, photo);

        // Compression runs off the main thread, so wait until the crop screen is started for
        // result.
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog closed
        // The crop intent's path names the compressed file, which must be a .jpg inside the cache
        // directory.
        File compressed = new File(crop.intent.getStringExtra("path"));
        assertEquals(new File(CacheUtil.getCacheDir()), compressed.getParentFile());
        assertTrue(compressed.getName().endsWith(".jpg"));

        ImageCropActivity cropper = open(ImageCropActivity.class, crop.intent);
        tap(cropper, R.id.btClip);
        Intent cropped = shadowOf(cropper).getResultIntent();
        File head = new File(cropped.getStringExtra("path"));
        // The crop yields an image 110 pixels wide, whatever the 600-pixel source.
        assertEquals(110, BitmapFactory.decodeFile(head.getPath()).getWidth());

        ImageView headImage = info.findViewById(R.id.myinfo_headimage);
        // Cleared first, so the later wait proves the avatar was drawn again after the upload
        // rather than left over.
        headImage.setImageDrawable(null);
        // Hands the crop result to the profile screen as if the cropper had returned it.
        shadowOf(info).receiveResult(crop.intent, android.app.Activity.RESULT_OK, cropped);
        toast("头像上传成功");
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(UrlUtils.getUserHeadUrl(ACCOUNT)).build())
                .execute().body().bytes();
        // The server must serve back exactly the bytes of the cropped file.
        assertArrayEquals(Files.readAllBytes(head.toPath()), served);
        waitFor(() -> headImage.getDrawable() != null);
        // The compressed intermediate is deleted once the upload has finished.
        assertFalse(compressed.exists());
    }

    // ---------------------------------------------------------------- J13

    @Test
    public void changePasswordLetsTheNewOneLogIn() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.my_pass_change);
        PassChangeActivity change = open(PassChangeActivity.class, shadowOf(settings).getNextStartedActivity());
        // An old password that does not match fails on the server, and the screen stays open.
        type(change, R.id.passchangeold, "000000");
        type(change, R.id.passchange1, "abc123");
        type(change, R.id.passchange2, "abc123");
        tap(change, R.id.passchangeSubmit);
        toast("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.passchangeold, PASSWORD);
        tap(change, R.id.passchangeSubmit);
        toast("密码修改成功");
        assertTrue(change.isFinishing());
        // serverLogin returns null when sign-in fails, so the new password must work and the old
        // one must not.
        assertTrue(serverLogin(ACCOUNT, "abc123", "") != null);
        assertNull(serverLogin(ACCOUNT, PASSWORD, ""));
        // Neither signature, old or new, may appear in any request URL that TestSupport checks.
        TestSupport.assertNotInUrls(UrlUtils.signature(ACCOUNT, PASSWORD));
        TestSupport.assertNotInUrls(UrlUtils.signature(ACCOUNT, "abc123"));
    }

    // ---------------------------------------------------------------- J14

    @Test
    public void settingsShowAndClearTheCacheCheckForUpdatesAndShowTheVersion() throws Exception {
        // 1536 KB is 1.5 MB, which the settings label shows as 1.5m; setLength gives the file that
        // size without writing any content.
        File cached = new File(CacheUtil.getCachePath() + "video.mp4");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(1536 * 1024);
        }
        SettingActivity settings = open(SettingActivity.class, new Intent());
        assertEquals("1.5m", text(settings.getWindow().getDecorView(), R.id.my_cache));
        tap(settings, R.id.my_cache);
        tap(dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE));
        // After clearing, the label is recomputed and reads 0.0m.
        assertEquals("0.0m", text(settings.getWindow().getDecorView(), R.id.my_cache));
        assertTrue(ShadowToast.showedToast("已清理"));
        assertFalse(cached.exists());

        // Each tap on 检查更新 must trigger exactly one more update check.
        int checks = Beta.getCheckCount();
        tap(settings, R.id.my_update);
        assertEquals(checks + 1, Beta.getCheckCount());

        tap(settings, R.id.my_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("当前版本：1.0", text(about.getWindow().getDecorView(), R.id.version_text));
    }
}
