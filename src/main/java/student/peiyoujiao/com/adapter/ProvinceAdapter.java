/*
 * Shows a RecyclerView list of provinces after one extra header row of fixed city shortcuts, so
 * adapter position p maps to provinces index p - 1 for every row after the header. setData
 * replaces the list and the highlighted province name, then triggers a full rebind.
 * onBindViewHolder draws each province row with three extras: an index letter shown only on the
 * first row of its letter group, a label on the first province row, and a check icon on the row
 * whose name equals the selected one. Taps on province rows and on the header's city shortcuts
 * both go to the single OnProvinceSelectListener, if one has been set.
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
import student.peiyoujiao.com.bean.ProvinceInfo;

/**
 * @Description: 省份列表的Adapter
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ProvinceInfo> provinces;
    private String selectedProvince;
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder; position 0 is always the header type and every other position is the item
     * type.
     */
    private int topViewType = 0;
    private int itemViewType = 1;
    /**
     * Package-private and set through setOnProvinceSelectListener; it may stay null, and then
     * every click handler in this class does nothing.
     */
    OnProvinceSelectListener provinceListener;

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and refreshes all rows. With a null list getItemCount reports 0,
     * so no rows are drawn; an empty or null selectedProvince leaves every check icon hidden.
     */
    public void setData(List<ProvinceInfo> provinces, String selectedProvince) {
        this.provinces = provinces;
        this.selectedProvince = selectedProvince;
        notifyDataSetChanged();
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Header and item rows inflate different layouts but share one holder type, so at bind
        // time only the holder fields that belong to the row's own layout may be used.
        if (viewType == topViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_address_top, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        return new ProvinceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, final int position) {
        // The header row only needs its twelve city views wired to this adapter's onClick, which
        // tells them apart by view id.
        if (getItemViewType(position) == topViewType) {
            holder.cityBeijing.setOnClickListener(this);
            holder.cityShanghai.setOnClickListener(this);
            holder.cityGuangzhou.setOnClickListener(this);
            holder.cityShenzhen.setOnClickListener(this);
            holder.cityHangzhou.setOnClickListener(this);
            holder.cityNanjing.setOnClickListener(this);
            holder.citySuzhou.setOnClickListener(this);
            holder.cityTianjin.setOnClickListener(this);
            holder.cityWuhan.setOnClickListener(this);
            holder.cityChangsha.setOnClickListener(this);
            holder.cityChongqing.setOnClickListener(this);
            holder.cityChengdu.setOnClickListener(this);
        } else {
            // Shifts by one to skip the header: position 1 reads provinces.get(0) and position 5
            // reads provinces.get(4).
            final ProvinceInfo province = provinces.get(position - 1);
            setIndexLetter(province, position - 1, holder.indexView);
            holder.nameView.setText(province.getProvinceName());
            // Only the first province row shows the choose-type label; other rows hide it
            // explicitly because recycled holders keep the visibility from their earlier binding.
            if (position == 1) {
                holder.chooseTypeView.setVisibility(View.VISIBLE);
            } else {
                holder.chooseTypeView.setVisibility(View.GONE);
            }
            // Compares the row's name exactly with the stored selection; both branches set
            // visibility so a recycled row does not keep an old check icon.
            if (!TextUtils.isEmpty(selectedProvince) && TextUtils.equals(selectedProvince, province.getProvinceName())) {
                holder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chooseIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provinceListener != null) {
                        // Passes the adapter position, which counts the header, so the first
                        // province is reported with index 1, not 0.
                        provinceListener.onProvinceItemClick(province.getProvinceName(), position);
                    }
                }
            });
        }
    }

    /**
     * position here is the list index, that is the adapter position minus one. The letter shows
     * only when this index is the first index with a matching sort letter: with sort letters A, A,
     * B it shows on indexes 0 and 2 and is hidden on 1. INVISIBLE keeps the view's space so the
     * names stay aligned.
     */
    private void setIndexLetter(ProvinceInfo province, int position, TextView view) {
        int section = getPositionForLetter(province.getSortLetters().charAt(0));
        if (position == section) {
            view.setVisibility(View.VISIBLE);
            view.setText(province.getSortLetters());//设置首字母
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? topViewType:itemViewType;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header whenever a list is set, so an empty list still yields 1
        // (the header alone), while a null list yields 0 and no header.
        return provinces != null ? provinces.size() + 1 : 0 ;
    }

    /**
     * Linear scan that returns the first list index whose upper-cased sort letters start with the
     * given character code, or -1 when none matches. Every province needs non-empty sort letters,
     * or charAt(0) throws.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One holder class serves both row types, and which of its fields are filled depends on the
     * inflated layout.
     */
    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView nameView;
        private ImageView chooseIcon;
        private TextView chooseTypeView;

        TextView cityBeijing;
        TextView cityShanghai;
        TextView cityGuangzhou;
        TextView cityShenzhen;
        TextView cityHangzhou;
        TextView cityNanjing;
        TextView citySuzhou;
        TextView cityTianjin;
        TextView cityWuhan;
        TextView cityChangsha;
        TextView cityChongqing;
        TextView cityChengdu;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            cityBeijing = (TextView) itemView.findViewById(R.id.tv_city_bj);
            cityShanghai = (TextView) itemView.findViewById(R.id.tv_city_sh);
            cityGuangzhou = (TextView) itemView.findViewById(R.id.tv_city_gz);
            cityShenzhen = (TextView) itemView.findViewById(R.id.tv_city_shenzhen);
            cityHangzhou = (TextView) itemView.findViewById(R.id.tv_city_hz);
            cityNanjing = (TextView) itemView.findViewById(R.id.tv_city_nj);
            citySuzhou = (TextView) itemView.findViewById(R.id.tv_city_suzhou);
            cityTianjin = (TextView) itemView.findViewById(R.id.tv_city_tj);
            cityWuhan = (TextView) itemView.findViewById(R.id.tv_city_wh);
            cityChangsha = (TextView) itemView.findViewById(R.id.tv_city_cs);
            cityChongqing = (TextView) itemView.findViewById(R.id.tv_city_cq);
            cityChengdu = (TextView) itemView.findViewById(R.id.tv_city_cd);

            chooseTypeView = (TextView) itemView.findViewById(R.id.tv_choose_type);
            indexView = (TextView) itemView.findViewById(R.id.tv_address_index);
            nameView = (TextView) itemView.findViewById(R.id.tv_address_name);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_address_choose);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each header shortcut's view id to a fixed province and city name pair; an id
        // outside these cases matches no branch and nothing is reported.
        switch (v.getId()) {
            case R.id.tv_city_bj:
                if (provinceListener != null) {
                    // For the municipalities the province argument is the city's short name and
                    // the city argument is its full name.
                    provinceListener.onCityClick("北京", "北京市");
                }
                break;
            case R.id.tv_city_sh:
                if (provinceListener != null) {
                    provinceListener.onCityClick("上海", "上海市");
                }
                break;
            case R.id.tv_city_gz:
                if (provinceListener != null) {
                    provinceListener.onCityClick("广东省", "广州市");
                }
                break;
            case R.id.tv_city_shenzhen:
                if (provinceListener != null) {
                    provinceListener.onCityClick("广东省", "深圳市");
                }
                break;
            case R.id.tv_city_hz:
                if (provinceListener != null) {
                    provinceListener.onCityClick("浙江省", "杭州市");
                }
                break;
            case R.id.tv_city_nj:
                if (provinceListener != null) {
                    provinceListener.onCityClick("江苏省", "南京市");
                }
                break;
            case R.id.tv_city_suzhou:
                if (provinceListener != null) {
                    provinceListener.onCityClick("江苏省", "苏州市");
                }
                break;
            case R.id.tv_city_tj:
                if (provinceListener != null) {
                    provinceListener.onCityClick("天津", "天津市");
                }
                break;
            case R.id.tv_city_wh:
                if (provinceListener != null) {
                    provinceListener.onCityClick("湖北省", "武汉市");
                }
                break;
            case R.id.tv_city_cs:
                if (provinceListener != null) {
                    provinceListener.onCityClick("湖南省", "长沙市");
                }
                break;
            case R.id.tv_city_cq:
                if (provinceListener != null) {
                    provinceListener.onCityClick("重庆", "重庆市");
                }
                break;
            case R.id.tv_city_cd:
                if (provinceListener != null) {
                    provinceListener.onCityClick("四川省", "成都市");
                }
                break;
        }
    }

    /**
     * Implemented by the screen that hosts the list: onProvinceItemClick is called for a province
     * row, and onCityClick for a header shortcut, which already carries both the province and the
     * city.
     */
    public interface OnProvinceSelectListener {
        void onProvinceItemClick(String provinceName, int index);

        void onCityClick(String provinceName, String cityName);
    }

    public void setOnProvinceSelectListener(OnProvinceSelectListener listener) {
        this.provinceListener = listener;
    }
}
