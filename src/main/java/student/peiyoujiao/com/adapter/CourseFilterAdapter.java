/*
 * Backs a list of checkbox rows, one per ColumnInfo, where the first row excludes all the others.
 * getView binds each row's checked flag and name from the list. A click updates the ColumnInfo
 * flags in place, redraws the whole list and hands the same list to the registered
 * OnFilterChangedListener. Call setColumns before the list is shown, and call refresh to redraw
 * after callers change the flags themselves.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.ColumnInfo;

public class CourseFilterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the click handlers change the checked flags of the
     * caller's own objects.
     */
    private List<ColumnInfo> columns;

    public CourseFilterAdapter(Context context) {
        this.context = context;
    }

    public void setColumns(List<ColumnInfo> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view can be attached before setColumns is
        // called.
        return columns != null && columns.size() > 0 ? columns.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View cacheView, ViewGroup parent) {
        ViewHolder holder;
        if (cacheView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled row is offered; the holder stored in the tag saves
            // the view lookup on reuse.
            cacheView = LayoutInflater.from(context).inflate(R.layout.item_course_filter, parent, false);
            holder.checkBox = cacheView.findViewById(R.id.radio_btn);
            cacheView.setTag(holder);
        } else {
            holder = (ViewHolder) cacheView.getTag();
        }

        final ViewHolder checkHolder = holder;
        final ColumnInfo column = columns.get(position);
        holder.checkBox.setChecked(column.isChecked());
        holder.checkBox.setText(column.getName());
        // Each bind replaces the listener, so a recycled row always acts on the column at its
        // current position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the first row can only check it, never uncheck it. A CheckBox toggles
                // itself before onClick runs, so for any other row its new state is copied into
                // the column.
                if (position == 0) {
                    column.setChecked(true);
                } else {
                    column.setChecked(checkHolder.checkBox.isChecked());
                }
                // The first item and the other items exclude each other
                for (int i = 1; i < columns.size(); i++) {
                    // Example with three rows: clicking row 0 leaves it checked and unchecks rows
                    // 1 and 2. Checking row 2 instead finds row 2 checked in the loop and unchecks
                    // row 0.
                    if (columns.get(0).isChecked() && position == 0) {
                        columns.get(i).setChecked(false);
                    } else if (columns.get(i).isChecked()) {
                        columns.get(0).setChecked(false);
                    }
                }
                // Redraws every row because the loop may change rows other than the clicked one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterChanged(columns);
                }
            }
        });
        return cacheView;
    }

    OnFilterChangedListener listener;

    public interface OnFilterChangedListener {
        void onFilterChanged(List<ColumnInfo> columns);
    }

    public void setListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        CheckBox checkBox;
    }
}
