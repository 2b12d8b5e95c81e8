/*
 * Drives the add-friend screen against the test server as signed-in member 201. Each test types a
 * phone into the search box, clicks search, and waits for the view that the expected outcome
 * should reveal. A phone that matches shows the member's row, and clicking that row must start the
 * personal page with the found member's userId as an extra. A phone that matches nobody must
 * reveal the no-data text and keep the row hidden.
 */
package student.peiyoujiao.com.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.AddFriendActivity;
import student.peiyoujiao.com.activity.PersonalPageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add friend: a phone finds the member and the row opens the personal page; an unknown phone shows no data. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity addFriend;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn(app, "201");
        addFriend = Screens.start(new Intent(app, AddFriendActivity.class));
    }

    /**
     * Sets the phone, clicks the search button, then polls up to 5000 ms until the view with id
     * shows is visible; the caller picks that id, so the wait itself tells which outcome the
     * screen reached, and a wrong outcome shows up as the wait running out.
     */
    private void search(String phone, int shows) throws Exception {
        ((EditText) addFriend.findViewById(R.id.et_search)).setText(phone);
        addFriend.findViewById(R.id.tv_friend_search).performClick();
        Screens.runUntil(() -> addFriend.findViewById(shows).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void phoneFindsMemberAndRowOpensPersonalPage() throws Exception {
        search("13900000002", R.id.rl_friend_add);
        assertTrue(Screens.texts(addFriend).containsAll(java.util.Arrays.asList("刘小红", "13900000002")));

        addFriend.findViewById(R.id.rl_friend_add).performClick();
        // Lets the main looper run briefly so the start requested by the click is recorded before
        // the next started activity is read.
        Screens.run(10);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        // The extra carries the found member's id, 202, not the signed-in 201.
        assertEquals("202", page.getStringExtra("userId"));
    }

    @Test
    public void unknownPhoneShowsNoData() throws Exception {
        search("13911112222", R.id.tv_friend_nodata);
        assertTrue(Screens.texts(addFriend).contains("没有找到该用户"));
        // The row must stay gone as well, so a result row shown next to the no-data text would
        // fail the test.
        assertEquals(View.GONE, addFriend.findViewById(R.id.rl_friend_add).getVisibility());
    }
}
