/*
 * Holds a county name with its sort letters, and defines equality and hashing by the name alone.
 */
package student.peiyoujiao.com.bean;

public class CountyInfo {

    private String countyName;
    private String sortLetters;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int hashCode() {
        // countyName must be set before hashing or comparing. Two instances with the same name but
        // different sortLetters count as equal, so a HashSet keeps only one of them.
        return countyName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CountyInfo){
            CountyInfo info = (CountyInfo) obj;
            return info.getCountyName().equals(this.countyName);
        }
        return false;
    }
}
