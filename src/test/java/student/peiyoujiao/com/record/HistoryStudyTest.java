/*
 * Drives member 201's study-history screen against a server restarted for every test, using taps
 * and a synthetic pull-down gesture. It checks both what the list shows and what the server
 * returns afterwards. setUp signs in, starts the screen and waits for its two rows, so each test
 * starts from the same two-row history. onServer reads that history straight from the API rather
 * than from the screen. Edit mode is entered through the right-hand title text, rows are chosen by
 * their choice icon, and confirm taps the confirm button of the latest dialog.
 */
package student.peiyoujiao.com.record;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.HistoryStudyActivity;
import student.peiyoujiao.com.activity.LessonDetailActivity;
import student.peiyoujiao.com.bean.HistoryInfo;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.presenter.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study history: the lessons studied, newest first, opening a lesson, and deleting rows in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStudyTest {
    private Application app;
    private Activity history;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Stopping before restarting gives each test the server's initial rows, so deletions in
        // one test do not carry into the next.
        TestServer.stop();
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, "201");
        history = Screens.start(new Intent(app, HistoryStudyActivity.class));
        list = history.findViewById(R.id.rv_history);
        // Two children means both seeded rows are laid out; the later taps on getChildAt(0) and
        // getChildAt(1) rely on this.
        Screens.runUntil(() -> list.getChildCount() == 2, 5000);
    }

    private List<HistoryInfo> onServer() {
        // Asks for class 11, member 201, page 0 and blocks for the first emission, so the check
        // sees the server's rows rather than the adapter's.
        return ApiFactory.create(EduApi.class).listHistory("11", "201", 0).toBlocking().first().getContent();
    }

    private void confirm() throws Exception {
        // Only the latest dialog is tapped, so this must follow the step that opened the delete
        // question; the one-second run lets the delete and the list refresh complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        Screens.run(1000);
    }

    /** A history row the member gets meanwhile (the server lists it first), then a pull at the top of the list. */
    private void newRowAndPullDown(int rows) throws Exception {
        TestServer.addRow("history", "{\"historyId\": \"3\", \"userId\": \"201\", \"classId\": \"11\", \"courseId\": \"3\", \"lessonId\": \"25\", \"time\": 1717600000}");
        View pull = history.findViewById(R.id.sv_history);
        // Each pair is an action and a y coordinate at x 50: down at 10, moves to 60 and 700, and
        // up at 700, a 690-pixel downward drag that the pull view takes as a refresh.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 50, event[1], 0));
        }
        // rows is the count expected after the refresh: the added row plus whatever the test left
        // on the server. After a select-all delete this gives 0 + 1 = 1, and with two kept rows it
        // gives 3.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == rows, 5000);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private String text(int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstOpensLessonAndDeletesSelectedRow() throws Exception {
        List<String> texts = Screens.texts(history);
        // The newest row is listed first, so its course name must come before the older one in the
        // on-screen text order.
        assertTrue(texts.toString(), texts.indexOf("口算练习") < texts.indexOf("古诗词诵读"));
        assertTrue(texts.contains("上次学习至两位数加法"));

        list.getChildAt(1).performClick();
        Intent lesson = shadowOf(app).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        // Row 1 is the older entry, and its lessonId extra "1" shows that the tap passes the row's
        // own lesson.
        assertEquals("1", lesson.getStringExtra("lessonId"));

        history.findViewById(R.id.tv_right_txt).performClick();
        assertTrue(Screens.texts(history).contains("取消"));
        // The run lets the adapter rebind the rows with their choice icons before one is tapped.
        Screens.run(100);
        list.getChildAt(0).findViewById(R.id.iv_is_choose).performClick();
        history.findViewById(R.id.tv_delete).performClick();
        Screens.run(100);
        assertTrue(Screens.texts(history).contains("是否删除该条目？"));
        confirm();

        // One row remains on screen and on the server, and it is the older course, so the row
        // removed was the one chosen at position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, onServer().size());
        assertEquals("古诗词诵读", onServer().get(0).getCourseName());
    }

    @Test
    public void selectAllDeletesSeveralRowsOnServer() throws Exception {
        history.findViewById(R.id.tv_right_txt).performClick();
        history.findViewById(R.id.tv_all_choose).performClick();
        Screens.run(100); // the bound clicks ignore a second tap in the same frame
        history.findViewById(R.id.tv_delete).performClick();
        Screens.run(100);
        // With both rows chosen the question names the count; a single row gets the singular
        // wording asserted in the first test.
        assertTrue(Screens.texts(history).contains("是否删除这2个条目？"));
        confirm();

        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_history_nodata).getVisibility());
        // An empty history comes back from the server as an error rather than as an empty list.
        assertTrue(ApiFactory.create(EduApi.class).listHistory("11", "201", 0).toBlocking().first().getError() != null);

        // a row comes again: edit mode can be entered, with nothing chosen
        newRowAndPullDown(1);
        // After the refresh the screen has left edit mode, and entering it again shows select-all
        // unset, so no earlier choice carries over.
        assertEquals("编辑", text(R.id.tv_right_txt));
        history.findViewById(R.id.tv_right_txt).performClick();
        assertEquals("全选", text(R.id.tv_all_choose));
    }

    @Test
    public void pullingDownInEditModeStartsTheChoiceAgain() throws Exception {
        history.findViewById(R.id.tv_right_txt).performClick();
        Screens.run(100);
        list.getChildAt(0).findViewById(R.id.iv_is_choose).performClick();
        list.getChildAt(1).findViewById(R.id.iv_is_choose).performClick();
        // The refresh brings three rows; the two choices made before it must be dropped, which the
        // checks below confirm.
        newRowAndPullDown(3);
        Screens.run(100);
        // Choosing one row now still leaves select-all unset and gives the singular question,
        // proving the two earlier choices were cleared.
        list.getChildAt(0).findViewById(R.id.iv_is_choose).performClick();
        assertEquals("全选", text(R.id.tv_all_choose));
        history.findViewById(R.id.tv_delete).performClick();
        Screens.run(100);
        assertTrue(Screens.texts(history).contains("是否删除该条目？"));
    }
}
