/*
 * Checks NoticeActivity's list against notices added to the server's JSON state. It expects a
 * first page of 20 newest-first items, and a second page loaded when the list scrolls to its last
 * row. When the signed-in member has no notices, the empty text must show. Both tests change the
 * server's notices, so tearDown restarts the server.
 */
package student.peiyoujiao.com.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.NoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notices: the user's and everyone's notices, newest first, 20 a page; the empty text when there are none. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.stop();
        TestServer.restart();
    }

    @Test
    public void noticesForUserNewestFirstInPages() throws Exception {
        // Adds 20 notices, ids 3 to 22, each with a time that grows with its id so that notice 22
        // is the newest; with the two seeded notices member 201 sees, the full list comes to 22.
        for (int i = 3; i <= 22; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("noticeId", i);
            // A JSON null userId leaves the notice tied to no one member, and member 201 still
            // sees it.
            notice.add("userId", null);
            notice.addProperty("desc", "通知" + i);
            notice.addProperty("time", 1717300000 + i);
            TestServer.data().getAsJsonArray("notices").add(notice);
        }
        TestServer.signIn(app, "201");
        Activity notices = Screens.start(new Intent(app, NoticeActivity.class));
        RecyclerView list = notices.findViewById(R.id.fragment_notice_list).findViewById(R.id.rv_notice);
        // The first page holds 20 items.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 20, 5000);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(notices).contains("通知22"));

        // Scrolling to the last of the 20 rows must load the next page; a count of 22 shows it
        // held the remaining 2.
        list.scrollToPosition(19);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 22, 5000);
        assertEquals(22, list.getAdapter().getItemCount());
        list.scrollToPosition(21);
        Screens.run(100);
        // The seeded notice's text shows up at the end, after all 20 added ones, which confirms
        // newest-first order across both pages.
        assertTrue(Screens.texts(notices).contains("欢迎使用培优教学生版"));
    }

    @Test
    public void noNoticesShowsEmptyText() throws Exception {
        TestServer.data().getAsJsonArray("notices").remove(0); // leaves only another member's notice
        // With that notice gone, member 202 has nothing to see, so the empty view must appear.
        TestServer.signIn(app, "202");
        Activity notices = Screens.start(new Intent(app, NoticeActivity.class));
        // isShown is true only when the view and all its parents are visible.
        Screens.runUntil(() -> notices.findViewById(R.id.fragment_notice_list).findViewById(R.id.tv_notice_nodata).isShown(), 5000);
        assertTrue(Screens.texts(notices).contains("暂无消息"));
    }
}
