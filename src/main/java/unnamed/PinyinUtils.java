/*
 * Turns Chinese text into lowercase toneless Hanyu Pinyin through pinyin4j, in three forms:
 * initials only, full spelling, or full spelling with a separator after each character. Each
 * method walks the input one char at a time and converts only chars above 128. Other chars are
 * copied as they are, and a char with several readings always uses its first. A null input throws
 * at toCharArray, and an empty input gives an empty result.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 获得汉字拼音的首字母
     */
    public static String getPinyinInitials(String inputString) {
        StringBuffer res = new StringBuffer();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat formatter = new HanyuPinyinOutputFormat();
        formatter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (char element : input) {
            // Chars up to 128 are appended unchanged, keeping their case, while higher chars are
            // looked up.
            if (element > 128) {
                try {
                    String[] output = PinyinHelper.toHanyuPinyinStringArray(element, formatter);
                    // pinyin4j returns null for a char with no reading, so such chars are dropped.
                    if (output != null) {
                        res.append(output[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                res.append(element);
            }
        }

        // \W removes every char outside letters, digits and underscore. For example, "北京 Ab!"
        // builds "bj Ab!", which becomes "bjAb".
        return res.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 汉字转换为长拼音
     */
    public static String getPinyin(String inputString) {
        StringBuffer res = new StringBuffer();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat formatter = new HanyuPinyinOutputFormat();
        formatter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (char element : input) {
            if (element > 128) {
                try {
                    String[] output = PinyinHelper.toHanyuPinyinStringArray(element, formatter);
                    // With no null check, a char above 128 that has no reading raises
                    // NullPointerException here; the generic catch below prints it and the char is
                    // dropped. For example, "上海A" becomes "shanghaiA".
                    res.append(output[0]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                res.append(element);
            }
        }
        return res.toString();
    }

    /**
     * 汉字转换为长拼音，每个字后追加分隔符
     */
    public static String getPinyinWithSeparator(String inputString, String separator) {
        StringBuffer res = new StringBuffer();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat formatter = new HanyuPinyinOutputFormat();
        formatter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Every kept char, Chinese or not, is followed by the separator, so the result ends with
        // one. For example, "北京1" with "-" gives "bei-jing-1-".
        for (char element : input) {
            if (element > 128) {
                try {
                    String[] output = PinyinHelper.toHanyuPinyinStringArray(element, formatter);
                    if (output != null) {
                        res.append(output[0]);
                        res.append(separator);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                res.append(element);
                res.append(separator);
            }
        }
        return res.toString();
    }

}
