/*
 * Robolectric tests for the post detail screen reached from the school feed. The test opens the
 * circle tab, taps the second post's comment count, and waits on the comment list's item count
 * after each asynchronous step. The UI results are then checked against the test server through
 * CircleApi. The comment dialog helpers are shared with PersonalPageTest. They need the dialog
 * tagged "comment" to be shown before they are called.
 */
package student.peiyoujiao.com.circle;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.CircleDetailActivity;
import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.fragment.CircleFragment;
import student.peiyoujiao.com.net.api.CircleApi;
import student.peiyoujiao.com.presenter.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static student.peiyoujiao.com.circle.CircleTabTest.count;
import static student.peiyoujiao.com.circle.CircleTabTest.feed;
import static student.peiyoujiao.com.circle.CircleTabTest.row;
import static student.peiyoujiao.com.circle.CircleTabTest.text;

/** The post detail opened from the feed: comments, likes, writing and deleting a comment, the feed row's count. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so the next test starts on a
     * restarted TestServer.
     */
    @After
    public void resetServer() {
        TestServer.stop();
        TestServer.restart();
    }

    /** Writes the text in the comment dialog of the screen and taps send. */
    static void comment(AppCompatActivity screen, String content) throws Exception {
        // Casts whatever fragment has the tag "comment". If the dialog has not been opened yet,
        // this is null and the next line throws.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getView().findViewById(R.id.et_comment_desc)).setText(content);
        // The tap only starts the send. The short run lets the request and the list or toast
        // update settle before the caller asserts.
        dialog.getView().findViewById(R.id.tv_comment_send).performClick();
        Screens.run(100);
    }

    /**
     * Returns null until a comment dialog has been shown on the screen.
     */
    static DialogFragment commentDialog(AppCompatActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("comment");
    }

    @Test
    public void detailListsCommentsLikesAndWritesAndDeletesComments() throws Exception {
        // Signs in as user 201 before the main screen is built, so the feeds and the delete
        // buttons reflect that user.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "201");
        final CircleFragment tab = CircleTabTest.openTab();
        // Row 1 of the school feed is the post that already has two comments, so the detail should
        // list two.
        row(feed(tab, false), 1).findViewById(R.id.tv_circle_comment).performClick();
        final CircleDetailActivity detail = (CircleDetailActivity) Screens.next();
        final RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // Polls for up to 5000 ms, because the comments arrive asynchronously.
        Screens.runUntil(() -> count(comments) == 2, 5000);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("今天背会了静夜思", "2个评论", "读得很有感情")));
        assertEquals("真棒！", text(row(comments, 1), R.id.tv_comment_desc));
        // Only the comment in row 1 shows a delete button. The comment in row 0 does not.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.tv_comment_delete).getVisibility());
        assertEquals(View.VISIBLE, row(comments, 1).findViewById(R.id.tv_comment_delete).getVisibility());

        // like the post
        TextView like = detail.findViewById(R.id.tv_circle_zan);
        like.performClick();
        // The count and the disabled state change at once on the tap, before any server reply. The
        // run afterwards lets the request complete.
        assertEquals("1赞", like.getText().toString());
        assertFalse(like.isEnabled());
        Screens.run(100);

        // an empty comment is not sent; a comment is listed and counted, in the feed tab that opened the detail only
        detail.findViewById(R.id.ll_circle_comment).performClick();
        Screens.run(100);
        comment(detail, "");
        // An empty text never leaves the dialog, so it is still showing.
        assertTrue(commentDialog(detail).getDialog().isShowing());
        comment(detail, "  "); // the server refuses it
        Screens.runUntil(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("发布成功"));
        assertTrue(Screens.texts(detail).contains("2个评论"));
        detail.findViewById(R.id.ll_circle_comment).performClick();
        Screens.run(100);
        comment(detail, "加油");
        // The list grows from 2 to 3, and the new comment is inserted at the top (row 0).
        Screens.runUntil(() -> count(comments) == 3, 5000);
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertEquals("加油", text(row(comments, 0), R.id.tv_comment_desc));
        assertTrue(Screens.texts(detail).contains("3个评论"));
        // Only the school feed, whose row opened the detail, shows the new count. The class feed's
        // row 1 stays at 0.
        assertEquals("3评论", text(row(feed(tab, false), 1), R.id.tv_circle_comment));
        assertEquals("0评论", text(row(feed(tab, true), 1), R.id.tv_circle_comment));

        // like a comment
        TextView likeComment = row(comments, 1).findViewById(R.id.tv_zan_num);
        likeComment.performClick();
        assertEquals("1赞", likeComment.getText().toString());
        Screens.run(300);
        // Index 1 on the server is the comment liked through row 1, because the new comment took
        // index 0.
        assertEquals("1", comments("1").get(1).getZanNum());
        // The server's school post at index 1 carries the post like from earlier in the test.
        assertEquals("1", CircleTabTest.schoolPosts().get(1).getZanNum());

        // delete one's own comment after confirming
        row(comments, 0).findViewById(R.id.tv_comment_delete).performClick();
        assertTrue(Screens.texts(detail).contains("确定删除该条评论吗？"));
        // Nothing is removed until the confirm button of the latest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        Screens.runUntil(() -> count(comments) == 2, 5000);
        assertTrue(Screens.texts(detail).contains("2个评论"));
        // The deletion also reached the server, which is back to two comments for circle "1".
        assertEquals(2, comments("1").size());
        assertEquals("2评论", text(row(feed(tab, false), 1), R.id.tv_circle_comment));
    }

    /**
     * Blocks on the first emission of page 0 of the circle's comments and unwraps its content
     * list.
     */
    static List<CircleCommentInfo> comments(String circleId) {
        return ApiFactory.create(CircleApi.class).listCircleComments(circleId, 0).toBlocking().first().getContent();
    }
}
