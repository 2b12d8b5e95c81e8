/*
 * Opens the Mine tab of a MainActivity built through an ActivityController, so the test can later
 * pause and resume it. For member 201 it checks the profile fields and that the notice dot lights
 * up after the server answers. It checks that each menu row opens its screen, and that after the
 * notice screen has been opened, a resume clears the dot. For head teacher 101 it checks the
 * identity text and the row for class applications.
 */
package student.peiyoujiao.com.main;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.AddFriendActivity;
import student.peiyoujiao.com.activity.FeedbackActivity;
import student.peiyoujiao.com.activity.FollowActivity;
import student.peiyoujiao.com.activity.HistoryStudyActivity;
import student.peiyoujiao.com.activity.NoticeActivity;
import student.peiyoujiao.com.activity.SettingActivity;
import student.peiyoujiao.com.activity.StudyInfoActivity;
import student.peiyoujiao.com.activity.TaskHistoryActivity;
import student.peiyoujiao.com.activity.UserApplyActivity;
import student.peiyoujiao.com.fragment.MineFragment;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the stored profile, the notice dot against the server's latest notice, the menu rows. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the Mine radio button first, then finds MineFragment inside the main activity and
     * returns the fragment's root view for lookups.
     */
    private View openMine(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.rb_main_mine).performClick();
        return Screens.tab(main.get(), MineFragment.class).getView();
    }

    /**
     * Casts the view found by id to TextView and returns its text; a view of another type throws
     * ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileNoticeDotAndMenuRows() throws Exception {
        PreferenceHelper prefs = TestServer.signIn(app, "201");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = openMine(main);
        View dot = mine.findViewById(R.id.view_red_point);
        // The dot depends on a server answer, so the test polls up to 5000 ms before asserting.
        Screens.runUntil(() -> dot.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("王小明", text(mine, R.id.tv_name));
        assertEquals("学生", text(mine, R.id.tv_identity));
        assertEquals("2", text(mine, R.id.tv_mine_fans));
        // The phone row shows Build.MODEL, the device model, and the version row shows 3.0.0.
        assertEquals(Build.MODEL, text(mine, R.id.tv_mine_phone));
        assertEquals("3.0.0", text(mine, R.id.tv_mine_version));
        // A student does not get the class applications row.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mine_class).getVisibility());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], and both
        // follow and fans lead to FollowActivity.
        int[] rows = {R.id.iv_mine_notice, R.id.rl_mine_follow, R.id.rl_mine_fans, R.id.rl_mine_history,
                R.id.rl_mine_score, R.id.rl_mine_work, R.id.rl_mine_setting, R.id.rl_mine_friend, R.id.rl_mine_feedback};
        Class<?>[] screens = {NoticeActivity.class, FollowActivity.class, FollowActivity.class, HistoryStudyActivity.class,
                StudyInfoActivity.class, TaskHistoryActivity.class, SettingActivity.class, AddFriendActivity.class,
                FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Screens.run(10); // lets ButterKnife's click debounce reset
            // getNextStartedActivity removes the recorded intent it returns, so each pass sees
            // only the start its own click caused.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // the notice screen was opened: the latest notice is seen
        assertEquals(2, prefs.getInt("noticeId", 0));
        // The dot clears only after this pause and resume, once the stored noticeId of 2 matches
        // the server's latest notice.
        main.pause().resume();
        Screens.runUntil(() -> dot.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void headTeacherSeesTeacherAndClassApplications() throws Exception {
        TestServer.signIn(app, "101");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = openMine(main);
        assertEquals("老师", text(mine, R.id.tv_identity));
        // Only the teacher's tab has the class row; clicking it must start UserApplyActivity.
        mine.findViewById(R.id.rl_mine_class).performClick();
        Screens.run(10);
        assertEquals(UserApplyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
