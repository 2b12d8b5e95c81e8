/*
 * Orders cities by their sort letter. Equal letters tie, "#" goes after every letter, and the
 * others compare as strings, so "B" sorts before "C" and both sort before "#".
 */
package student.peiyoujiao.com.sort;

import java.util.Comparator;

import student.peiyoujiao.com.bean.CityInfo;

/**
 * 按首字母排序，"#" 排在最后
 */
public class CityComparator implements Comparator<CityInfo> {

    @Override
    public int compare(CityInfo o1, CityInfo o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if ("#".equals(o1.getSortLetters())) {
            return 1;
        } else if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
