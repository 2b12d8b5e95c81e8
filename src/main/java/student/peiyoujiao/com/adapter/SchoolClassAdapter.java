/*
 * Feeds a RecyclerView with one list of names that is either schools or classes, each row inflated
 * from the same item layout with a single text view. Calling setSchools or setClasses stores that
 * list, flips the showingSchools flag that onBindViewHolder and getItemCount both read, and
 * redraws every row. A row tap hands that row's name and id to the registered
 * OnSchoolClickListener.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.SchoolInfo;

public class SchoolClassAdapter extends RecyclerView.Adapter<SchoolClassAdapter.SchoolViewHolder> {

    private Context context;
    /**
     * False until setSchools is called, so a fresh adapter counts the still-null classes list and
     * shows no rows. Both the count and the binding read this flag, so they always work on the
     * same list.
     */
    private boolean showingSchools;
    private List<SchoolInfo> schools;
    private List<ClassInfo> classes;

    public SchoolClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held as given, not copied; the class list stays stored but is no longer shown
     * until setClasses is called again.
     */
    public void setSchools(List<SchoolInfo> schools) {
        showingSchools = true;
        this.schools = schools;
        notifyDataSetChanged();
    }

    public void setClasses(List<ClassInfo> classes) {
        showingSchools = false;
        this.classes = classes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SchoolViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_school, viewGroup, false);
        return new SchoolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SchoolViewHolder schoolViewHolder, int position) {
        // Each tap handler captures this row's item, so it reports the name and id bound here; the
        // listener field is read at tap time, so a listener set after binding still gets the tap.
        if (showingSchools) {
            final SchoolInfo school = schools.get(position);
            schoolViewHolder.nameView.setText(school.getSchoolName());
            schoolViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(school.getSchoolName(), school.getSchoolId());
                    }
                }
            });
        } else {
            final ClassInfo classInfo = classes.get(position);
            schoolViewHolder.nameView.setText(classInfo.getClassName());
            schoolViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(classInfo.getClassName(), classInfo.getClassId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (showingSchools) {
            // A null or empty list gives zero rows, so onBindViewHolder is never asked to read
            // from a null list.
            return schools == null || schools.size() <= 0 ? 0 : schools.size();
        } else {
            return classes == null || classes.size() <= 0 ? 0 : classes.size();
        }
    }

    class SchoolViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public SchoolViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_school_name);
        }
    }

    /**
     * Null until setListener is called, and while null, row taps do nothing.
     */
    SchoolClassAdapter.OnSchoolClickListener listener;

    public void setListener(SchoolClassAdapter.OnSchoolClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first argument carries the school name or, when classes are shown, the class name,
     * paired with the matching id.
     */
    public interface OnSchoolClickListener {
        void onItemClick(String schoolName, String id);
    }
}
