/*
 * Feeds an ExpandableListView with courses as groups and their lessons as children. Each group row
 * shows the course name with a finished/total lesson count, and each child row shows the lesson
 * name and its schedule status. addCourses appends to the list the adapter owns and triggers a
 * redraw, and all group and child getters index into that same list, so positions from the list
 * view must fall within the current group and lesson ranges. Tapping a lesson row opens its detail
 * screen through IntentLauncher with the lesson id.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.StudyChild;
import student.peiyoujiao.com.bean.StudyGroup;
import student.peiyoujiao.com.bean.StudyScheduleResult;
import student.peiyoujiao.com.utils.IntentLauncher;

public class StudyScheduleAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Created empty in the constructor and only ever grown, never replaced, so it is non-null
     * after construction.
     */
    private List<StudyGroup> groups;

    public StudyScheduleAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same result shows every course
     * twice; the result's course list must be non-null.
     */
    public void addCourses(StudyScheduleResult courseList) {
        groups.addAll(courseList.getCourseList());
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null || groups.size() <= 0 ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's lesson list must be non-null, since its size is read without a check.
        return getGroupCount() == 0 ? 0 : groups.get(groupPosition).getLessonList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLessonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: a group's id is its index and a child's id is its index inside
        // the group, so children in different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StudyGroupViewHolder viewHolder;
        // Reuses a recycled row when one is given, reading back the holder stored in its tag; only
        // fresh rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, parent, false);
            viewHolder = new StudyGroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StudyGroupViewHolder) convertView.getTag();
        }
        StudyGroup studyGroup = groups.get(groupPosition);
        viewHolder.titleView.setText(studyGroup.getCourseName());
        // Shows the finished and total lesson counts as "x/y", so 3 finished of 10 gives
        // "进度：3/10".
        viewHolder.commitNumView.setText("进度：" + studyGroup.getFinishLessonNum() + "/" + studyGroup.getLessonNum());
        if (isExpanded) {
            // The arrow icon follows the expanded state and is set in both branches, so a recycled
            // row shows the right one.
            viewHolder.expandIcon.setImageResource(R.drawable.ic_group_bottom);
        } else {
            viewHolder.expandIcon.setImageResource(R.drawable.ic_group_top);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StudyChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_schedule_child, parent, false);
            viewHolder = new StudyChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StudyChildViewHolder) convertView.getTag();
        }
        final StudyChild child = groups.get(groupPosition).getLessonList().get(childPosition);
        viewHolder.titleView.setText(child.getLessonName());
        // Only the exact status "已完成" gets the first colour; any other status, including null,
        // gets the second.
        if (TextUtils.equals(child.getScheduleStatus(), "已完成")) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        } else {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
        }
        viewHolder.statusView.setText(child.getScheduleStatus());
        // A new listener is set on every bind and replaces the one from the row's earlier use, so
        // a recycled row always opens the lesson it now shows.
        viewHolder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.startLessonDetail(context, child.getLessonId());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class StudyGroupViewHolder {
        TextView titleView, commitNumView;
        RelativeLayout groupLayout;
        ImageView expandIcon;

        public StudyGroupViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_group_title);
            commitNumView = itemView.findViewById(R.id.tv_group_commite_num);
            expandIcon = itemView.findViewById(R.id.iv_group_expand);
            groupLayout = itemView.findViewById(R.id.rl_group);
        }
    }

    class StudyChildViewHolder {
        TextView titleView, statusView;
        RelativeLayout childLayout;

        public StudyChildViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_child_title);
            statusView = itemView.findViewById(R.id.tv_child_status);
            childLayout = itemView.findViewById(R.id.rl_child);
        }
    }
}
