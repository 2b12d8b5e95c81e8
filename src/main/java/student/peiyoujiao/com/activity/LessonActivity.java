/*
 * Shows one course's lessons in a paged list, fed by LessonResultPresenter through the
 * onLessonResult and onLoadFailed callbacks. initView reads courseId, lessonNum and courseName
 * from the intent, and initData must run after it because it parses lessonNum, builds the adapter
 * in initList and requests the first page at index 0. Two cursors mark the loaded window in steps
 * of 20: offset moves forward with load-more and topOffset moves back with pull-to-refresh. The
 * lesson picker popup sets both cursors to the chosen index. onLessonResult branches on isReload,
 * isLoadMore and isRefresh, and the calls here pass three booleans in that order.
 */
package student.peiyoujiao.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CourseLessonAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.LessonResult;
import student.peiyoujiao.com.callback.LessonResultCallback;
import student.peiyoujiao.com.dialog.ProgressDialog;
import student.peiyoujiao.com.presenter.LessonResultPresenter;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LessonPopup;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.TitleBar;

public class LessonActivity extends BaseActivity implements LessonResultCallback {

    @BindView(R.id.tb_lessons)
    TitleBar tbLessons;
    @BindView(R.id.tv_lesson_minute)
    TextView tvLessonMinute;
    @BindView(R.id.tv_lesson_percent)
    TextView tvLessonPercent;
    @BindView(R.id.tv_lesson_num)
    TextView tvLessonNum;
    @BindView(R.id.rv_lessons)
    RecyclerView rvLessons;
    @BindView(R.id.sv_lesson)
    SpringView svLesson;
    private LessonResultPresenter presenter;
    /**
     * lessonNum must hold a decimal integer, because initData parses it with Integer.parseInt,
     * which throws on null or any other text.
     */
    private String lessonNum, courseId,courseName;
    private CourseLessonAdapter lessonAdapter;
    /**
     * Start index of the last page loaded going forward. It moves by 20 only when a load-more
     * result arrives.
     */
    private int offset=0;
    /**
     * Start index of the first page shown. It moves back by 20 on each pull-to-refresh away from
     * the top, and the adapter numbers rows from topOffset+1.
     */
    private int topOffset=0;
    private ProgressDialog loadingDialog;

    private RecyclerLoadMoreHelper loadMoreHelper;
    private LessonPopup chooseWindow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lesson);

        tbLessons.setOnTitleBarListener(this);
        courseId = getIntent().getStringExtra("courseId");
        lessonNum = getIntent().getStringExtra("lessonNum");
        courseName=getIntent().getStringExtra("courseName");
    }

    @Override
    protected void initData() {
        tvLessonNum.setText("共" + lessonNum + "节课");
        // The popup gets the lesson count as an int so it can offer an index for each lesson.
        chooseWindow = new LessonPopup(context, Integer.parseInt(lessonNum));
        initList();
        loadingDialog = new ProgressDialog(context);
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        presenter = new LessonResultPresenter(context, this);
        // The first request uses index 0 with all flags off. onLessonResult then takes the
        // addLessons branch and leaves offset at 0, since isLoadMore is false.
        presenter.loadLessonResult(courseId, userManager.getString("userId", null), userManager.getString("classId", null), offset, false, false, false);

    }

    @OnClick(R.id.tv_lesson_choose)
    public void onClick() {
        // Guards against showing the popup a second time while it is already open.
        if (chooseWindow != null && !chooseWindow.isShowing()) {
            chooseWindow.showAtLocation((View) findViewById(R.id.activity_lesson), Gravity.BOTTOM, 0, 0);
            // The listener is replaced each time the popup is shown. Picking an index sets both
            // cursors to it, so the list is rebuilt from that position.
            chooseWindow.setOnLessonSelectedListener(new LessonPopup.OnLessonSelectedListener() {
                @Override
                public void onLessonSelected(int position) {
                    chooseWindow.dismiss();
                    offset = position;
                    topOffset = position;
                    presenter.loadLessonResult(courseId, userManager.getString("userId", null), userManager.getString("classId", null), offset, true, false,false);
                    // The dialog is dismissed again in onLessonResult or onLoadFailed.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void onLessonResult(LessonResult result, boolean isReload, boolean isLoadMore,boolean isRefresh) {
        // The loading dialog shows only for picker reloads, so this dismiss finds it open only in
        // that case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Ends the spring header or footer animation, whichever request produced this result.
        svLesson.onFinishFreshAndLoad();

        tvLessonMinute.setText(result.getEduCollect().getCallTime());
        tvLessonPercent.setText(result.getEduCollect().getSchedule());
        // A refresh or a picker reload replaces the whole list instead of adding to it.
        if (isRefresh || isReload) {
            if (isRefresh){
                // A refresh is requested only when topOffset is already 0, so after this both
                // cursors point at the start.
                offset = 0;
            }
            // topOffset+1 is passed as the first number, e.g. topOffset 40 passes 41.
            lessonAdapter.setLessons(result.getLessonInfoList(), topOffset+1);
        } else {
            // offset advances only when the page actually arrives. A failed load-more leaves it in
            // place, so the next attempt asks for the same index.
            if (isLoadMore) offset = offset+20;
            lessonAdapter.addLessons(result.getLessonInfoList(), topOffset+1, isLoadMore);
        }
        Log.e("-----------","page==="+offset+"   last  =="+topOffset);

        // A full page of exactly 20 rows means more may follow, so load-more stays active. A
        // shorter page, e.g. 7 rows, swaps in the plain footer instead.
        if (result.getLessonInfoList().size() == 20) {
            loadMoreHelper.setupLoadMore(rvLessons, true, true);
            // The listener is registered again after every full page. It asks for offset+20, e.g.
            // offset 20 requests 40, and onLessonResult later moves offset to 40.
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //加载更多
                    presenter.loadLessonResult(courseId, userManager.getString("userId", null), userManager.getString("classId", null), offset+20, false,false, true);
                }
            });
        } else {
            svLesson.setFooter(new ScrollFooterView(context));
        }
    }

    /**
     * Neither cursor is touched here, so a retry reuses the current positions. One exception is
     * onRefresh, which lowers topOffset before it sends its request.
     */
    @Override
    public void onLoadFailed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        svLesson.onFinishFreshAndLoad();
        svLesson.setFooter(new ScrollFooterView(context));
    }

    /**
     * Must run before any result arrives, because onLessonResult writes to lessonAdapter. initData
     * calls it before it creates the presenter.
     */
    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvLessons.setLayoutManager(manager);
        lessonAdapter = new CourseLessonAdapter(context,courseName);
        rvLessons.setAdapter(lessonAdapter);

        svLesson.setHeader(new LoadHeaderView(context));
        svLesson.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // At the top (topOffset 0) the first page is requested again with the refresh
                // flag. Otherwise the previous page is fetched with all flags off, e.g. topOffset
                // 40 becomes 20 and the result goes through addLessons.
                if (topOffset == 0) {
                    presenter.loadLessonResult(courseId, userManager.getString("userId", null), userManager.getString("classId", null), topOffset, false, true, false);
                } else {
                    topOffset = topOffset - 20;
                    presenter.loadLessonResult(courseId, userManager.getString("userId", null), userManager.getString("classId", null), topOffset, false, false, false);
                }

            }

            // Footer pulls on the spring view do nothing. Paging forward comes only from
            // RecyclerLoadMoreHelper.
            @Override
            public void onLoadmore() {
            }
        });

    }


    /**
     * The title-bar back button follows the same path as the system back key.
     */
    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Back closes the picker popup first, then the loading dialog, and leaves the screen only when
     * neither is open.
     */
    @Override
    public void onBackPressed() {
        if (chooseWindow != null && chooseWindow.isShowing()) {
            chooseWindow.dismiss();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }else {
                super.onBackPressed();
            }
        }
    }
}
