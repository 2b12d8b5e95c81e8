/*
 * Renders a county list grouped by letter in a RecyclerView. It shows a letter header on the first
 * county of each letter, a "choose district/county" caption on the top row, and a check mark
 * beside the selected county. setData replaces the list and the selected name together.
 * bindViewHolder calls showSortLetter, which uses getPositionForLetter to find where each letter's
 * group begins. A tap passes only the county name to an optional listener.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.CountyInfo;

public class CountyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CountyInfo> counties;
    OnCountyClickListener listener;
    private String selectedCounty;

    public CountyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. The selected county is matched by name, not by
     * position.
     */
    public void setData(List<CountyInfo> counties, String selectedCounty) {
        this.counties = counties;
        this.selectedCounty = selectedCounty;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountyViewHolder(parent, viewType);
    }

    public CountyViewHolder createCountyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        CountyViewHolder holder = new CountyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CountyViewHolder) holder, position);
    }

    public void bindViewHolder(final CountyViewHolder holder, final int position) {
        final CountyInfo county = counties.get(position);
        showSortLetter(county, position, holder.tvIndex);
        holder.tvName.setText(county.getCountyName());

        // Only row 0 shows the caption "选择区/县" (choose district/county). Other rows hide it with
        // GONE so it takes no space.
        if (position == 0) {
            holder.tvChoose.setVisibility(View.VISIBLE);
            holder.tvChoose.setText("选择区/县");
        } else {
            holder.tvChoose.setVisibility(View.GONE);
        }

        // The check mark appears when the county's name equals selectedCounty under
        // TextUtils.equals. Unlike the city list, there is no separate empty check.
        if (TextUtils.equals(county.getCountyName(), selectedCounty))
            holder.ivChoose.setVisibility(View.VISIBLE);
        else
            holder.ivChoose.setVisibility(View.GONE);

        // The county is captured final per bind, so a recycled row reports the county it now
        // shows. Taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCountyClick(county.getCountyName());
            }
        });
    }

    /**
     * The header shows only on the row whose position equals the first index found for its letter.
     * For sort letters C, C, D, rows 0 and 2 get headers. INVISIBLE keeps the header's space so
     * names stay aligned. The sort letters must be non-empty for charAt(0).
     */
    private void showSortLetter(CountyInfo county, int position, TextView tvIndex) {
        String letters = county.getSortLetters();
        int index = getPositionForLetter(letters.charAt(0));
        if (position == index) {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(county.getSortLetters());
        } else {
            tvIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return counties != null ? counties.size() : 0;
    }

    /**
     * Scans from the top and returns the first index whose uppercased sort letters start with the
     * given character, or -1 if none match. Headers land on group starts only when counties that
     * share a letter are adjacent. The scan runs once per bind, so its cost grows with list
     * length.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < counties.size(); i++) {
            String sortLetter = counties.get(i).getSortLetters().toUpperCase();
            char firstChar = sortLetter.charAt(0);
            if (firstChar == letter)
                return i;
        }
        return -1;
    }

    public void setListener(OnCountyClickListener listener) {
        this.listener = listener;
    }

    public interface OnCountyClickListener {
        void onCountyClick(String county);
    }

    class CountyViewHolder extends RecyclerView.ViewHolder {
        TextView tvChoose;
        TextView tvIndex;
        TextView tvName;
        ImageView ivChoose;


        public CountyViewHolder(View itemView) {
            super(itemView);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose_type);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_address_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_address_name);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_address_choose);
        }
    }
}
