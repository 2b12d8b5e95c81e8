/*
 * Feeds an ExpandableListView with courses as groups and their lessons as children for a homework
 * history view. setTaskHistory appends the result's courses to a list the adapter owns and
 * redraws. Group rows show submitted and total counts, and child rows show the lesson's task
 * status, styled by whether it falls in a fixed set of statuses. Tapping a child shows a toast
 * when the lesson has no homework; otherwise it stores the course's task scale and direction in
 * the preferences, then opens the homework screen for that lesson.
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
import student.peiyoujiao.com.bean.TaskHistoryResult;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * @Description: 任务历史的Adapter
 */
public class TaskHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Written only on child taps; the keys "taskScale" and "taskDirection" hold the values of the
     * course whose lesson was last opened.
     */
    private PreferenceHelper preferences;
    private List<StudyGroup> groups;

    public TaskHistoryAdapter(Context context, PreferenceHelper preferences) {
        this.context = context;
        this.preferences = preferences;
        groups = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it again adds the same courses a second time.
     */
    public void setTaskHistory(TaskHistoryResult taskHistory) {
        groups.addAll(taskHistory.getCourseList());
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return groups == null || groups.size() <= 0 ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's lesson list must be non-null, since its size is read without a check.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are indexes inside each group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        StudyGroup group = groups.get(groupPosition);
        holder.titleView.setText(group.getCourseName());
        // Uses the same group layout as the schedule list with a different prefix, so 2 of 5 gives
        // "提交：2/5".
        holder.commitNumView.setText("提交：" + group.getFinishLessonNum() + "/" + group.getLessonNum());
        if (isExpanded) {
            holder.expandIcon.setImageResource(R.drawable.ic_group_bottom);
        } else {
            holder.expandIcon.setImageResource(R.drawable.ic_group_top);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_history_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final StudyChild child = groups.get(groupPosition).getLessonList().get(childPosition);
        holder.titleView.setText(child.getLessonName());
        // The three statuses "未提交", "待批改" and "无作业" share one background and colour, and any other
        // status, including null, takes the other pair. Both branches set the background and the
        // colour, so recycled rows are fully restyled.
        if (TextUtils.equals(child.getTaskStatus(), "未提交") || TextUtils.equals(child.getTaskStatus(), "待批改")
                || TextUtils.equals(child.getTaskStatus(), "无作业")) {
            holder.statusView.setBackgroundResource(R.drawable.shape_filter_select);
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        } else {
            holder.statusView.setBackgroundResource(R.drawable.shape_lesson);
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
        }
        holder.statusView.setText(child.getTaskStatus());

        // The listener captures this bind's child and group position, and rebinding a recycled row
        // replaces it.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lessons with status "无作业" only show a toast and never open the homework screen.
                if (TextUtils.equals(child.getTaskStatus(), "无作业")) {
                    ToastUtils.showShortToast(context, "该课节无作业");
                } else {
                    // The preferences are written before the launch, so the homework screen finds
                    // the values of the tapped lesson's course rather than those of an earlier
                    // one.
                    preferences.putString("taskScale", groups.get(groupPosition).getTaskScale());
                    preferences.putInt("taskDirection", groups.get(groupPosition).getTaskDirection());
                    IntentLauncher.startHomework(context, child.getLessonId());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {

        TextView titleView;
        TextView commitNumView;
        ImageView expandIcon;
        RelativeLayout groupLayout;

        public GroupViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
            commitNumView = (TextView) itemView.findViewById(R.id.tv_group_commite_num);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_group_expand);
            groupLayout = (RelativeLayout) itemView.findViewById(R.id.rl_group);
        }
    }

    class ChildViewHolder {

        TextView titleView;
        TextView statusView;
        RelativeLayout itemLayout;

        public ChildViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_child_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_child_status);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_child);
        }
    }
}
