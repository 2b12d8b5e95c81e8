/*
 * Robolectric tests for the circle tab of the main screen. The tab holds two ChildCircleFragment
 * pages: the school feed and the class feed. Rows are seeded into TestServer, and user 201 is
 * signed in before each test. openTab builds the main screen and waits until both feeds have
 * items. feed, row and text then locate pages, bound rows and row texts, and the other circle
 * tests reuse these helpers. Server state is read back through CircleApi to confirm that likes and
 * deletes reached it.
 */
package student.peiyoujiao.com.circle;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.SendImageActivity;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.fragment.ChildCircleFragment;
import student.peiyoujiao.com.fragment.CircleFragment;
import student.peiyoujiao.com.net.api.CircleApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.view.VideoPlayerPopup;
import student.peiyoujiao.com.view.WebImagePopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab: school and class feeds, media, the send menu, reloads; likes and deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run before openTab builds the main screen, because the feeds are loaded for the
        // signed-in user.
        TestServer.signIn(app, "201"); // 王小明, school 1, class 11
    }

    @After
    public void resetServer() {
        TestServer.stop();
        TestServer.restart();
    }

    /** The tab of a started main screen, once both feeds have loaded. */
    static CircleFragment openTab() throws Exception {
        // setup() drives the activity through create, start and resume before the tab fragment is
        // looked up.
        final CircleFragment tab = Screens.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), CircleFragment.class);
        // Waits up to 5000 ms for both pages' adapters to report items, because each feed loads on
        // its own.
        Screens.runUntil(() -> count(feed(tab, false)) > 0 && count(feed(tab, true)) > 0, 5000);
        return tab;
    }

    static RecyclerView feed(CircleFragment tab, boolean classCircle) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // The page's "isCircle" argument selects the feed: false is the school feed and true
            // is the class feed. This returns null if the pages are not attached yet.
            if (page instanceof ChildCircleFragment && page.getArguments().getBoolean("isCircle") == classCircle) {
                return page.getView().findViewById(R.id.rv_circle);
            }
        }
        return null;
    }

    static int count(RecyclerView feed) {
        // Returns 0 for a missing feed or adapter, so polling conditions can call this before a
        // page exists.
        return feed == null || feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
    }

    /** The laid-out row at the position, scrolled into view. */
    static View row(RecyclerView feed, int position) throws Exception {
        // A RecyclerView only keeps holders for laid-out positions. Scrolling and a 50 ms run make
        // the position bound before its holder is looked up; without them an off-screen position
        // yields null.
        feed.scrollToPosition(position);
        Screens.run(50);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Robolectric records every popup window shown in the application, and this returns the
        // most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabShowsBothFeedsWithMediaSendMenuAndReload() throws Exception {
        CircleFragment tab = openTab();

        RecyclerView school = feed(tab, false);
        // Each feed starts with two seeded posts.
        assertEquals(2, count(school));
        assertEquals("春游拍的照片", text(row(school, 0), R.id.tv_circle_desc));
        View post = row(school, 1);
        assertEquals("今天背会了静夜思", text(post, R.id.tv_circle_desc));
        assertEquals("刘小红", text(post, R.id.tv_circle_name));
        assertEquals("2评论", text(post, R.id.tv_circle_comment));
        // The first child of the post's comment area is the preview line, written as commenter
        // name, colon, comment.
        assertEquals("张老师:读得很有感情", ((TextView) ((android.view.ViewGroup) post.findViewById(R.id.ll_circle_comment)).getChildAt(0)).getText().toString());

        RecyclerView classCircle = feed(tab, true);
        assertEquals(2, count(classCircle));
        assertEquals("明天上午九点在操场集合，请穿校服", text(row(classCircle, 0), R.id.tv_circle_desc));
        assertEquals("课堂朗读视频", text(row(classCircle, 1), R.id.tv_circle_desc));

        // images open in the pager popup, and back closes it first
        RecyclerView grid = row(school, 0).findViewById(R.id.rv_circle_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_circle_img).performClick();
        assertTrue(popup() instanceof WebImagePopup && popup().isShowing());
        // hasOpenPopup both reports and closes the open popup. It returns true once, after which
        // the popup is hidden and a second call returns false.
        assertTrue(tab.hasOpenPopup());
        assertFalse(popup().isShowing());
        assertFalse(tab.hasOpenPopup());

        // a video opens in the player popup
        row(classCircle, 1).findViewById(R.id.rl_media_video).performClick();
        assertTrue(popup() instanceof VideoPlayerPopup && popup().isShowing());
        assertTrue(tab.hasOpenPopup());

        // the send menu opens the send screens, for result 1004 on the school tab
        tab.getView().findViewById(R.id.iv_circle_menu).performClick();
        popup().getContentView().findViewById(R.id.tv_send_img).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(tab.getActivity()).getNextStartedActivityForResult();
        assertEquals(SendImageActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The school tab launches the send screen for result with request code 1004 and marks it
        // as a school post through the "isSchoolCircle" extra.
        assertEquals(1004, sent.requestCode);
        assertTrue(sent.intent.getBooleanExtra("isSchoolCircle", false));

        // a post sent meanwhile shows once the main screen gets the send's result 1004 and reloads the tab
        TestServer.addRow("circle", "{\"circleId\": \"90\", \"userId\": \"202\", \"schoolId\": \"1\", \"classId\": \"11\", "
                + "\"type\": \"1\", \"desc\": \"新发的圈子\", \"value\": \"\", \"videoImg\": \"\", \"time\": 1917000000}");
        // Delivers the send result to the main screen. That makes the tab reload, which picks up
        // the row added just before.
        shadowOf(tab.getActivity()).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // The school feed grows from 2 to 3, and the newest post is shown first.
        Screens.runUntil(() -> count(feed(tab, false)) == 3, 5000);
        assertEquals("新发的圈子", text(row(school, 0), R.id.tv_circle_desc));
    }

    @Test
    public void audioPostsPlayOneAtATime() throws Exception {
        // The app resolves relative media paths against this base, so the Robolectric media info
        // must be registered under the full address.
        String base = System.getProperty("server.url");
        for (int i = 1; i <= 2; i++) {
            TestServer.addRow("circle", "{\"circleId\": \"9" + i + "\", \"userId\": \"202\", \"schoolId\": \"1\", \"classId\": \"11\", "
                    + "\"type\": \"3\", \"desc\": \"\", \"value\": \"files/audio/" + i + ".amr\", \"videoImg\": \"\", \"time\": " + (1917000000 + i) + "}");
            // The MediaInfo gives each clip a duration of 4000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/audio/" + i + ".amr"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        RecyclerView school = feed(openTab(), false);
        // The 4000 ms duration is shown as 4 seconds.
        assertEquals("4＂", text(row(school, 0), R.id.tv_audio_time));

        row(school, 0).findViewById(R.id.ll_audio_layout).performClick();
        ImageView first = row(school, 0).findViewById(R.id.iv_audio_anim);
        assertTrue(first.getDrawable() instanceof AnimationDrawable);
        row(school, 1).findViewById(R.id.ll_audio_layout).performClick();
        // Starting the second clip stops the first. Its icon is no longer an AnimationDrawable,
        // while the second row's icon is.
        assertFalse(((ImageView) row(school, 0).findViewById(R.id.iv_audio_anim)).getDrawable() instanceof AnimationDrawable);
        assertTrue(((ImageView) row(school, 1).findViewById(R.id.iv_audio_anim)).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSaysSo() throws Exception {
        TestServer.addRow("circle", "{\"circleId\": \"90\", \"userId\": \"202\", \"schoolId\": \"1\", \"classId\": \"11\", "
                + "\"type\": \"2\", \"desc\": \"\", \"value\": \"files/img/gone1.png|files/img/gone2.png\", \"videoImg\": \"\", \"time\": 1917000000}");
        RecyclerView grid = row(feed(openTab(), false), 0).findViewById(R.id.rv_circle_grid);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_circle_img).performClick();
        // The save button lives in the image popup that the previous tap opened.
        popup().getContentView().findViewById(R.id.iv_save_img).performClick();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.save_error);
        Screens.runUntil(() -> ShadowToast.showedToast(failed), 5000);
        assertTrue(ShadowToast.showedToast(failed));
        // After the failure, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(new ImageLoader(RuntimeEnvironment.getApplication()).downloadBitmap("")); // nor is a picture fetched from no address
    }

    @Test
    public void loadMoreAppendsEachPageOnce() throws Exception {
        // The 25 extra school posts get distinct descriptions and descending times, so every row
        // can be told apart.
        for (int i = 0; i < 25; i++) {
            TestServer.addRow("circle", "{\"circleId\": \"" + (100 + i) + "\", \"userId\": \"202\", \"schoolId\": \"1\", \"classId\": \"11\", "
                    + "\"type\": \"1\", \"desc\": \"第" + i + "条\", \"value\": \"\", \"videoImg\": \"\", \"time\": " + (1700000000 - i) + "}");
        }
        final RecyclerView school = feed(openTab(), false);
        // The first page holds 20 posts.
        assertEquals(20, count(school));
        // Scrolling to the last loaded row triggers the next page.
        row(school, 19);
        Screens.runUntil(() -> count(school) > 20, 5000);
        // The feed holds 25 added plus 2 seeded posts, for 27. That is 20 from the first page and
        // the 7 left appended once.
        assertEquals(27, count(school));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 27; i++) {
            shown.add(text(row(school, i), R.id.tv_circle_desc));
        }
        // 27 distinct descriptions across 27 rows show that no post was appended twice.
        assertEquals(27, shown.size());
    }

    @Test
    public void likeCountsOnServerAndOnlyOwnPostIsDeletedAfterConfirm() throws Exception {
        final CircleFragment tab = openTab();
        RecyclerView school = feed(tab, false);
        View others = row(school, 1);
        // Row 1 is another user's post, so it has no delete button.
        assertEquals(View.GONE, others.findViewById(R.id.tv_circle_delete).getVisibility());
        TextView like = others.findViewById(R.id.tv_circle_zan);
        like.performClick();
        assertEquals("1赞", like.getText().toString());
        assertFalse(like.isEnabled());
        Screens.run(300);
        // Waits 300 ms first, because the like is sent after the row has already updated.
        assertEquals("1", schoolPosts().get(1).getZanNum());
        // Rebinding the liked row's holder to position 0 must re-enable the like button. Otherwise
        // a recycled row would stay disabled for a post not yet liked.
        school.getAdapter().onBindViewHolder(school.findViewHolderForAdapterPosition(1), 0); // the row recycled for another post
        assertTrue(like.isEnabled());

        View own = row(school, 0);
        // Row 0 belongs to user 201, so its delete button is visible.
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_circle_delete).getVisibility());
        own.findViewById(R.id.tv_circle_delete).performClick();
        assertTrue(Screens.texts(tab.getView()).contains("确定删除该条圈子吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        // Nothing is removed until the confirm button is tapped. The feed then drops from 2 to 1.
        Screens.runUntil(() -> count(feed(tab, false)) == 1, 5000);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals("今天背会了静夜思", text(row(school, 0), R.id.tv_circle_desc));
        assertEquals(1, schoolPosts().size());
    }

    /**
     * Blocks on page 0 of school "1"'s posts from the server and unwraps the content list.
     */
    static List<CircleInfo> schoolPosts() {
        return ApiFactory.create(CircleApi.class).listCirclesBySchool("1", 0).toBlocking().first().getContent();
    }
}
