/*
 * Orders provinces by sort letter with String.compareTo, except that "#" ranks after any other
 * letter. For example, comparing "#" as o1 with "A" as o2 returns 1.
 */
package student.peiyoujiao.com.sort;

import java.util.Comparator;

import student.peiyoujiao.com.bean.ProvinceInfo;

/**
 * 按首字母排序，"#" 排在最后
 */
public class ProvinceComparator implements Comparator<ProvinceInfo> {

    @Override
    public int compare(ProvinceInfo o1, ProvinceInfo o2) {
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
