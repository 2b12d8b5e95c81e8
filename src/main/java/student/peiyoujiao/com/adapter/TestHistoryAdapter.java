/*
 * Feeds an ExpandableListView with courses as groups and their lessons as children for test
 * scores. setTestHistory appends the result's courses to the list the adapter owns and redraws.
 * Group rows show tested and total lesson counts, and child rows show a lesson's test status, with
 * "分" appended when the status is a score. Tapping a child shows a toast when the lesson has no
 * test; otherwise it opens a web page by POST, with a form body built from the stored API key,
 * user id and class id plus the lesson id.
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
import student.peiyoujiao.com.bean.TestHistoryResult;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * @Description: 测试成绩的Adapter
 */
public class TestHistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Read only on child taps, for the "apiKey", "userId" and "classId" values placed in the POST
     * body.
     */
    private PreferenceHelper preferences;
    private List<StudyGroup> groups;

    public TestHistoryAdapter(Context context, PreferenceHelper preferences) {
        this.context = context;
        this.preferences = preferences;
        groups = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls duplicate courses.
     */
    public void setTestHistory(TestHistoryResult testHistory) {
        groups.addAll(testHistory.getCourseList());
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
        // Child ids are indexes within a group, so they repeat across groups.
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
        // The count comes from getTestNum rather than the finished count, so 4 tested of 12 gives
        // "进度：4/12".
        holder.commitNumView.setText("进度：" + group.getTestNum() + "/" + group.getLessonNum());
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_schedule_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final StudyChild child = groups.get(groupPosition).getLessonList().get(childPosition);
        holder.titleView.setText(child.getLessonName());
        // Every status uses one colour here, and it is set on each bind.
        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        // The two non-score statuses are shown as they are and anything else is treated as a
        // score, so a status of "85" shows as "85分".
        if (TextUtils.equals(child.getTestStatus(), "未测试") || TextUtils.equals(child.getTestStatus(), "无测试")) {
            holder.statusView.setText(child.getTestStatus());
        } else {
            holder.statusView.setText(child.getTestStatus() + "分");
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lessons with status "无测试" only show a toast, while "未测试" still opens the test
                // page.
                if (TextUtils.equals(child.getTestStatus(), "无测试")) {
                    ToastUtils.showShortToast(context, "本课节无测试");
                } else {
                    // Builds a form body with the fields k, cid, uid and classid in that order; if
                    // any getString returns null, string concatenation writes the text "null" in
                    // its place.
                    String body = "k=" + preferences.getString("apiKey", null)
                            + "&cid=" + child.getLessonId() + "&uid=" + preferences.getString("userId", null) +
                            "&classid=" + preferences.getString("classId", null);
                    // getBytes() encodes the body with the platform's default charset before it is
                    // handed to the web screen.
                    IntentLauncher.startWebPost(context, "https://service.example/api1/edu/showtest.php", "测试", body.getBytes(), true);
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
