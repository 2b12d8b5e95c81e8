/*
 * Renders a city list grouped by letter in a RecyclerView. It shows a letter header on the first
 * city of each letter, a "choose city" caption on the top row, and a check mark beside the
 * currently selected city. setData replaces the list and the selected name together.
 * bindViewHolder calls showSortLetter, which uses getPositionForLetter to find where each letter's
 * group begins. Taps pass the city name and its position to an optional listener.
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
import student.peiyoujiao.com.bean.CityInfo;

public class CityAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CityInfo> cities;
    OnCityClickListener listener;
    private String selectedCity;

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. The selected city is matched by name, not by position.
     */
    public void setData(List<CityInfo> cities, String selectedCity) {
        this.cities = cities;
        this.selectedCity = selectedCity;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        CityViewHolder holder = new CityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CityViewHolder) holder, position);
    }

    public void bindViewHolder(final CityViewHolder holder, final int position) {
        final CityInfo city = cities.get(position);
        showSortLetter(city, position, holder.tvIndex);
        holder.tvName.setText(city.getCityName());

        // Only row 0 shows the caption "选择城市" (choose city). Other rows hide it with GONE so it
        // takes no space.
        if (position == 0) {
            holder.tvChoose.setVisibility(View.VISIBLE);
            holder.tvChoose.setText("选择城市");
        } else {
            holder.tvChoose.setVisibility(View.GONE);
        }

        // The check mark appears only when selectedCity is non-empty and exactly equals this
        // city's name.
        if (!TextUtils.isEmpty(selectedCity) && TextUtils.equals(selectedCity, city.getCityName()))
            holder.ivChoose.setVisibility(View.VISIBLE);
        else
            holder.ivChoose.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCityClick(city.getCityName(), position);
            }
        });
    }

    /**
     * The header shows only on the row whose position equals the first index found for its letter.
     * For sort letters A, A, B, rows 0 and 2 get headers. INVISIBLE, rather than GONE, keeps the
     * header's space so row content stays aligned. The sort letters must be non-empty for
     * charAt(0).
     */
    private void showSortLetter(CityInfo city, int position, TextView tvIndex) {
        String letters = city.getSortLetters();
        int index = getPositionForLetter(letters.charAt(0));
        if (position == index) {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(city.getSortLetters());
        } else {
            tvIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return cities != null ? cities.size() : 0;
    }

    /**
     * Scans from the top and returns the first index whose uppercased sort letters start with the
     * given character, or -1 if none match. Headers mark group starts only when cities that share
     * a letter sit next to each other. The scan runs on every bind, so its cost grows with list
     * length.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < cities.size(); i++) {
            String sortLetter = cities.get(i).getSortLetters().toUpperCase();
            char firstChar = sortLetter.charAt(0);

            if (firstChar == letter)
                return i;
        }

        return -1;
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityClickListener {
        void onCityClick(String city, int pos);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView tvChoose;
        TextView tvIndex;
        TextView tvName;
        ImageView ivChoose;


        public CityViewHolder(View itemView) {
            super(itemView);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose_type);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_address_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_address_name);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_address_choose);
        }
    }
}
