/*
 * Shows notices in a RecyclerView, each row holding text and a formatted date. addNotices appends
 * items, or replaces them when refresh is true, then redraws everything. Binding sets the two text
 * views and gives the last row extra bottom spacing.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 * Description : 通知界面Adapter
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    private Context context;
    /**
     * Null until addNotices runs with refresh true, so the first call must pass refresh true for
     * appending to work.
     */
    private List<NoticeInfo> notices;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 往Adapter中追加数据
     *
     * @param list    List<NoticeInfo>
     * @param refresh boolean
     */
    public void addNotices(List<NoticeInfo> list, boolean refresh) {
        if (refresh)
            notices = new ArrayList<>();
        notices.addAll(list);
        // Redraws every row, which also re-checks which row is last.
        notifyDataSetChanged();
    }

    /**
     * 创建holder，对View进行初始化绑定
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return NoticeViewHolder
     */
    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);

        return new NoticeViewHolder(view);
    }

    /**
     * 绑定holder，为组件填充数据
     *
     * @param holder   NoticeViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {

        NoticeInfo notice = notices.get(position);

        holder.content.setText(notice.getDesc());
        // Unlike the other adapters, this uses DateUtils.formatDate rather than the minute format.
        holder.time.setText(DateUtils.formatDate(notice.getTime()));

        // getItemCount equals the list size here, so with five notices only position 4 gets the
        // 10dp bottom margin.
        if (position == getItemCount() - 1) {
            // The cast holds because RecyclerView gives its item views RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = SystemUtils.dpToPx(context, 10);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取Adapter包含的数据个数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0 items.
        if (notices != null && notices.size() > 0)
            return notices.size();
        else
            return 0;
    }

    /**
     * 实现Holder类
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView content, time;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.tv_notice_content);
            time = itemView.findViewById(R.id.tv_notice_time);
        }
    }
}
