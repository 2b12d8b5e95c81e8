/*
 * Robolectric tests for the follow screen, which shows a FollowFragment tab and a FansFragment
 * tab. Each tab has its own list with the id rv_child. The first test checks the status labels,
 * then follows a fan back and unfollows a one-way follow. It confirms each action in both lists,
 * in the stored "followNum" preference, and on the server through ClassApi. The second test signs
 * in a user with no relations and waits for both empty-state texts.
 */
package student.peiyoujiao.com.circle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.FollowActivity;
import student.peiyoujiao.com.fragment.FansFragment;
import student.peiyoujiao.com.fragment.FollowFragment;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static student.peiyoujiao.com.circle.CircleTabTest.count;
import static student.peiyoujiao.com.circle.CircleTabTest.row;
import static student.peiyoujiao.com.circle.CircleTabTest.text;

/** Follows and fans: marks, following back and unfollowing from the rows, empty lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /**
     * The field is initialised when JUnit creates the test instance, which here happens once per
     * test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetServer() {
        TestServer.stop();
        TestServer.restart();
    }

    /**
     * Finds the tab by fragment class rather than by tag. It returns null if the tab's fragment
     * has not been added yet.
     */
    private static RecyclerView list(Activity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_child);
            }
        }
        return null;
    }

    @Test
    public void listsMarkMutualFollowsAndRowsFollowAndUnfollow() throws Exception {
        PreferenceHelper prefs = TestServer.signIn(app, "201");
        // Both tabs are created, so both lists are found and load together.
        Activity screen = Screens.start(new Intent(app, FollowActivity.class).putExtra("isFans", true));
        final RecyclerView follows = list(screen, FollowFragment.class), fans = list(screen, FansFragment.class);
        // Polls until both lists show two rows, because they load separately.
        Screens.runUntil(() -> count(follows) == 2 && count(fans) == 2, 5000);
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("关注", "粉丝")));
        assertEquals("李老师", text(row(follows, 0), R.id.tv_follow_name));
        assertEquals("已关注", text(row(follows, 0), R.id.tv_follow_status));
        assertEquals("互相关注", text(row(follows, 1), R.id.tv_follow_status));
        assertEquals("张老师", text(row(fans, 0), R.id.tv_follow_name));
        assertEquals("关注", text(row(fans, 0), R.id.tv_follow_status));
        assertEquals("互相关注", text(row(fans, 1), R.id.tv_follow_status));

        // following a fan back: both lists reload from the server
        row(fans, 0).findViewById(R.id.tv_follow_status).performClick();
        // The follow list grows from 2 to 3, and the new follow appears in row 0.
        Screens.runUntil(() -> count(follows) == 3, 5000);
        assertEquals("张老师", text(row(follows, 0), R.id.tv_follow_name));
        assertEquals("互相关注", text(row(follows, 0), R.id.tv_follow_status));
        assertEquals("互相关注", text(row(fans, 0), R.id.tv_follow_status));
        // The stored follow count is updated from 2 to 3 along with the lists.
        assertEquals(3, prefs.getInt("followNum", 0));

        // unfollowing a one-way follow
        TextView teacher = row(follows, 1).findViewById(R.id.tv_follow_status);
        assertEquals("已关注", teacher.getText().toString());
        // Unfollowing changes the label at once, before the request completes.
        teacher.performClick();
        assertEquals("关注", teacher.getText().toString());
        follows.getAdapter().notifyItemChanged(1); // the row bound again, as after scrolling away and back
        // Rebinding must keep the new label, so the change lives in the row's data and not only in
        // the view.
        assertEquals("关注", text(row(follows, 1), R.id.tv_follow_status));
        Screens.run(300);
        // Waits 300 ms first so the unfollow reaches the server, where user 201 no longer follows
        // 102.
        assertEquals(0, ApiFactory.create(ClassApi.class).getFollowStatus("201", "102").toBlocking().first().getContent().getFollow());
        // The stored follow count drops back from 3 to 2.
        assertEquals(2, prefs.getInt("followNum", 0));
    }

    @Test
    public void emptyListsSayNoFollowsAndNoFans() throws Exception {
        // User 204 has no follows and no fans, so each tab shows its empty-state text instead of
        // rows.
        TestServer.signIn(app, "204");
        final Activity screen = Screens.start(new Intent(app, FollowActivity.class));
        Screens.runUntil(() -> Screens.texts(screen).containsAll(Arrays.asList("暂无关注", "暂无粉丝")), 5000);
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("暂无关注", "暂无粉丝")));
    }
}
