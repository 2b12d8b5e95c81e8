/*
 * Lets the user pick a province, then a city, then a county from data read out of the asset file
 * city.json, using a single RecyclerView whose adapter is swapped for each level. Before each list
 * is shown, its items get a first-letter sort key from their pinyin and are sorted, and the
 * current name is located to scroll to it. The chosen names and sorted positions live in fields
 * shared by all steps. loadCities reads province and provinces, and loadCounties reads city and
 * cities, so each must run after the level above is set. Tapping a county reports all three names
 * and dismisses the popup.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CityAdapter;
import student.peiyoujiao.com.adapter.CountyAdapter;
import student.peiyoujiao.com.adapter.ProvinceAdapter;
import student.peiyoujiao.com.bean.CityInfo;
import student.peiyoujiao.com.bean.CountyInfo;
import student.peiyoujiao.com.bean.ProvinceInfo;
import student.peiyoujiao.com.sort.CityComparator;
import student.peiyoujiao.com.sort.CountyComparator;
import student.peiyoujiao.com.sort.PinyinHelper;
import student.peiyoujiao.com.sort.ProvinceComparator;
import student.peiyoujiao.com.utils.JsonUtils;

/**
 * 省市区地址选择popup
 */
public class AddressPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    ImageView closeButton;
    TextView provinceText;
    View provinceLine;
    TextView cityText;
    View cityLine;
    TextView countyText;
    RecyclerView recyclerView;
    RelativeLayout selectedLayout;

    /**
     * Lists shown by the three tabs. cities is rebuilt from the chosen province's city list and
     * counties from the chosen city's area names, each time that level is shown.
     */
    private List<ProvinceInfo> provinces;
    private List<CityInfo> cities;
    private List<CountyInfo> counties;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;

    /**
     * Current selection. Callers pass in the starting values. updateTabs resets lower levels to an
     * empty string once a higher level changes.
     */
    private String province, city, county;

    /**
     * Positions in the sorted lists. Tapping a tab scrolls back to them instead of searching
     * again.
     */
    private int provinceIndex, cityIndex, countyIndex;

    private PinyinHelper pinyinHelper;
    private ProvinceComparator provinceComparator;
    private CityComparator cityComparator;
    private CountyComparator countyComparator;

    OnAddressSelectedListener listener;

    /**
     * The helper and comparators are created before initPopup because it may call showProvinces or
     * showCities, which need them. loadProvinces only needs context, so it runs first.
     */
    public AddressPopup(Context context, String province, String city, String county) {
        this.context = context;
        this.province = province;
        this.city = city;
        this.county = county;
        loadProvinces();

        pinyinHelper = PinyinHelper.getInstance();
        provinceComparator = new ProvinceComparator();
        cityComparator = new CityComparator();
        countyComparator = new CountyComparator();

        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_address, null);

        bindViews(view);

        LinearLayoutManager mgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mgr);
        provinceAdapter = new ProvinceAdapter(context);
        cityAdapter = new CityAdapter(context);
        countyAdapter = new CountyAdapter(context);

        // Picks the starting level: no province opens the province list; a province without a city
        // opens the city tab (updateTabs(0) also clears county); a province and city open the
        // county list with the given county shown in its tab.
        if (TextUtils.isEmpty(province)) {
            showProvinces();
        } else {
            if (TextUtils.isEmpty(city)) {
                updateTabs(0);
                showCities();
            } else {
                countyText.setText(county);
                updateTabs(2);
                // Needed before showCounties, because loadCounties finds the county names by
                // searching cities for the city name.
                loadCities();
                showCounties();
            }
        }

        setBackgroundDrawable(new BitmapDrawable());//否则点击外部不会消失
        setOutsideTouchable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close_pop);
        provinceText = (TextView) view.findViewById(R.id.tv_address_province);
        provinceLine = view.findViewById(R.id.view_province_line);
        cityText = (TextView) view.findViewById(R.id.tv_address_city);
        cityLine = view.findViewById(R.id.view_city_line);
        countyText = (TextView) view.findViewById(R.id.tv_address_county);
        selectedLayout = (RelativeLayout) view.findViewById(R.id.rl_address_selected);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_address);

        closeButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The close button dismisses. Each tab recolours the three labels so only the tapped one
        // is highlighted, then shows that level's list.
        switch (v.getId()) {
            case R.id.iv_close_pop:
                dismiss();
                break;
            case R.id.tv_address_province:
                provinceText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
                cityText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                countyText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                // A sort key on the first item means the list already went through
                // buildProvinceIndex and sorting, so it is shown again with the stored position.
                // Otherwise it is indexed and sorted first.
                if (provinces != null && !TextUtils.isEmpty(provinces.get(0).getSortLetters())) {
                    recyclerView.setAdapter(provinceAdapter);
                    provinceAdapter.setData(provinces, province);
                    recyclerView.scrollToPosition(provinceIndex);
                } else {
                    showProvinces();
                }
                break;
            case R.id.tv_address_city:
                cityText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
                provinceText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                countyText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                // The city list can be unsorted after a county-first start or a city picked from
                // the province list, because loadCities cleared its sort keys. Then showCities
                // rebuilds it.
                if (cities != null && !cities.isEmpty() && !TextUtils.isEmpty(cities.get(0).getSortLetters())) {
                    recyclerView.setAdapter(cityAdapter);
                    cityAdapter.setData(cities, city);
                    recyclerView.scrollToPosition(cityIndex);
                } else {
                    showCities();
                }
                break;
            case R.id.tv_address_county:
                countyText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
                provinceText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                cityText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                // Reuses counties as last built by showCounties, without rebuilding.
                recyclerView.setAdapter(countyAdapter);
                countyAdapter.setData(counties, county);
                recyclerView.scrollToPosition(countyIndex);
                break;
        }
    }

    /**
     * Indexes and sorts provinces, hands them to the adapter with the current name, and scrolls to
     * that name if present. It then installs the callbacks that drive the next step.
     */
    private void showProvinces() {
        recyclerView.setAdapter(provinceAdapter);

        provinces = buildProvinceIndex(provinces); //建立一个List用来获取省份首字母
        Collections.sort(provinces, provinceComparator); //按省份首字母排序
        provinceAdapter.setData(provinces, province);
        // A probe object carrying only the name. The scroll happens only if contains reports a
        // match, and indexOf gives its sorted position.
        ProvinceInfo provinceInfo = new ProvinceInfo();
        provinceInfo.setProvinceName(province);
        if (!TextUtils.isEmpty(province) && provinces.contains(provinceInfo)) {
            provinceIndex = provinces.indexOf(provinceInfo);
            recyclerView.scrollToPosition(provinceIndex);
        }

        provinceAdapter.setOnProvinceSelectListener(new ProvinceAdapter.OnProvinceSelectListener() {
            @Override
            public void onProvinceItemClick(String provinceName, int index) {
                province = provinceName;
                provinceIndex = index;
                updateTabs(0);
                showCities();
            }

            @Override
            public void onCityClick(String provinceName, String cityName) {
                province = provinceName;
                city = cityName;
                // Cleared so the previous county is neither shown as selected nor reported later.
                county = "";
                updateTabs(2);
                loadCities();
                showCounties();
                countyText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
                provinceText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                countyText.setText("请选择区/县");
            }
        });
    }

    /**
     * 显示城市列表
     */
    private void showCities() {
        // Rebuilt from the current province each time, so a changed province never shows stale
        // cities.
        loadCities();
        recyclerView.setAdapter(cityAdapter);

        cities = buildCityIndex(cities);
        Collections.sort(cities, cityComparator);
        cityAdapter.setData(cities, city);
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityName(city);
        if (!TextUtils.isEmpty(city) && cities.contains(cityInfo)) {
            cityIndex = cities.indexOf(cityInfo);
            recyclerView.scrollToPosition(cityIndex);
        }

        cityAdapter.setListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName, int index) {
                // index is the position the adapter reports, stored so the city tab can scroll
                // back to it.
                city = cityName;
                cityIndex = index;

                // updateTabs(1) clears county before showCounties, so the new county list starts
                // with nothing selected.
                updateTabs(1);
                showCounties();
            }
        });

    }

    /**
     * 显示区列表
     */
    private void showCounties() {
        // loadCounties dismisses the popup itself when the chosen city has no areas.
        loadCounties();

        if (counties != null) {
            recyclerView.setAdapter(countyAdapter);
            counties = buildCountyIndex(counties);
            Collections.sort(counties, countyComparator);
            countyAdapter.setData(counties, county);
            CountyInfo countyInfo = new CountyInfo();
            countyInfo.setCountyName(county);
            if (!TextUtils.isEmpty(county) && counties.contains(countyInfo)) {
                countyIndex = counties.indexOf(countyInfo);
                recyclerView.scrollToPosition(countyIndex);
            }

            countyAdapter.setListener(new CountyAdapter.OnCountyClickListener() {
                @Override
                public void onCountyClick(String countyName) {
                    // The only place the listener is called: it gets the full triple and the popup
                    // then closes.
                    county = countyName;
                    if (listener != null) {
                        listener.onAddressSelected(province, city, county);
                    }
                    dismiss();
                }
            });
        } else {
            dismiss();
        }

    }

    /**
     * @param tabNum 第几个tab被选择
     */
    private void updateTabs(int tabNum) {
        switch (tabNum) {
            case 0:
                provinceText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                selectedLayout.setVisibility(View.VISIBLE);
                provinceText.setText(province);
                cityText.setText("请选择城市");
                city = "";
                county = "";

                cityText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));
                Drawable drawableChoose = context.getResources().getDrawable(R.drawable.shape_choose_hollow);
                drawableChoose.setBounds(0, 0, drawableChoose.getMinimumWidth(), drawableChoose.getMinimumHeight());
                cityText.setCompoundDrawables(drawableChoose, null, null, null);
                cityLine.setVisibility(View.GONE);

                countyText.setVisibility(View.GONE);
                break;
            case 1:
                cityText.setText(city);
                cityText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                Drawable choose = context.getResources().getDrawable(R.drawable.shape_choose_circle);
                choose.setBounds(0, 0, choose.getMinimumWidth(), choose.getMinimumHeight());
                cityText.setCompoundDrawables(choose, null, null, null);

                countyText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));

                cityLine.setVisibility(View.VISIBLE);
                countyText.setVisibility(View.VISIBLE);
                countyText.setText("请选择区/县");
                county = "";

                break;
            case 2:
                selectedLayout.setVisibility(View.VISIBLE);
                provinceText.setText(province);
                cityText.setText(city);
                cityText.setTextColor(ContextCompat.getColor(context, R.color.c0b0b0b));
                Drawable drawableConfirm = context.getResources().getDrawable(R.drawable.shape_choose_circle);
                drawableConfirm.setBounds(0, 0, drawableConfirm.getMinimumWidth(), drawableConfirm.getMinimumHeight());
                cityText.setCompoundDrawables(drawableConfirm, null, null, null);

                cityLine.setVisibility(View.VISIBLE);
                countyText.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Returns the fields as they are now: constructor values before any pick, empty strings for
     * levels reset by updateTabs.
     */
    public String[] getSelectedAddress() {
        String[] selectedAddress = new String[]{province, city, county};
        return selectedAddress;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Fires once per completed pick, just before the popup dismisses.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String county);
    }

    /**
     * 为省份添加首字母索引
     *
     * @return 返回List<ProvinceInfo>
     */
    private List<ProvinceInfo> buildProvinceIndex(List<ProvinceInfo> sourceList) {
        List<ProvinceInfo> indexedList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            String name = pinyinHelper.getPinyin(sourceList.get(i).getProvinceName()).substring(0, 1).toUpperCase();
            if (name != null) {
                if (name.matches("[A-Z]")) {
                    sourceList.get(i).setSortLetters(name.toUpperCase());
                } else {
                    sourceList.get(i).setSortLetters("#");
                }
                indexedList.add(sourceList.get(i));
            }
        }
        return indexedList;
    }

    /**
     * 为城市添加首字母索引
     *
     * @return 返回List<CityInfo>
     */
    private List<CityInfo> buildCityIndex(List<CityInfo> sourceList) {
        List<CityInfo> indexedList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            String name = pinyinHelper.getPinyin(sourceList.get(i).getCityName()).substring(0, 1).toUpperCase();
            if (name != null) {
                if (name.matches("[A-Z]")) {
                    sourceList.get(i).setSortLetters(name.toUpperCase());
                } else {
                    sourceList.get(i).setSortLetters("#");
                }
                indexedList.add(sourceList.get(i));
            }
        }
        return indexedList;
    }

    /**
     * 为区县添加首字母索引
     *
     * @return 返回List<CountyInfo>
     */
    private List<CountyInfo> buildCountyIndex(List<CountyInfo> sourceList) {
        List<CountyInfo> indexedList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            String name = pinyinHelper.getPinyin(sourceList.get(i).getCountyName()).substring(0, 1).toUpperCase();
            if (name != null) {
                if (name.matches("[A-Z]")) {
                    sourceList.get(i).setSortLetters(name.toUpperCase());
                } else {
                    sourceList.get(i).setSortLetters("#");
                }
                indexedList.add(sourceList.get(i));
            }
        }
        return indexedList;
    }

    /**
     * 加载省份数据
     */
    private void loadProvinces() {
        // Parsed again on each construction. All three levels come from this one province list.
        String jsonText = JsonUtils.readAssetText(context, "city.json");
        provinces = JsonUtils.listFromJson(jsonText, ProvinceInfo.class);
    }

    /**
     * 加载城市数据
     */
    private void loadCities() {
        // Always a fresh list, so sorting it never reorders the province's own list. It stays
        // empty when no province matches, and for duplicate names the first match wins. The city
        // objects are the province's own, so sort letters from an earlier sort are cleared: the
        // city tab then sorts this list again instead of reusing it unsorted.
        cities = new ArrayList<>();
        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (TextUtils.equals(province, provinces.get(i).getProvinceName())) {
                    cities.addAll(provinces.get(i).getCityList());
                    break;
                }
            }
        }
        for (int i = 0; i < cities.size(); i++) {
            cities.get(i).setSortLetters(null);
        }
    }

    /**
     * 加载区县数据
     */
    private void loadCounties() {
        // County entries are built fresh from plain name strings, so they start without sort keys.
        // Only the first city whose name equals city is used.
        counties = new ArrayList<>();
        List<String> countyNames = new ArrayList<>();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (TextUtils.equals(city, cities.get(i).getCityName())) {
                    countyNames.addAll(cities.get(i).getAreaList());
                    break;
                }
            }
        }

        if (countyNames != null && countyNames.size() > 0) {
            for (int i = 0; i < countyNames.size(); i++) {
                CountyInfo countyInfo = new CountyInfo();
                countyInfo.setCountyName(countyNames.get(i));
                counties.add(countyInfo);
            }
        } else {
            // No areas for the chosen city closes the popup. counties stays an empty list and the
            // listener is not called from here.
            dismiss();
        }
    }
}
