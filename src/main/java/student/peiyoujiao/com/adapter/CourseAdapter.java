/*
 * Lists CourseInfo items as rows from item_course, each with a cover, title, description, label
 * and lesson count, and opens a course when its row is tapped. The list starts empty, so
 * addCourses can append before setCourses is ever called. bindViewHolder sets row margins and the
 * bottom spacer by position, then fills the text and image fields. Tapping a row opens it through
 * IntentLauncher, and the screen chosen depends on whether the course has a URL.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.CourseInfo;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * 课程列表
 */
public class CourseAdapter extends RecyclerView.Adapter{

    private Context context;

    private ImageLoader imageLoader;

    private List<CourseInfo> courses;
    /**
     * Shared preference store that lesson launches write course settings into.
     */
    private PreferenceHelper preferences;

    public CourseAdapter(Context context, PreferenceHelper preferences) {
        this.context = context;
        this.preferences = preferences;
        this.imageLoader = new ImageLoader(context);
        this.courses = new ArrayList<>();
    }

    /**
     * Keeps the caller's reference; passing null makes getItemCount return 0.
     */
    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws every row.
     */
    public void addCourses(List<CourseInfo> newCourses) {
        this.courses.addAll(newCourses);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CourseViewHolder) holder, position);
    }

    @NonNull
    public CourseViewHolder createCourseViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        CourseViewHolder holder = new CourseViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(@NonNull CourseViewHolder holder, int position) {
        // The row's layout params are read from the view so the margins below change the existing
        // object before it is set back.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Row 0 gets a 15dp top margin and every other row none, since a recycled holder keeps its
        // margin. The last row gets a zero bottom margin and shows the bottom spacer, the others
        // hide it. A single-item list matches only the first branch, so it shows no spacer.
        params.topMargin = position == 0 ? SystemUtils.dpToPx(context, 15) : 0;
        holder.itemView.setLayoutParams(params);
        if(position == 0) {
            holder.bottomView.setVisibility(View.GONE);
        } else if(position == getItemCount()-1) {
            params.bottomMargin = 0;
            holder.itemView.setLayoutParams(params);
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }

        final CourseInfo course = courses.get(position);

        // book_default is passed as the placeholder for the cover image.
        imageLoader.loadImageWithPlaceholder(course.getCourseImg(), holder.coverImage, R.drawable.book_default);
        // 课程标题
        holder.titleText.setText(course.getName());
        // 简介
        holder.descText.setText(course.getDesc());
        // 标签
        holder.labelText.setText(course.getColumn());
        // 节数
        holder.numText.setText(course.getClassNum() + "节课");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Courses without a URL open the lesson screen and store taskScale and
                // taskDirection in preferences. Courses with a URL open as a web page and store
                // nothing.
                if(TextUtils.isEmpty(course.getUrl())) {
                    IntentLauncher.startLesson(context, course.getCourseId(),
                            course.getClassNum(), course.getName());
                    // Both values are written on every tap of a course without a URL, after the
                    // lesson screen is started.
                    preferences.putString("taskScale", course.getTaskScale());
                    preferences.putInt("taskDirection", course.getTaskDirection());
                } else {
                    IntentLauncher.startWeb(context, course.getUrl(), course.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if(courses == null || courses.size() <= 0) {
            return 0;
        }
        return courses.size();
    }

    /**
     * Holds the row's child views, found once at inflation.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleText, descText, labelText, numText;
        View bottomView;

        public CourseViewHolder(@NonNull View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_course_img);
            labelText = (TextView) view.findViewById(R.id.tv_course_label);
            titleText = (TextView) view.findViewById(R.id.tv_course_title);
            descText = (TextView) view.findViewById(R.id.tv_course_desc);
            numText = (TextView) view.findViewById(R.id.tv_course_num);
            bottomView = view.findViewById(R.id.view_bottom);
        }
    }
}
