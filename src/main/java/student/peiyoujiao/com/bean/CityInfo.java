/*
 * Models a city with its county names and an index letter, and compares cities by name only.
 */
package student.peiyoujiao.com.bean;

import java.util.List;

/**
 * 城市
 */
public class CityInfo {

    private String cityName;
    private List<String> areaList; //区县名称
    private String sortLetters;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<String> areaList) {
        this.areaList = areaList;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Equal by cityName alone, like CountyInfo.
     */
    @Override
    public int hashCode() {
        // cityName must be set before the object is hashed, since its hashCode is called directly.
        return cityName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CityInfo){
            CityInfo info = (CityInfo) obj;
            // Cities with the same name are equal even when their area lists differ, so a HashSet
            // keeps only the first; the other object's name must not be null, while a null name
            // here just yields false.
            return info.getCityName().equals(this.cityName);
        }
        return false;
    }
}
