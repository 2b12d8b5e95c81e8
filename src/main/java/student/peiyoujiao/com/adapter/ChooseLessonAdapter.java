/*
 * Splits a total lesson count into blocks of 20 and shows each block as a radio button labelled
 * with its 1-based range. Tapping a block makes it the only checked one and tells a listener the
 * 0-based index of that block's first lesson. The labels are built once in the constructor.
 * selectedIndex is the shared state that getView reads to set checked states and that selectIndex
 * updates before redrawing.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import student.peiyoujiao.com.R;

public class ChooseLessonAdapter extends BaseAdapter {
    private Context context;
    OnChooseLessonListener listener;

    private String[] ranges;
    /**
     * The value -1 means nothing is selected, so no button is checked until a tap or a call to
     * setSelectedIndex.
     */
    private int selectedIndex = -1;

    public ChooseLessonAdapter(Context context, int total) {
        this.context = context;

        // For total 45, ceil(2.25) gives 3 rows labelled "1-20", "21-40" and "41-45", with the
        // last block capped at total. Total 40 gives exactly "1-20" and "21-40". Total 0 gives no
        // rows.
        int rows = (int) Math.ceil(total / (double) 20);
        ranges = new String[rows];
        int index = 0;
        for (int i = 0; i < rows; i++) {
            if (total < index + 20) {
                ranges[i] = "" + (index + 1) + "-" + total;
            } else {
                ranges[i] = "" + (index + 1) + "-" + (index + 20);
            }
            index += 20;
        }
    }

    @Override
    public int getCount() {
        return ranges.length;
    }

    @Override
    public Object getItem(int position) {
        return ranges[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseLessonViewHolder holder;
        if (convertView == null) {
            holder = new ChooseLessonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_lesson, parent, false);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ChooseLessonViewHolder) convertView.getTag();
        }

        // The checked state is set on every bind because rows are recycled. Only the button at
        // selectedIndex ends up checked.
        if (selectedIndex == position)
            holder.radioButton.setChecked(true);
        else
            holder.radioButton.setChecked(false);

        holder.radioButton.setText(ranges[position]);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectIndex redraws every row, which unchecks the previously selected button.
                // The listener then receives position * 20, so the third block (position 2)
                // reports 40.
                selectIndex(position);
                if (listener != null)
                    listener.onChooseLesson(position * 20);
            }
        });

        return convertView;
    }

    /**
     * Changes the selection without redrawing. Callers that need the screen updated use
     * selectIndex.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void selectIndex(int index) {
        setSelectedIndex(index);
        notifyDataSetChanged();
    }

    public void setListener(OnChooseLessonListener listener) {
        this.listener = listener;
    }

    public interface OnChooseLessonListener {
        void onChooseLesson(int startPosition);
    }

    class ChooseLessonViewHolder {
        RadioButton radioButton;
    }
}
