/*
 * Lists marking records in a RecyclerView, each row showing the marked image, its time to the
 * minute, a status label and a check button. Items arrive only through addMarks, which redraws the
 * whole list. There is no listener interface: the check button starts the detail screen itself
 * with the bound MarkInfo.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;

/**
 * Description : 批改Adapter
 */
public class MarkAdapter extends RecyclerView.Adapter<MarkAdapter.MarkViewHolder> {

    private Context context;
    /**
     * Null until addMarks runs with refresh true. getItemCount treats null as zero items, but
     * appending needs a list, so the first call must pass refresh true.
     */
    private List<MarkInfo> marks;
    private ImageLoader imageLoader;

    public MarkAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * 往Adapter中追加数据
     *
     * @param list    List<MarkInfo>
     * @param refresh boolean
     */
    public void addMarks(List<MarkInfo> list, boolean refresh) {
        // Refresh drops the old items by replacing the list; otherwise the new items are appended
        // after the existing ones.
        if (refresh)
            marks = new ArrayList<>();
        marks.addAll(list);
        // Redraws every row, not only the appended range.
        notifyDataSetChanged();
    }

    /**
     * 创建holder，对View进行初始化绑定
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return MarkViewHolder
     */
    @NonNull
    @Override
    public MarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_live_mark, parent, false);

        return new MarkViewHolder(view);
    }

    /**
     * 绑定holder，为组件填充数据
     *
     * @param holder   MarkViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull MarkViewHolder holder, int position) {
        // Final so the click listener below can capture this row's record.
        final MarkInfo mark = marks.get(position);
        imageLoader.loadImage(mark.getMarkImg(), holder.image);
        holder.time.setText(DateUtils.formatDateMinute(mark.getMarkTime()));
        // Only the exact string 0 counts as unmarked; any other value, including null, shows as
        // marked in the second color.
        if(TextUtils.equals(mark.getMarkStatus(),"0")){
            holder.status.setText("未批改");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.c1c8690));
        } else {
            holder.status.setText("已批改");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.af7b39));
        }
        // Reset on every bind so a recycled holder opens the record it currently shows.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole record is handed to the detail launcher, not just an id.
                IntentLauncher.startMarkDetail(context,mark);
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
        // Null and empty lists both yield 0 items.
        if (marks != null && marks.size() > 0)
            return marks.size();
        else
            return 0;
    }

    /**
     * 实现Holder类
     */
    class MarkViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView status, time, checkButton;

        public MarkViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across binds.
            image = itemView.findViewById(R.id.iv_mark_img);
            status = itemView.findViewById(R.id.tv_mark_status);
            time = itemView.findViewById(R.id.tv_mark_time);
            checkButton = itemView.findViewById(R.id.tv_mark_check);
        }
    }
}
