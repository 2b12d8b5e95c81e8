/*
 * Converts Chinese names to toneless lowercase pinyin through one lazily built shared instance
 * whose pinyin4j output format is set once in the constructor. getPinyin handles a leading 长
 * itself and leaves the rest of the name to pinyin4j.
 */
package student.peiyoujiao.com.sort;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于地区列表的首字母索引
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * 返回整个名称的拼音，非汉字原样保留；多音词（重庆、厦门）按 pinyin4j 的词库读
     */
    public String getPinyin(String chinese) {
        // 地名开头的“长”读 chang（长沙、长治），词库里没有的按此处理
        if (chinese.startsWith("长")) {
            // The recursion removes one leading 长 per call, so a name starting with two of them
            // yields chang twice before the rest is converted.
            return "chang" + getPinyin(chinese.substring(1));
        }
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(chinese, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return chinese;
        }
    }
}
