/*
 * Models a province with its city list and index letter, and compares provinces by name only.
 */
package student.peiyoujiao.com.bean;

import java.util.List;

/**
 * 省份
 */
public class ProvinceInfo {

    private String provinceName;
    private List<CityInfo> cityList;
    private String sortLetters;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityInfo> cityList) {
        this.cityList = cityList;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Equal by provinceName alone, like CountyInfo.
     */
    @Override
    public int hashCode() {
        // provinceName must be set before hashing, since hashCode is called on it directly.
        return provinceName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProvinceInfo){
            ProvinceInfo info = (ProvinceInfo) obj;
            // Provinces with the same name are equal whatever their city lists hold; the other
            // object's name must not be null, while a null name here just yields false.
            return info.getProvinceName().equals(this.provinceName);
        }
        return false;
    }
}
