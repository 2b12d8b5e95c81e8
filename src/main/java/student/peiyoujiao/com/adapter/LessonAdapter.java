/*
 * Shows lesson names in a RecyclerView and passes the name and id of a tapped lesson to a
 * listener. The list is created empty in the constructor and only grows through addLessons, which
 * appends and redraws. Nothing here removes or replaces items, so each addLessons call adds to
 * what is already shown.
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
import student.peiyoujiao.com.bean.LessonInfo;

public class LessonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LessonInfo> lessons;
    OnLessonClickListener listener;

    public LessonAdapter(Context context) {
        this.context = context;
        lessons = new ArrayList<>();
    }

    /**
     * Appends without replacing or checking for duplicates. Adding the same lessons twice lists
     * them twice. The argument must be a non-null list.
     */
    public void addLessons(List<LessonInfo> list) {
        lessons.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLessonViewHolder(parent, viewType);
    }

    @NonNull
    public LessonViewHolder createLessonViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apply_lesson, parent, false);
        LessonViewHolder holder = new LessonViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LessonViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull LessonViewHolder holder, int position) {
        final LessonInfo lesson = lessons.get(position);
        holder.tvLessonName.setText(lesson.getLessonName());
        // Only the name text view is clickable, not the whole row. The listener receives both the
        // name and the id. Taps are ignored while no listener is set.
        holder.tvLessonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLessonClick(lesson.getLessonName(), lesson.getLessonId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is set in the constructor and never nulled, so this always equals its size.
        return (lessons != null && lessons.size() > 0) ? lessons.size() : 0;
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onLessonClick(String lessonName, String lessonId);
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView tvLessonName;

        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLessonName = (TextView) itemView.findViewById(R.id.tv_lesson_name);
        }
    }
}
