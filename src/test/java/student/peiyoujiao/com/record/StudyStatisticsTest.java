/*
 * Checks member 201's study-statistics screen against a restarted server, along with the four
 * detail screens behind its figures: study time, progress, homework and tests. openDetail opens
 * one detail screen, expands both groups in turn, gathers every shown text and taps the child row
 * whose title matches the lesson. Each call therefore leaves one started activity or one toast for
 * the test to check. The last test reads member 202's summary from the API alone.
 */
package student.peiyoujiao.com.record;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.HomeworkActivity;
import student.peiyoujiao.com.activity.LessonDetailActivity;
import student.peiyoujiao.com.activity.StudyInfoActivity;
import student.peiyoujiao.com.activity.WebActivity;
import student.peiyoujiao.com.bean.StudyInfo;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.presenter.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study statistics: the summary the server computes and its four detail screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyStatisticsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.stop();
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, "201");
    }

    /** Opens the detail screen behind a figure, waits for its list and taps the child row of the lesson. */
    private List<String> openDetail(Activity info, int figure, int listId, String lesson) throws Exception {
        info.findViewById(figure).performClick();
        Activity detail = Screens.next();
        ExpandableListView list = detail.findViewById(listId);
        // Every detail list here has exactly two groups, and the loop below expands groups 0 and 1
        // only.
        Screens.runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2, 5000);
        List<String> texts = new ArrayList<>();
        for (int group = 0; group < 2; group++) {
            list.expandGroup(group);
            // The short run lets the expanded children lay out, so getChildCount includes them.
            Screens.run(50);
            // Texts are gathered after each expansion, so some strings appear twice; the asserts
            // use containsAll and ignore the repeats.
            texts.addAll(Screens.texts(detail));
            // Only the laid-out children are searched; a matching title in either group gets its
            // rl_child row tapped.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_child_title);
                if (title != null && title.getText().toString().equals(lesson)) {
                    list.getChildAt(i).findViewById(R.id.rl_child).performClick();
                }
            }
        }
        return texts;
    }

    @Test
    public void showsComputedFiguresAndOpensTheFourDetailScreens() throws Exception {
        Activity info = Screens.start(new Intent(app, StudyInfoActivity.class));
        // The 4% figure agrees with 1 of 24 lessons finished (1/24 is about 4.2%).
        Screens.runUntil(() -> Screens.texts(info).contains("4%"), 5000);
        List<String> texts = Screens.texts(info);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("学校：海淀实验小学", "班级：3年2班", "姓名：王小明",
                "已完成课时数：1节", "应完成课时数：24节", "累积学习：35分钟", "提交作业：1篇", "在线测评：1次", "综合测评分：85分")));

        texts = openDetail(info, R.id.tv_study_time, R.id.elv_study_time, "两位数加法");
        // The 35-minute total splits into 12 and 23 minutes across the two groups.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("35分钟", "12分钟", "23分钟")));
        Intent lesson = shadowOf(app).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("3", lesson.getStringExtra("lessonId"));

        texts = openDetail(info, R.id.ll_study_progress, R.id.elv_study_schedule, "静夜思");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1节", "进度：1/2", "进度：0/22", "已完成", "未完成")));
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("lessonId"));

        texts = openDetail(info, R.id.tv_commit_homework, R.id.elv_work_history, "春晓");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1篇", "提交：1/2", "待批改", "无作业", "未提交")));
        // The lesson tapped here has no homework, so the tap only shows a toast.
        assertEquals("该课节无作业", ShadowToast.getTextOfLatestToast());
        // A second opening for a lesson that has homework; its texts are not needed, only the
        // HomeworkActivity it starts.
        openDetail(info, R.id.tv_commit_homework, R.id.elv_work_history, "两位数加法");
        assertEquals(HomeworkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        texts = openDetail(info, R.id.tv_test_num, R.id.elv_test_history, "静夜思");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("测评次数：1次", "综合得分：85分", "85分", "无测试", "未测试")));
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), test.getComponent().getClassName());
        // The test page receives the lesson, member and class as form fields in postData.
        assertTrue(new String(test.getByteArrayExtra("postData")).contains("cid=1&uid=201&classid=11"));
    }

    @Test
    public void memberWithoutProgressOrTestsGetsZeros() {
        // Member 202 has no progress or tests in class 11, so the figures come back as zeros while
        // the lesson total stays 24.
        StudyInfo info = ApiFactory.create(ClassApi.class).getStudyInfo("202", "11").toBlocking().first().getContent();
        assertEquals("0", info.getFinishLessonNum());
        assertEquals("24", info.getTotalLessonNum());
        assertEquals(0, info.getFinishProgress());
        assertEquals("0", info.getAllStudyTime());
        assertEquals("0", info.getAverageScore());
    }
}
