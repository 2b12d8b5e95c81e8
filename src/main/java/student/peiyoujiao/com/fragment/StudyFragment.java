/*
 * Shows the student's study page: a profile header, a class switcher, a column filter and a paged
 * course list, all driven through CoursePresenter, which reports back through the
 * ClassCourseCallback methods. initView reads the stored user, starts loading columns and the
 * first course page, then builds the list. Every course request uses the grade and school from
 * userInfo plus the current columnIds. A fresh page (reset true) replaces the list and a next page
 * (reset false) is appended to it. Choosing a class or confirming a filter writes new state and
 * then reloads.
 */
package student.peiyoujiao.com.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CourseAdapter;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.ChangeClass;
import student.peiyoujiao.com.bean.ChangeClassInfo;
import student.peiyoujiao.com.bean.ColumnInfo;
import student.peiyoujiao.com.bean.CourseInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.ClassCourseCallback;
import student.peiyoujiao.com.dialog.ChangeClassDialog;
import student.peiyoujiao.com.dialog.CourseFilterDialog;
import student.peiyoujiao.com.presenter.CoursePresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.ScrollFooterView;

public class StudyFragment extends BaseFragment implements ClassCourseCallback {


    /**
     * Copy of the stored user, read in showUserInfo and read again in onClassChanged; every
     * presenter call takes its school, grade, class and user ids from it.
     */
    private UserInfo userInfo;
    private CoursePresenter presenter;
    private CourseAdapter studyAdapter;

    private RecyclerLoadMoreHelper loadMoreHelper;


    private ChangeClassDialog changeClassDialog;
    /**
     * Empty until onColumnsLoaded replaces it; the same objects are handed to the filter dialog,
     * which toggles their checked flags.
     */
    private List<ColumnInfo> columns = new ArrayList<>();
    CourseFilterDialog filterDialog;

    /**
     * Comma-separated ids of the checked columns, with "" meaning no column filter; sent on first
     * load, pull-to-refresh, paging and class change alike.
     */
    private String columnIds = "";

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rv_study_class)
    RecyclerView rvStudyClass;
    @BindView(R.id.sv_study)
    SpringView svStudy;
    @BindView(R.id.tv_course_nodata)
    TextView tvCourseNodata;
    @BindView(R.id.iv_change_class)
    ImageView ivChangeClass;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initView() {
        // Must run first, because it sets userInfo and the two loads below read from it.
        showUserInfo();
        presenter = new CoursePresenter(context, this);
        presenter.loadColumns(userInfo.getSchoolId(), userInfo.getGrade());
        // Loads the first page with reset true; initRecyclerView must have run before
        // onCoursesLoaded or onLoadFailed arrive, since those use studyAdapter and loadMoreHelper.
        presenter.loadCourses(userInfo.getGrade(), userInfo.getSchoolId(), columnIds, true);
        initRecyclerView();

        filterDialog = new CourseFilterDialog(context);
    }

    @OnClick({R.id.iv_head, R.id.iv_study_scan, R.id.tv_teacher, R.id.ll_change_class, R.id.tv_study_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                IntentLauncher.startPersonalPage(context, userInfo.getUserId());
                break;
            case R.id.iv_study_scan:
                IntentLauncher.startScan(context);
                break;
            case R.id.tv_teacher:
                IntentLauncher.startPersonalPage(context, userInfo.getTeacherId());
                break;
            case R.id.ll_change_class:
                // The class list comes back in onChangeClassesLoaded, which opens the dialog.
                presenter.loadChangeClasses(userInfo.getUserId(), userInfo.getSchoolId());
                break;
            case R.id.tv_study_filter:
                showFilterDialog();
                break;
        }
    }


    @Override
    public void onCoursesLoaded(List<CourseInfo> courseList, boolean reset) {
        svStudy.onFinishFreshAndLoad();
        if (reset) {
            studyAdapter.setCourses(courseList);
        } else {
            studyAdapter.addCourses(courseList);
        }

        // A page of exactly 20 is taken to mean more may follow. For example, 20 items enables
        // load-more, while 7 items disables it and swaps in a new footer below.
        loadMoreHelper.setupLoadMore(rvStudyClass, courseList.size() == 20, true);
        // Set again on each result; it asks for the next page with reset false, so the result goes
        // to addCourses.
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadCourses(userInfo.getGrade(), userInfo.getSchoolId(), columnIds, false);
            }
        });
        if (courseList.size() != 20) {
            svStudy.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onLoadFailed(int count) {
        svStudy.onFinishFreshAndLoad();
        svStudy.setFooter(new ScrollFooterView(context));
        if (count == 0) {
            studyAdapter.setCourses(new ArrayList<>());
        }
        updateEmptyView();
    }

    @Override
    public void onColumnsLoaded(List<ColumnInfo> columns) {
        // The reference is replaced, not merged, so earlier checked flags on the old list are
        // dropped.
        this.columns = columns;
        if (columns.size() > 0) this.columns.get(0).setChecked(true);//默认选中第一项
    }

    @Override
    public void onStudyTimeLoaded(int week) {
        tvStudyTime.setText(String.valueOf(week));
    }

    @Override
    public void onChangeClassesLoaded(List<ChangeClassInfo> changeClasses) {
        // Created on first use and reused after, so later opens only refresh the list shown.
        if (changeClassDialog == null) {
            changeClassDialog = new ChangeClassDialog(context, userManager);
        }
        changeClassDialog.showClasses(changeClasses);
        // Replaced on each load. Picking a class closes the dialog and applies the change with the
        // stored userId; the result arrives in onClassChanged.
        changeClassDialog.setListener(new ChangeClassDialog.OnClassChangeListener() {
            @Override
            public void onClassChanged(ChangeClassInfo classInfo) {
                changeClassDialog.dismissDialog();
                presenter.applyClassChange(userManager.getString("userId", null), classInfo);
            }
        });
    }

    @Override
    public void onClassChanged(ChangeClass changeClass, ChangeClassInfo changeClassInfo) {
        userManager.putString("classId", changeClass.getClassId());
        userManager.putString("schoolId", changeClass.getSchoolId());
        userManager.putString("grade", changeClassInfo.getGrade());
        userManager.putString("classNum", changeClassInfo.getClassNum());
        userManager.putString("teacherId", changeClassInfo.getTeacherId());
        userManager.putString("headTeacherId", changeClassInfo.getHeadTeacherId());

        // Read again so that the label below and all later requests use the new school, grade and
        // class.
        userInfo = userManager.getUserInfo();
        tvClass.setText(userInfo.getGrade() + "年" + userInfo.getClassNum() + "班");
        ToastUtils.showShortToast(context, "切换班级成功");
        // Reloads columns, the first course page and the study time for the new class; columnIds
        // keeps its current value.
        presenter.loadColumns(userInfo.getSchoolId(), userInfo.getGrade());
        presenter.loadCourses(userInfo.getGrade(), userInfo.getSchoolId(), columnIds, true);
        presenter.loadStudyTime(userInfo.getUserId(), userInfo.getClassId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Study time is fetched again each time the fragment resumes, so the header follows
        // changes made on other screens.
        presenter.loadStudyTime(userInfo.getUserId(), userInfo.getClassId());
    }

    /**
     * Opens the filter dialog on the shared columns list; on confirm it rebuilds columnIds from
     * the checked columns and reloads from the first page.
     */
    private void showFilterDialog() {
        filterDialog.showColumns(columns);
        filterDialog.setListener(new CourseFilterDialog.OnFilterConfirmListener() {
            @Override
            public void onConfirm(List<ColumnInfo> columnList) {
                // Cleared first so ids from the previous filter are not kept. For example, checked
                // ids 3 and 7 give "3,7".
                columnIds = "";
                if (columnList != null && columnList.size() > 0) {
                    for (int i = 0; i < columnList.size(); i++) {
                        if (columnList.get(i).isChecked()) {
                            if (TextUtils.isEmpty(columnIds)) {
                                columnIds = columnList.get(i).getComumnId();
                            } else {
                                columnIds = columnIds + "," + columnList.get(i).getComumnId();
                            }
                        }
                    }
                }
                // If nothing is checked, the first column is checked again in the dialog's list,
                // but the request still goes out with an empty columnIds.
                if (TextUtils.isEmpty(columnIds) && columnList != null && columnList.size() > 0) {
                    columnIds = "";
                    columnList.get(0).setChecked(true);
                }
                Log.e("---------", columnIds);
                presenter.loadCourses(userInfo.getGrade(), userInfo.getSchoolId(), columnIds, true);
            }
        });
    }

    public void showUserInfo() {
        userInfo = userManager.getUserInfo();
        imageLoader.loadImage(ivHead, userInfo.getHeadImg());
        tvName.setText(userInfo.getNickName());
        tvSchool.setText(userInfo.getSchoolName());
        tvClass.setText(userInfo.getGrade() + "年" + userInfo.getClassNum() + "班");
        // Only identity 2 sees the change-class icon; every other value hides it.
        if (userInfo.getIdentity() == 2) {
            ivChangeClass.setVisibility(View.VISIBLE);
        } else {
            ivChangeClass.setVisibility(View.GONE);
        }
    }

    private void updateEmptyView() {
        // A null adapter counts as empty, so the text shows even before the list exists.
        if (studyAdapter == null || studyAdapter.getItemCount() == 0) {
            tvCourseNodata.setVisibility(View.VISIBLE);
        } else {
            tvCourseNodata.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvStudyClass.setLayoutManager(layoutManager);

        studyAdapter = new CourseAdapter(context, userManager);
        rvStudyClass.setAdapter(studyAdapter);
        // Nested scrolling is off so the list scrolls together with the SpringView around it
        // rather than on its own.
        rvStudyClass.setNestedScrollingEnabled(false);

        // Pull-to-refresh asks for the first page again with reset true, which replaces the list.
        svStudy.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCourses(userInfo.getGrade(), userInfo.getSchoolId(), columnIds, true);
            }

            // Left empty: paging comes from loadMoreHelper, set up in onCoursesLoaded.
            @Override
            public void onLoadmore() {

            }
        });
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
    }

}
