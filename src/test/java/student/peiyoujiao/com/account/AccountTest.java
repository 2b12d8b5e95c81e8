/*
 * Robolectric tests of the login and registration screens against the shared test server. Each
 * test starts with empty preferences, and afterwards the server is restarted so rows a test added
 * are gone. Helpers type into fields, click and then run the looper, read the SMS code the server
 * prints, find the latest popup or dialog, and pick list rows by their text. Each phone number
 * matches a seeded member in a particular state, so the refusal checks depend on the server's seed
 * data.
 */
package student.peiyoujiao.com.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.InformationActivity;
import student.peiyoujiao.com.activity.LoginActivity;
import student.peiyoujiao.com.activity.WebActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.view.AddressPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone and SMS code, the login refusals, the registration request and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The sandbox keeps preferences between tests, so they are emptied to start each test with
        // no stored user.
        prefs = TestServer.freshPreferences(app);
    }

    @After
    public void tearDown() {
        TestServer.stop(); // the schools a test added go
        // The server restarts on the same port, so the address in server.url still works for the
        // next test.
        TestServer.restart();
    }

    @Test
    public void getCodeCountsDownAndServerRemembersIt() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        // The code is checked against the server directly through the API, apart from the screen.
        String code = sendCode(login, "13900000001");
        assertTrue(ApiFactory.create(MemberApi.class).checkSmsCode("13900000001", code).toBlocking().first().getError() == null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        TextView button = login.findViewById(R.id.tv_get_code);
        // The countdown may already have ticked once while the looper ran, so either 60 or 59
        // seconds is accepted.
        assertTrue(button.getText().toString(), button.getText().toString().matches("(59|60)秒后重新获取"));
    }

    @Test
    public void badPhoneOrEmptyFieldsAreRefusedOnTheScreen() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        // The checks are hit in turn: an empty phone, then a 10-digit phone refused by the code
        // button, then a valid phone with no code. Each refusal shows as a toast.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1390000000");
        click(login.findViewById(R.id.tv_get_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13900000001");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCodeLogsInAndOpensMain() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_code, sendCode(login, "13900000002"));
        click(login.findViewById(R.id.tv_login));
        // awaitNext polls for up to 5000 ms. If no screen starts, the null result fails here with
        // a NullPointerException.
        assertEquals(MainActivity.class, Screens.awaitNext(5000).getClass());
        assertEquals("202", prefs.getString("userId", null));
        assertEquals("刘小红", prefs.getString("nickName", null));
        // A successful login finishes the login screen after opening main.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndTheButtonComesBack() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        String code = sendCode(login, "13900000001");
        // Picks a code certain to differ from the one sent, so the test cannot pass by luck.
        type(login, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        click(login.findViewById(R.id.tv_login));
        TextView button = login.findViewById(R.id.tv_get_code);
        // The button turns enabled again once the refusal has arrived and the countdown is reset.
        Screens.runUntil(button::isEnabled, 5000);
        assertEquals("获取验证码", button.getText().toString());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getString("userId", "").isEmpty());
    }

    @Test
    public void refusalsOpenTheirDialogs() throws Exception {
        // Each phone below is a member in a different state, and each draws its own tip in the
        // refusal dialog. This first number is unknown, so its dialog offers registration.
        Activity unknown = refusedLogin("13700000001", "没有您的注册信息，是否立即注册。");
        assertEquals("立即注册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_failed_register)).getText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_failed_register));
        // The register button starts the information screen and passes the phone along.
        Activity information = Screens.next();
        assertEquals(InformationActivity.class, information.getClass());
        assertEquals("13700000001", information.getIntent().getStringExtra("phone"));

        refusedLogin("13900000005", "您的注册信息未通过审核，请重新注册进行审核。");
        assertEquals("重新注册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_failed_register)).getText());
        refusedLogin("13900000003", "您的注册信息还在审核中，请耐心等待或联系班主任老师。");
        refusedLogin("13900000004", "您所在的学校状态异常，请联系学校管理员或老师了解详情。");
        // Refusals leave the login screen open and store no user.
        assertFalse(unknown.isFinishing());
        assertTrue(prefs.getString("userId", "").isEmpty());
    }

    @Test
    public void registrationRequestMakesTheMemberPending() throws Exception {
        String phone = "13700000002";
        ApiFactory.create(MemberApi.class).sendSms(phone).toBlocking().first();
        Activity info = Screens.start(new Intent(app, InformationActivity.class).putExtra("phone", phone));
        // Gives the screen time to finish its start-up loading before any click.
        Screens.run(500);

        // The popup is built directly, to check that a province with no city entries leaves the
        // city list empty.
        View unknown = new AddressPopup(info, "台湾", "", "").getContentView(); // a province city.json lacks has no cities
        click(unknown.findViewById(R.id.tv_address_city));
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.rv_address)).getAdapter().getItemCount());

        click(info.findViewById(R.id.rl_info_province));
        // The province list shows index letters, and the parent of the matching text holds that
        // row's letter view.
        View chongqing = (View) last(popup(), "重庆").getParent();
        assertEquals("C", ((TextView) chongqing.findViewById(R.id.tv_address_index)).getText().toString());
        // Province, city and county are picked in turn from the latest popup, and each pick moves
        // the popup to the next level.
        pick(popup(), "北京");
        pick(popup(), "北京市");
        pick(popup(), "东城区");
        assertEquals("东城区", ((TextView) info.findViewById(R.id.tv_info_county)).getText().toString());
        click(info.findViewById(R.id.rl_info_school));
        // No seeded school lies in this county, so the school click answers with a toast instead
        // of a dialog.
        Screens.runUntil(() -> "该地区暂无学校信息，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("该地区暂无学校信息，请重新选择", ShadowToast.getTextOfLatestToast());

        click(info.findViewById(R.id.rl_info_province));
        // A shortcut button picks this province and its city at once, leaving only the county to
        // choose.
        click(popup().findViewById(R.id.tv_city_bj));
        pick(popup(), "海淀区");
        click(info.findViewById(R.id.rl_info_school));
        pick(dialog(), "海淀实验小学");
        click(info.findViewById(R.id.rl_info_class));
        pick(dialog(), "3年2班");
        // another school of the county drops the class of the first
        TestServer.addRow("schools", "{\"schoolId\": \"3\", \"schoolName\": \"海淀第二小学\", \"province\": \"北京\", \"city\": \"北京市\", \"county\": \"海淀区\", \"status\": 1}");
        // Choosing the newly added school clears the class chosen before, so the commit below is
        // refused.
        click(info.findViewById(R.id.rl_info_school));
        pick(dialog(), "海淀第二小学");
        type(info, R.id.et_info_name, "孙小美");
        click(info.findViewById(R.id.tv_info_commit));
        assertEquals("请选择学校或班级", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.rl_info_school));
        pick(dialog(), "海淀实验小学");
        click(info.findViewById(R.id.rl_info_class));
        pick(dialog(), "3年2班");

        // A name in Latin letters fails the name check.
        type(info, R.id.et_info_name, "Tom");
        click(info.findViewById(R.id.tv_info_commit));
        assertEquals("姓名格式错误", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_info_name, "孙小美");
        click(info.findViewById(R.id.tv_info_commit));
        // Commit only opens a confirmation dialog. Its own commit button sends the request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_commit));
        // The screen finishes once the server has accepted the request.
        Screens.runUntil(info::isFinishing, 5000);
        assertEquals("注册认证信息提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // The member is read back from the server by phone to check the status, name and class the
        // request stored.
        UserInfo member = ApiFactory.create(MemberApi.class).getMemberByPhone(phone).toBlocking().first().getContent();
        assertEquals("pending", member.getUserStatus());
        assertEquals("孙小美", member.getNickName());
        assertEquals("11", member.getClassId());
    }

    @Test
    public void aCountyOfTheSameNameInAnotherCityDropsTheSchool() throws Exception {
        // The added school lies in a county whose name also occurs under a city of another
        // province.
        TestServer.addRow("schools", "{\"schoolId\": \"3\", \"schoolName\": \"江北实验小学\", \"province\": \"重庆\", \"city\": \"重庆市\", \"county\": \"江北区\", \"status\": 1}");
        Activity info = Screens.start(new Intent(app, InformationActivity.class).putExtra("phone", "13700000002"));
        Screens.run(500);
        click(info.findViewById(R.id.rl_info_province));
        pick(popup(), "重庆");
        pick(popup(), "重庆市");
        pick(popup(), "江北区");
        click(info.findViewById(R.id.rl_info_school));
        pick(dialog(), "江北实验小学");
        assertEquals("江北实验小学", ((TextView) info.findViewById(R.id.tv_info_school)).getText().toString());

        click(info.findViewById(R.id.rl_info_province));
        RecyclerView places = popup().findViewById(R.id.rv_address);
        // The province needed lies at the end of the list, so the list is scrolled there first to
        // have that row bound.
        places.scrollToPosition(places.getAdapter().getItemCount() - 1);
        pick(popup(), "浙江省");
        pick(popup(), "宁波市");
        // The county has the same name but is in a different city, so the school chosen before
        // must be cleared while the city field shows the new city.
        pick(popup(), "江北区");
        assertEquals("宁波市", ((TextView) info.findViewById(R.id.tv_info_city)).getText().toString());
        assertEquals("", ((TextView) info.findViewById(R.id.tv_info_school)).getText().toString());
    }

    @Test
    public void privacyLinkOpensTheServersPage() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        click(login.findViewById(R.id.tv_private_deal));
        Activity web = Screens.next();
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(Screens.texts(web).contains("隐私协议"));
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The page address is built from the server address the app was given.
        assertEquals(System.getProperty("server.url") + "api1/public/ysxy.php", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(page.getContentType().startsWith("text/html"));
        // The server is asked directly to confirm it serves HTML with the same heading. The \A
        // delimiter reads the whole stream as one token.
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("隐私协议"));
    }

    /** Asks the Login screen for a code and reads it where the server's SMS stand-in prints it. */
    private static String sendCode(Activity login, String phone) throws Exception {
        // Typing and clicking happen inside smsCode so the server's printed line is caught.
        // Waiting until the button disables means the countdown has begun, so the request has been
        // answered.
        String code = TestServer.smsCode(phone, () -> {
            type(login, R.id.et_phone, phone);
            click(login.findViewById(R.id.tv_get_code));
            Screens.runUntil(() -> !login.findViewById(R.id.tv_get_code).isEnabled(), 5000);
            return null;
        });
        // A missing code fails with the phone as the message.
        assertNotNull(phone, code);
        return code;
    }

    /** Logs in with the right code on a new Login screen and waits for the dialog with the tip. */
    private static Activity refusedLogin(String phone, String tip) throws Exception {
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_code, sendCode(login, phone));
        click(login.findViewById(R.id.tv_login));
        // The tip appears in a dialog over the screen, and Screens.texts includes it.
        Screens.runUntil(() -> Screens.texts(login).contains(tip), 5000);
        assertTrue(phone + " " + Screens.texts(login), Screens.texts(login).contains(tip));
        return login;
    }

    /** Clicks as a user does, then lets the main looper run (ButterKnife takes clicks again only after that). */
    private static void click(View view) throws Exception {
        // performClick runs the listener synchronously, and the looper step after it lets the gate
        // reopen.
        view.performClick();
        Screens.run(100);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static View popup() throws Exception {
        // The popup shows only after the looper runs. If none was shown, the null popup throws
        // here.
        Screens.run(200);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View dialog() throws Exception {
        // Waits for a showing dialog, then 200 ms more so its list is filled before it is
        // searched.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Screens.run(200);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the row showing the text (the last one, below any shortcut with the same text). */
    private static void pick(View root, String text) throws Exception {
        // The click is taken by the row rather than the text, so the search climbs to the first
        // ancestor that has a click listener.
        View found = last(root, text);
        assertTrue(text, found != null);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        Screens.run(200);
    }

    private static View last(View view, String text) {
        // Depth-first, a later match in child order replaces an earlier one. For example, matches
        // under children 0 and 3 return child 3's view, which is the list row rather than the
        // shortcut above it.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = last(((ViewGroup) view).getChildAt(i), text);
            found = child != null ? child : found;
        }
        return found;
    }
}
