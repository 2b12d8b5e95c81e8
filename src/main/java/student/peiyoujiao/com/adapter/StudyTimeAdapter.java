/*
 * Shows study time per course in an ExpandableListView. Each StudyGroup is a group row with the
 * course's total minutes, and each StudyChild in its lesson list is a child row with that lesson's
 * minutes. setStudyTimes fills the groups list that every count, lookup and view method reads,
 * then notifyDataSetChanged makes the list query them again. Group and child views are recycled
 * through holders kept in the view tag, and tapping a child opens the lesson detail page.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import student.peiyoujiao.com.bean.StudyTimeResult;
import student.peiyoujiao.com.utils.IntentLauncher;

/**
 * Expandable list with one group per course and one child per lesson, showing study minutes.
 */
public class StudyTimeAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Created empty in the constructor and only ever grown by setStudyTimes.
     */
    private List<StudyGroup> groups;

    public StudyTimeAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    /**
     * Appends to the existing groups and never clears them, so a second call lists every course
     * again. getCourseList() must not be null.
     */
    public void setStudyTimes(StudyTimeResult studyTimes) {
        groups.addAll(studyTimes.getCourseList());
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        // This equals groups.size(), because the constructor always creates the list.
        return groups == null || groups.size() <= 0 ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The guard only covers an empty adapter. groupPosition must still be a valid index.
        return getGroupCount() == 0 ? 0 : groups.get(groupPosition).getLessonList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the StudyGroup itself as an Object, so callers must cast it back.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no empty guard: both indices must be valid for the current groups and their lesson
        // lists.
        return groups.get(groupPosition).getLessonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group index is the id, so an id follows position rather than course.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are indices within their own group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With ids taken from positions, existing groups keep their ids only because setStudyTimes
        // always appends after them.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Rows are recycled through the holder stored in the view tag. Every field is rebound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        StudyGroup group = groups.get(groupPosition);
        holder.titleView.setText(group.getCourseName());
        // Minutes are joined as text, e.g. a course time of 45 shows "45分钟".
        holder.commitNumView.setText(group.getCourseStudyTime() + "分钟");
        // Both states set the icon because a recycled group view may carry the other one.
        if (isExpanded) {
            holder.expandIcon.setImageResource(R.drawable.ic_group_bottom);
        } else {
            holder.expandIcon.setImageResource(R.drawable.ic_group_top);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder ;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_schedule_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final StudyChild child = groups.get(groupPosition).getLessonList().get(childPosition);
        holder.titleView.setText(child.getLessonName());
        // The colour is reset on each bind so a reused row never keeps another colour.
        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        // The lesson's minutes use the same suffix as the group, e.g. 12 shows "12分钟".
        holder.statusView.setText(child.getStudyTime() + "分钟");

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lesson detail by lesson id. The listener is replaced on every bind.
                IntentLauncher.startLessonDetail(context, child.getLessonId());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked, in addition to the tap handler
        // on itemLayout.
        return true;
    }

    /**
     * Holds the group row's views so a recycled row skips the findViewById lookups.
     */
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
        /**
         * itemLayout carries the tap handler that getChildView sets on every bind.
         */
        RelativeLayout itemLayout;

        public ChildViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_child_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_child_status);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_child);
        }
    }
}
