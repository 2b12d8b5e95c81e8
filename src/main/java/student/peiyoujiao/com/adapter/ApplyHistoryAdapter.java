/*
 * Shows application history records in a RecyclerView, each row with a name and a pass/fail badge,
 * and opens a record's detail screen when its row is tapped. Callers supply records through
 * setData, which either replaces or extends the held list and then redraws. onCreateViewHolder and
 * onBindViewHolder hand off to typed helpers that inflate the row layout and fill it from the
 * record at that position.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.dao.ApplyHistory;
import student.peiyoujiao.com.utils.IntentLauncher;

public class ApplyHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ApplyHistory> histories;

    public ApplyHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * When isRefresh is true, a new empty list replaces the old one before the items are added.
     * Otherwise the items are appended. The list starts unset, so the first call must pass true.
     * The whole list is redrawn in both cases.
     */
    public void setData(List<ApplyHistory> list, boolean isRefresh) {
        if (isRefresh)
            histories = new ArrayList<>();
        histories.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createApplyHistoryViewHolder(parent, viewType);
    }

    @NonNull
    public ApplyHistoryViewHolder createApplyHistoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_apply, parent, false);
        ApplyHistoryViewHolder holder = new ApplyHistoryViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces ApplyHistoryViewHolder
        // instances.
        bindViewHolder((ApplyHistoryViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull ApplyHistoryViewHolder holder, int position) {
        final ApplyHistory history = histories.get(position);
        holder.tvUserName.setText(history.getName());

        // Both branches set the background, text and color, so a recycled row never keeps the
        // styling of its previous state. "已通过" reads as passed and "未通过" as not passed.
        if (history.getIsPass()) {
            holder.tvSee.setBackgroundResource(R.drawable.shape_filter_select);
            holder.tvSee.setText("已通过");
            holder.tvSee.setTextColor(ContextCompat.getColor(context, R.color.c1c8690));
        } else {
            holder.tvSee.setBackgroundResource(R.drawable.shape_lesson);
            holder.tvSee.setText("未通过");
            holder.tvSee.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
        }

        // The final history is captured per bind, so a tap opens the record this row was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.startApplyHistoryDetail(context, history);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has run, so an unset list shows as empty.
        return (histories != null && histories.size() > 0) ? histories.size() : 0;
    }

    class ApplyHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvSee;

        public ApplyHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvSee = (TextView) itemView.findViewById(R.id.tv_user_see);
        }
    }
}
