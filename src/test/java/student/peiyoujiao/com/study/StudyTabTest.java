/*
 * Tests the study tab of MainActivity under Robolectric against the test server; preferences are
 * cleared and the server is restarted before each test. open() signs in a member, builds and
 * resumes MainActivity, takes the StudyFragment's view and waits until the course 古诗词诵读 is listed,
 * which marks the courses as loaded. The filter helpers work on whichever dialog opened last.
 * filter() opens the column dialog and ticks one column; column() finds a column's checkbox by its
 * label; confirm() presses the ensure button and waits until that course is shown or gone, as
 * expected. Screens.texts is always matched by whole strings.
 */
package student.peiyoujiao.com.study;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.fragment.StudyFragment;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The study tab of the main screen: header, courses, week's minutes, column filter, change class. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {
    private Application app;
    /**
     * The StudyFragment's root view, set by open() or directly by a test that builds the screen
     * itself.
     */
    private View tab;

    /**
     * No member is signed in here; each test does that itself, and some do it before the server
     * goes down.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.stop();
        TestServer.restart();
        TestServer.freshPreferences(app); // the key an earlier test's main screen fetched is stale for the new server
    }

    private void open(String userId) throws Exception {
        TestServer.signIn(app, userId);
        // setup() takes MainActivity through create, start and resume, so the fragment already has
        // a view when it is read.
        tab = Screens.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), StudyFragment.class).getView();
        Screens.runUntil(() -> Screens.texts(tab).contains("古诗词诵读"), 10000);
    }

    /** The checkbox of a column in the open filter dialog. */
    private CheckBox column(String name) {
        // Only the grid's current children are searched. If no label matches, an AssertionError
        // naming the column fails the test.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_course_filter);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.radio_btn);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no column " + name);
    }

    private void filter(String name) throws Exception {
        tab.findViewById(R.id.tv_study_filter).performClick();
        // The grid fills only once the columns have arrived, so its children are waited for before
        // one is clicked.
        Screens.runUntil(() -> ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_course_filter)).getChildCount() > 0, 5000);
        column(name).performClick();
        Screens.run(100);
    }

    private void confirm(boolean bothCourses) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_filter_ensure).performClick();
        // With true this waits until 古诗词诵读 appears; with false, until it is gone.
        Screens.runUntil(() -> Screens.texts(tab).contains("古诗词诵读") == bothCourses, 10000);
    }

    @Test
    public void headerCoursesOfSchoolAndGradeAndWeeksMinutes() throws Exception {
        // Study progress is recorded for member 201 on the server before the tab opens. The test
        // then waits for the text 3, which contains() matches only as a whole text, never inside
        // 3年2班.
        ApiFactory.create(EduApi.class).updateStudyProgress("1", "201", "11", 3, 200).toBlocking().first();
        open("201");
        Screens.runUntil(() -> Screens.texts(tab).contains("3"), 10000);

        List<String> texts = Screens.texts(tab);
        for (String text : new String[]{"王小明", "海淀实验小学", "3年2班", "3", "古诗词诵读", "语文", "2节课", "口算练习", "22节课"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // For member 201 the change-class icon stays hidden; the last test uses member 102, who
        // can change class.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_change_class).getVisibility());

        // one row holder bound to the last course (spacer below), then recycled for the first and back
        RecyclerView courses = tab.findViewById(R.id.rv_study_class);
        // A holder keeps whatever its last bind set. Binding it for the last row, then the first,
        // then the last again shows whether each bind sets the spacer and the margin for both
        // cases.
        RecyclerView.ViewHolder holder = courses.getAdapter().onCreateViewHolder(courses, 0);
        courses.getAdapter().onBindViewHolder(holder, 1);
        courses.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.view_bottom).getVisibility());
        courses.getAdapter().onBindViewHolder(holder, 1);
        assertEquals(0, ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin);
    }

    @Test
    public void filterReloadsCheckedColumnsAndAllExcludesTheOthers() throws Exception {
        open("201");
        // Ticking 数学 must untick 全部. After confirming, only the math course 口算练习 is left and 古诗词诵读
        // is gone.
        filter("数学");
        assertFalse(column("全部").isChecked());
        confirm(false);
        assertTrue(Screens.texts(tab).contains("口算练习"));
        assertFalse(Screens.texts(tab).contains("古诗词诵读"));

        // Ticking 全部 in turn unticks 数学, and confirming brings both courses back.
        filter("全部");
        assertFalse(column("数学").isChecked());
        confirm(true);
        assertTrue(Screens.texts(tab).contains("口算练习"));
    }

    @Test
    public void filterOpenedBeforeTheColumnsCameResetsAndShowsAllCourses() throws Exception {
        // The sign-in comes first, while the server is still up.
        TestServer.signIn(app, "201");
        TestServer.stop(); // the columns and courses do not come
        StudyFragment study = Screens.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), StudyFragment.class);
        tab = study.getView();
        // Lets the failed requests settle before the column list is handed over by hand.
        Screens.run(500);
        study.onColumnsLoaded(new ArrayList<>()); // or they come as an empty list
        // The dialog opens with no columns, and reset is pressed in it before the server is back,
        // so confirming must load all courses.
        tab.findViewById(R.id.tv_study_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_filter_reset).performClick();
        // Restarted only now, so the reload that confirm() triggers reaches a server that answers.
        TestServer.restart();
        confirm(true);
        assertTrue(Screens.texts(tab).contains("口算练习"));
    }

    @Test
    public void teacherChangesClassAndTheServerMovesHim() throws Exception {
        // Member 102 is the teacher of the test's name. Clicking ll_change_class loads the
        // classes, with 4年1班 among them.
        open("102");
        tab.findViewById(R.id.ll_change_class).performClick();
        Screens.runUntil(() -> Screens.texts(tab).contains("4年1班"), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While the dialog is open, the header still shows the old class 3年2班.
        assertTrue(Screens.texts(tab).contains("3年2班"));
        GridView grid = dialog.findViewById(R.id.grid_change_class);
        // The second class in the grid. A click on it switches at once, with no ensure button.
        grid.getChildAt(1).findViewById(R.id.radio_btn).performClick();
        // The new class has no courses, so the test waits for 暂无课程.
        Screens.runUntil(() -> Screens.texts(tab).contains("暂无课程"), 10000);

        assertEquals("切换班级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(tab).contains("4年1班"));
        // The server now gives member 102 the class id 12, so the change was saved on the server,
        // not only on screen.
        assertEquals("12", ApiFactory.create(MemberApi.class).getMemberInfo("102").toBlocking().first().getContent().getClassId());
    }
}
