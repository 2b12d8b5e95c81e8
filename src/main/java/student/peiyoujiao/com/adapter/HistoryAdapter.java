/*
 * Shows the user's study history as rows with a course cover, course name, last lesson, time and
 * an optional selection mark. Lists arrive through addHistories or setHistories. RecyclerView
 * binds rows through onCreateViewHolder and onBindViewHolder, which call inflateViewHolder and
 * populateViewHolder. selectMode switches between plain rows and rows with a select mark, and
 * setSelectMode clears every selection when it enters a non-default mode. A tap on the mark only
 * notifies OnHistorySelectedListener; the adapter itself never changes the select flag on a tap.
 * Row taps open the lesson detail.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.HistoryInfo;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.IntentLauncher;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<HistoryInfo> histories;
    private ImageLoader imageLoader;

    public HistoryAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * With clear true a new list is started. With clear false the items are appended to the
     * current list, which must already exist from an earlier call or from setHistories.
     */
    public void addHistories(List<HistoryInfo> histories, boolean clear) {
        if (clear) {
            this.histories = new ArrayList<>();
        }

        this.histories.addAll(histories);

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes to its items show up at the next bind.
     */
    public List<HistoryInfo> getHistories() {
        return histories;
    }

    public void setHistories(List<HistoryInfo> histories) {
        this.histories = histories;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @NonNull
    public HistoryViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_history_study, parent, false);
        return new HistoryViewHolder(itemView);
    }

    /**
     * 0 is the plain mode; any other value shows the select mark on every row.
     */
    int selectMode = 0;

    public void populateViewHolder(@NonNull HistoryViewHolder holder, int position) {
        final HistoryInfo history = histories.get(position);
        imageLoader.loadImage(history.getImg(), holder.coverView);
        holder.nameView.setText(history.getCourseName());
        holder.descView.setText("上次学习至" + history.getLessonName());

        // In plain mode the mark is hidden, so a listener left on a reused row from an earlier
        // bind cannot be tapped.
        if (selectMode == 0) {
            holder.chooseView.setVisibility(View.GONE);
        } else {
            holder.chooseView.setVisibility(View.VISIBLE);
            if (history.isSelect()) {
                // The mark's image follows the item's select flag, which the listener or
                // setSelectMode changes and this bind only reads.
                holder.chooseView.setImageResource(R.drawable.history_selected);
            } else {
                holder.chooseView.setImageResource(R.drawable.history_unselect);
            }

            holder.chooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHistorySelected(history);
                    }
                }
            });
        }

        holder.timeView.setText(DateUtils.formatDate(history.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.startLessonDetail(context, history.getLessonId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories != null && histories.size() > 0 ? histories.size() : 0;
    }

    /**
     * Any mode other than the default clears every select flag, so each selection session starts
     * empty. Switching back to 0 keeps the flags but hides the marks. histories must already be
     * set, because the loop reads it directly.
     */
    public void setSelectMode(int mode) {
        selectMode = mode;
        if (selectMode != defaultMode) {
            for (int i = 0; i < histories.size(); i++) {
                HistoryInfo history = histories.get(i);
                if (history.isSelect()) {
                    history.setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnHistorySelectedListener(OnHistorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The plain-mode value used by setSelectMode; it matches the 0 tested in populateViewHolder.
     */
    private final int defaultMode = 0;

    OnHistorySelectedListener listener;

    public interface OnHistorySelectedListener {
        void onHistorySelected(HistoryInfo historyInfo);
    }

    /**
     * The views are looked up once per inflated row.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView chooseView;

        TextView nameView;
        TextView descView;
        TextView timeView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_history_img);
            chooseView = itemView.findViewById(R.id.iv_is_choose);

            nameView = itemView.findViewById(R.id.tv_history_name);
            descView = itemView.findViewById(R.id.tv_history_desc);
            timeView = itemView.findViewById(R.id.tv_history_time);
        }
    }

}
