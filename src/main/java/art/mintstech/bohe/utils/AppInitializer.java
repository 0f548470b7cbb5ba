package art.mintstech.bohe.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese-to-pinyin parser: init sets up the shared output format (lower case, no tone marks),
 * and toPinyin spells each Chinese character in pinyin, separated by spaces.
 */
public class AppInitializer {

    private static HanyuPinyinOutputFormat format;

    public AppInitializer() {
        init();
    }

    public AppInitializer(Context context) {
        this();
    }

    public static synchronized void init() {
        if (format == null) {
            HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
            f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            f.setVCharType(HanyuPinyinVCharType.WITH_V);
            format = f;
        }
    }

    /**
     * Characters without a pinyin reading are kept as they are; for example "中国A" gives
     * "zhong guo A".
     */
    public String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                if (builder.length() > 0 && builder.charAt(builder.length() - 1) != ' ') {
                    builder.append(' ');
                }
                builder.append(readings[0]).append(' ');
            } else {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }
}
