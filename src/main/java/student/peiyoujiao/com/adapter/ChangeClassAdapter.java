/*
 * Feeds an AdapterView with class choices, one radio button per entry, and reports the tapped
 * entry to a registered listener. setData swaps in the caller's list and redraws. getView reuses
 * recycled rows through a holder stored in the view tag, and rebinds the text and click handler
 * for each position.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.ChangeClassInfo;

public class ChangeClassAdapter extends BaseAdapter {
    private Context context;
    private List<ChangeClassInfo> classes;
    OnClassChangeListener listener;

    public ChangeClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. Later edits to that list appear
     * once refresh or setData triggers a redraw.
     */
    public void setData(List<ChangeClassInfo> data) {
        this.classes = data;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 while no list has been set.
        return (classes != null && classes.size() > 0) ? classes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder;
        // On first use the row is inflated and its holder is saved as the view's tag. Recycled
        // views read the holder back, so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new ClassViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_class, parent, false);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        final ChangeClassInfo classInfo = classes.get(position);
        holder.radioButton.setText(classInfo.getName());
        // The click handler is replaced on every bind, so a recycled button reports the class now
        // at its position, not the class it first showed. Clicks are ignored while no listener is
        // set.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClassChanged(classInfo);
            }
        });

        return convertView;
    }

    public void setListener(OnClassChangeListener listener) {
        this.listener = listener;
    }

    public interface OnClassChangeListener {
        void onClassChanged(ChangeClassInfo classInfo);
    }

    class ClassViewHolder {
        RadioButton radioButton;
    }
}
