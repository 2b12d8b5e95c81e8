/*
 * Robolectric tests for the personal page of a user, opened from a feed avatar or started directly
 * with a "userId" extra. They check the profile texts, the post list and the follow toggle. The
 * follow result is checked in preferences, on the server through ClassApi, and in the activity
 * result. One test checks that a row rebound to another post gets a usable like button. Another
 * covers the comments page reached from a post, reusing CircleDetailTest's dialog helpers and
 * server queries.
 */
package student.peiyoujiao.com.circle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.util.ChatDbManager;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.PersonalCommentActivity;
import student.peiyoujiao.com.activity.PersonalPageActivity;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.SystemUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static student.peiyoujiao.com.circle.CircleTabTest.count;
import static student.peiyoujiao.com.circle.CircleTabTest.feed;
import static student.peiyoujiao.com.circle.CircleTabTest.row;
import static student.peiyoujiao.com.circle.CircleTabTest.text;

/** The personal page opened from an avatar: profile, posts, follow toggle; its comments page; one's own page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = TestServer.signIn(app, "201"); // follows 202 and 102
    }

    @After
    public void resetServer() {
        TestServer.stop();
        TestServer.restart();
    }

    @Test
    public void pageShowsProfilePostsAndTogglesFollow() throws Exception {
        // A chat list entry for user 202 is stored before the page opens, so the test can check
        // how loading the page changes it.
        ChatListInfo chat = new ChatListInfo(null, "201", "202", "刘小红", "old.png", "你好", 1, 1717290000L, 0);
        ChatDbManager.getInstance(app).saveChatList(chat);
        // The avatar of school-feed row 1 belongs to user 202.
        row(feed(CircleTabTest.openTab(), false), 1).findViewById(R.id.iv_circle_header).performClick();
        final PersonalPageActivity page = (PersonalPageActivity) Screens.next();
        final RecyclerView posts = page.findViewById(R.id.rv_page_circle);
        // Waits both for the single post and for the follow state, because they arrive in separate
        // responses.
        Screens.runUntil(() -> count(posts) == 1 && Screens.texts(page).contains("已关注"), 5000);
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("刘小红", "海淀实验小学", "3年2班", "今天背会了静夜思", "2评论>", "已关注")));
        // The bottom bar shows on another user's page and is hidden on one's own page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_page_bottom).getVisibility());
        ChatListInfo stored = ChatDbManager.getInstance(app).queryChatListByUid("201").get(0);
        // The entry is read before it is deleted, so the assertions below check the values as
        // stored.
        ChatDbManager.getInstance(app).deleteChatList(stored);
        // After the page loads, the stored head image no longer holds the value saved above, while
        // the last message is kept.
        assertEquals("", stored.getHeadImg());
        assertEquals("你好", stored.getLastMsg());

        // User 201 already follows 202, so the toggle unfollows. The stored count then drops from
        // 2 to 1 and the server reports no follow.
        page.findViewById(R.id.ll_page_follow).performClick();
        Screens.runUntil(() -> Screens.texts(page).contains("关注"), 5000);
        assertEquals(1, prefs.getInt("followNum", 0));
        assertEquals(0, ApiFactory.create(ClassApi.class).getFollowStatus("201", "202").toBlocking().first().getContent().getFollow());
        page.onBackPressed();
        // Going back returns RESULT_OK to the screen that started the page.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        Intent own = new Intent(app, PersonalPageActivity.class).putExtra("userId", "201");
        assertEquals(View.GONE, Screens.start(own).findViewById(R.id.ll_page_bottom).getVisibility());
    }

    @Test
    public void aLikedPostsRowRecycledForAnotherPostCanLikeIt() throws Exception {
        // The added post gives user 202 two posts, so positions 0 and 1 both exist.
        TestServer.addRow("circle", "{\"circleId\": \"90\", \"userId\": \"202\", \"schoolId\": \"1\", \"classId\": \"11\", "
                + "\"type\": \"1\", \"desc\": \"又背会了一首\", \"value\": \"\", \"videoImg\": \"\", \"time\": 1917000000}");
        Activity page = Screens.start(new Intent(app, PersonalPageActivity.class).putExtra("userId", "202"));
        final RecyclerView posts = page.findViewById(R.id.rv_page_circle);
        Screens.runUntil(() -> count(posts) == 2, 5000);
        TextView like = row(posts, 0).findViewById(R.id.tv_page_zan);
        like.performClick();
        assertFalse(like.isEnabled());
        ((RecyclerView.Adapter) posts.getAdapter()).onBindViewHolder(posts.findViewHolderForAdapterPosition(0), 1);
        assertTrue(like.isEnabled());
    }

    @Test
    public void commentsPageListsAddsLikesAndDeletesComments() throws Exception {
        Activity page = Screens.start(new Intent(app, PersonalPageActivity.class).putExtra("userId", "202"));
        final RecyclerView posts = page.findViewById(R.id.rv_page_circle);
        // User 202's only seeded post is circle "1", whose comments the next screen lists.
        Screens.runUntil(() -> count(posts) == 1, 5000);
        row(posts, 0).findViewById(R.id.tv_page_comment).performClick();
        final PersonalCommentActivity comments = (PersonalCommentActivity) Screens.next();
        final RecyclerView list = comments.findViewById(R.id.rv_page_comment);
        Screens.runUntil(() -> count(list) == 2, 5000);
        assertEquals("读得很有感情", text(row(list, 0), R.id.tv_comment_desc));
        // A fresh holder is bound to position 0 and then to position 1. Position 1's padding, 10
        // dp on top and 15 dp on the right, must replace whatever position 0 set.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, 0);
        list.getAdapter().onBindViewHolder(holder, 1); // the first row's holder recycled for the second
        assertEquals(SystemUtils.dpToPx(app, 10), holder.itemView.getPaddingTop());
        assertEquals(SystemUtils.dpToPx(app, 15), holder.itemView.getPaddingRight());

        comments.findViewById(R.id.ll_page_comment).performClick();
        Screens.run(100);
        // The comments page also shows its dialog under the tag "comment", so the detail test's
        // helper works here.
        CircleDetailTest.comment(comments, "好");
        // The new comment takes the top row, and the list goes from 2 to 3.
        Screens.runUntil(() -> count(list) == 3, 5000);
        assertEquals("好", text(row(list, 0), R.id.tv_comment_desc));

        TextView like = row(list, 1).findViewById(R.id.tv_zan_num);
        like.performClick();
        assertEquals("1赞", like.getText().toString());

        // On this page the delete goes through without a confirmation dialog, so the list drops
        // back to 2 directly.
        row(list, 0).findViewById(R.id.tv_comment_delete).performClick();
        Screens.runUntil(() -> count(list) == 2, 5000);
        assertEquals("读得很有感情", text(row(list, 0), R.id.tv_comment_desc));
        // With the new comment gone, the comment liked through row 1 is first in the server's list
        // and holds one like.
        assertEquals("1", CircleDetailTest.comments("1").get(0).getZanNum());
        assertEquals(2, CircleDetailTest.comments("1").size());
    }
}
