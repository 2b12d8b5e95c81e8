/*
 * Lists a course's lessons as numbered rows, each with homework, test, video and live buttons. A
 * caller fills it with setLessons and then grows it with addLessons, which appends at the bottom
 * or prepends at the top, while startIndex keeps the shown numbers continuous across both.
 * onBindViewHolder styles the homework and test buttons from each lesson's status text, formats
 * the number, and sets click listeners that open the detail, homework, test or live pages through
 * IntentLauncher. The test page opens by POST with values read from PreferenceHelper at tap time.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * Description : 课程Adapter
 */
public class CourseLessonAdapter extends RecyclerView.Adapter<CourseLessonAdapter.LessonViewHolder> {

    /**
     * Used to inflate rows, resolve colours and drawables, and start pages from the click
     * listeners.
     */
    private Context context;
    /**
     * Set once in the constructor and passed to the live page for every lesson in the list.
     */
    private String courseName;
    private List<LessonInfo> lessons;
    private int textWidth;
    /**
     * Read on each test tap for apiKey, userId and classId, so a change to those values shows up
     * on the next tap without rebinding.
     */
    private PreferenceHelper prefs;
    /**
     * Display number of the first lesson in the list. The number shown for an item is startIndex +
     * position.
     */
    private int startIndex = 1;

    public CourseLessonAdapter(Context context, String courseName) {
        this.context = context;
        this.courseName = courseName;
        lessons = new ArrayList<>();
        prefs = PreferenceHelper.getInstance();
        textWidth = SystemUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 20);
    }

    /**
     * 设置Adapter中课程列表数据
     *
     * @param list   List<LessonInfo>
     * @param index int
     */
    public void setLessons(List<LessonInfo> list, int index) {
        // Copies the given list, so later appends and prepends leave the caller's list alone.
        lessons = new ArrayList<>();
        lessons.addAll(list);
        // index becomes the number shown at position 0; e.g. 11 when this list starts at the
        // eleventh lesson.
        startIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 往Adapter中追加课程数据
     *
     * @param list    List<LessonInfo>
     * @param index int
     * @param bottom  boolean
     */
    public void addLessons(List<LessonInfo> list, int index, boolean bottom) {
        // Appending keeps the current numbering. Prepending moves startIndex to the number of the
        // first new lesson, and the caller must pass that number.
        if (bottom)
            lessons.addAll(list);
        else {
            startIndex = index;
            lessons.addAll(0,list);
        }
        // Rebinds every row. After a prepend this is required, because every visible row's number
        // changes with the new startIndex, not only the rows that were inserted.
        notifyDataSetChanged();
    }

    /**
     * 创建holder，对View进行初始化绑定
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return LessonViewHolder
     */
    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lesson, parent, false);

        return new LessonViewHolder(view);
    }

    /**
     * 绑定holder，为组件填充数据
     *
     * @param holder   LessonViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
        // Captured as final so the listeners set below act on the lesson of this bind. They are
        // replaced each time the holder is bound to another position.
        final LessonInfo lesson = lessons.get(position);
        holder.title.setText(lesson.getLessonName());
        // 设置作业按钮
        Drawable workDrawable;
        // Exact matches on these status texts get the green style. Every other text, including
        // null, gets the yellow style.
        if(TextUtils.equals(lesson.getTask(),"无作业") || TextUtils.equals(lesson.getTask(),"未提交")){
            holder.work.setTextColor(ContextCompat.getColor(context,R.color.c1c8690));
            holder.work.setBackgroundResource(R.drawable.shape_filter_select);
            workDrawable = context.getResources().getDrawable(R.drawable.ic_homework_green);
        } else {
            holder.work.setBackgroundResource(R.drawable.shape_lesson);
            holder.work.setTextColor(ContextCompat.getColor(context,R.color.af7b39));
            workDrawable = context.getResources().getDrawable(R.drawable.ic_homework_yellow);
        }
        // setCompoundDrawables uses the drawable's bounds as they are. Without setBounds the icon
        // would be drawn at zero size.
        workDrawable.setBounds(0, 0, workDrawable.getMinimumWidth(), workDrawable.getMinimumHeight());
        holder.work.setCompoundDrawables(workDrawable, null, null, null);
        // Shows the raw status text. The style above is picked from the same text, so the label
        // and its colour always agree.
        holder.work.setText(lesson.getTask());
        // 设置测试按钮
        Drawable testDrawable;
        // Same rule as homework: "无测试" and "未测试" get green, any other text, null included, gets
        // yellow.
        if(TextUtils.equals(lesson.getTest(),"无测试") || TextUtils.equals(lesson.getTest(),"未测试")){
            holder.test.setTextColor(ContextCompat.getColor(context,R.color.c1c8690));
            holder.test.setBackgroundResource(R.drawable.shape_filter_select);
            testDrawable = context.getResources().getDrawable(R.drawable.ic_test_green);
        } else {
            holder.test.setBackgroundResource(R.drawable.shape_lesson);
            holder.test.setTextColor(ContextCompat.getColor(context,R.color.af7b39));
            testDrawable = context.getResources().getDrawable(R.drawable.ic_test_yellow);
        }
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        holder.test.setCompoundDrawables(testDrawable, null, null, null);
        // Each bind sets the colour, background, icon and text, so a reused holder never keeps the
        // previous lesson's look.
        holder.test.setText(lesson.getTest());
        // 设置序号
        int currentIndex = startIndex + position;
        // Zero-pads to three digits: 7 shows "007", 42 shows "042", 123 shows "123". From 1000 on,
        // all digits show.
        if(currentIndex < 10)
            holder.index.setText("00" + currentIndex);
        else if(currentIndex >= 10 && currentIndex < 100)
            holder.index.setText("0" + currentIndex);
        else
            holder.index.setText("" + currentIndex);
        // 设置点击事件
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video taps open the lesson detail page for this lesson's id.
                IntentLauncher.startLessonDetail(context, lesson.getLessonId());
            }
        });
        holder.workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "无作业" blocks the jump. "未提交" still opens the homework page.
                if(TextUtils.equals(lesson.getTask(),"无作业"))
                    ToastUtils.showShortToast(context,"本课节无作业");
                else
                    IntentLauncher.startHomework(context, lesson.getLessonId());
            }
        });
        holder.testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "无测试" blocks the jump. "未测试" and every other text open the test page.
                if(TextUtils.equals(lesson.getTest(),"无测试"))
                    ToastUtils.showShortToast(context,"本课节无测试");
                else{
                    // 跳转测试页面
                    String apiKey = prefs.getString("apiKey", null);
                    // A missing value comes back as null from these reads, because null is the
                    // default passed in.
                    String userId = prefs.getString("userId", null);
                    String classId = prefs.getString("classId", null);
                    // Values are joined as they are, with no URL encoding. A missing preference is
                    // joined as the text "null".
                    String params = "k="+apiKey+"&cid="+lesson.getLessonId()+"&uid="+userId+"&classid="+classId;
                    // The parameters are sent as the POST body, encoded with the platform default
                    // charset.
                    IntentLauncher.startWebPost(context, "https://edu.example/api1/edu/showtest.php", "测试", params.getBytes(), true);
                }
            }
        });
        holder.liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Live taps pass the adapter's courseName with this lesson's name, course id and
                // lesson id.
                IntentLauncher.startLiveDetail(context, courseName,  lesson.getLessonName(), lesson.getCourseId(), lesson.getLessonId());
            }
        });
    }

    /**
     * 获取Adapter包含的数据个数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Returns 0 while lessons is null.
        if (lessons != null && lessons.size() > 0)
            return lessons.size();
        else
            return 0;
    }

    /**
     * 实现Holder类，绑定组件
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        /**
         * work and test are the text parts of the homework and test buttons. workLayout and
         * testLayout are the tappable containers around them.
         */
        TextView index, title, work, test;
        LinearLayout workLayout, testLayout, liveLayout, videoLayout;

        /**
         * Finds the child views once per inflated row, so each bind only sets content and
         * listeners.
         */
        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.tv_lesson_index);
            title = itemView.findViewById(R.id.tv_lesson_title);
            work = itemView.findViewById(R.id.tv_lesson_work);
            workLayout = itemView.findViewById(R.id.ll_lesson_work);
            test = itemView.findViewById(R.id.tv_lesson_test);
            testLayout = itemView.findViewById(R.id.ll_lesson_test);
            liveLayout = itemView.findViewById(R.id.ll_lesson_live);
            videoLayout = itemView.findViewById(R.id.ll_lesson_video);
        }
    }
}
