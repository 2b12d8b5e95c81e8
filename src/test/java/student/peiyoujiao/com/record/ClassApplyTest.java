/*
 * Covers class-join review by head teacher 101 through the screens. The applicant list comes
 * first, then the review detail with its confirm dialog. Once approved, the member can log in on
 * the server, and the review shows in a history read from the phone's local database. A second
 * test calls ClassApi directly: another teacher is refused, and a rejected member's login changes
 * from pending to failed. setUp restarts the server and forgets DaoManager before each test, so
 * every sandbox starts from seeded data with its own database.
 */
package student.peiyoujiao.com.record;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.ApplyHistoryDetailActivity;
import student.peiyoujiao.com.activity.UserApplyActivity;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.DaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class-join applications: the head teacher reviews the pending members; the reviews are kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ClassApplyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reviews change members on the server, so the restart comes first and each test begins
        // from the seeded applicants.
        TestServer.stop();
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.forget(DaoManager.class); // the database of this test's sandbox
    }

    /** The member's login with the SMS code the server prints: null when let in, else the refusal. */
    private static String login(String phone) throws Exception {
        // Requests an SMS code, reads it from the server through TestServer.smsCode, then logs in
        // with it; toBlocking().first() waits for the single response, and the returned error text
        // is the refusal.
        MemberApi api = ApiFactory.create(MemberApi.class);
        String code = TestServer.smsCode(phone, () -> api.sendSms(phone).toBlocking().first());
        return api.login(phone, code).toBlocking().first().getError();
    }

    @Test
    public void headTeacherApprovesAnApplicantAndSeesTheReviewInHistory() throws Exception {
        TestServer.signIn(app, "101");
        Activity applicants = Screens.start(new Intent(app, UserApplyActivity.class));
        RecyclerView list = applicants.findViewById(R.id.rv_user_apply);
        // The two pending applicants must appear as two child rows.
        Screens.runUntil(() -> list.getChildCount() == 2, 5000);
        assertTrue(Screens.texts(applicants).containsAll(Arrays.asList("陈小刚", "孙小兵")));

        // Child 0 is the first applicant; its see button starts the detail screen for a result.
        list.getChildAt(0).findViewById(R.id.tv_user_see).performClick();
        Intent review = shadowOf(applicants).getNextStartedActivityForResult().intent;
        // The captured intent is started by hand to get the detail screen.
        Activity detail = Screens.start(review);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("陈小刚", "13900000003", "海淀实验小学", "3年2班")));
        detail.findViewById(R.id.tv_apply_pass).performClick();
        assertTrue(Screens.texts(detail).contains("确认通过审核？"));
        // The dialog's tv_failed_register button confirms the pass; the detail must then finish
        // with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_failed_register).performClick();
        Screens.runUntil(detail::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // After approval, the applicant's login returns no error.
        assertEquals(null, login("13900000003"));

        // Returning RESULT_OK to the list must reload it, leaving only the other applicant.
        shadowOf(applicants).receiveResult(review, Activity.RESULT_OK, null);
        Screens.runUntil(() -> list.getChildCount() == 1, 5000);
        assertTrue(Screens.texts(applicants).contains("孙小兵"));
        assertFalse(Screens.texts(applicants).contains("陈小刚"));

        applicants.findViewById(R.id.iv_apply_history).performClick();
        Activity history = Screens.next();
        // The history is read from the phone's database, so 100 ms of looper time comes before its
        // texts are read.
        Screens.run(100);
        assertTrue(Screens.texts(history).containsAll(Arrays.asList("陈小刚", "已通过")));
        ((RecyclerView) history.findViewById(R.id.rv_user_apply)).getChildAt(0).performClick();
        // The first history row opens ApplyHistoryDetailActivity with the stored review.
        Activity one = Screens.next();
        assertEquals(ApplyHistoryDetailActivity.class, one.getClass());
        assertTrue(Screens.texts(one).containsAll(Arrays.asList("通过", "陈小刚", "13900000003", "海淀实验小学", "3年2班")));
    }

    @Test
    public void onlyTheHeadTeacherReviewsAndARejectedMemberStaysOut() throws Exception {
        ClassApi api = ApiFactory.create(ClassApi.class);
        // Teacher 102 is refused both listing class 11 and approving member 206.
        assertNotNull(api.listClassUsers("102", "11", 0).toBlocking().first().getError());
        assertNotNull(api.handleClassMembership("102", "206", 1).toBlocking().first().getError());
        // Before any review, member 206's login is refused with the pending text.
        assertEquals("信息审核中", login("13900000006"));

        // A status of 0 rejects the member, and the head teacher's call returns no error.
        HttpResult rejected = api.handleClassMembership("101", "206", 0).toBlocking().first();
        assertEquals(null, rejected.getError());
        // After the rejection, the login is refused with the failed text.
        assertEquals("信息审核失败", login("13900000006"));
        // Once rejected, the member cannot be approved by the head teacher either.
        assertNotNull(api.handleClassMembership("101", "206", 1).toBlocking().first().getError());
    }
}
