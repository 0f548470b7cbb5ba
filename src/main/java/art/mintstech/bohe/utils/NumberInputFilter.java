/*
 * Limits a text field to a decimal amount no greater than maxValue. Input containing anything but
 * digits and dots is dropped. Nothing may be inserted after the dot once two digits follow it. The
 * text the field would hold is parsed, so a non-number is refused, and so is an amount above the
 * limit, which also shows a toast.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputFilter implements InputFilter {
    private int maxValue = 9999;//最大值
    private Activity activity;

    public NumberInputFilter(int maxValue, Activity activity) {
        this.maxValue = maxValue;
        this.activity = activity;
    }

    /**
     * matches() tests the whole source, so any character other than a digit or a dot fails.
     */
    Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String toChange = source.toString();
        String oldStr = dest.toString();

        if (TextUtils.isEmpty(toChange)) {
            return "";
        }
        Matcher matcher = pattern.matcher(source);
        if (oldStr.contains(".")) {//小数
            if (!matcher.matches()) {//是否为数字
                return "";
            } else {
                if (".".equals(source)) {//不能全部是小数点
                    return "";
                }
                //大于2位的不能再插入东西
                int index = oldStr.indexOf(".");

                // In "12.34" the dot is at 2 and 5 - 2 = 3 > 2, so typing at positions 3 to 5 is
                // refused, while typing at 0 to 2, before the dot, still works.
                if (oldStr.length() - index > 2 && index < dstart) {
                    return "";
                }
            }
        } else {//整数
            if (!matcher.matches()) {//是否为数字
                return "";
            } else {
                if (".".equals(source) && TextUtils.isEmpty(oldStr)) {
                    return "";
                }
            }
        }

        // The limit is checked on the text the field would hold; text that is no number, such as
        // one with two dots, leaves the field unchanged.
        double newValue;
        try {
            newValue = Double.parseDouble(oldStr.substring(0, dstart) + toChange + oldStr.substring(dend));
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // With maxValue 9999, typing 9 after "999" gives 9999 and passes; one more 9 gives 99999
        // and is refused.
        if (newValue > maxValue) {
            //提示
            ToastUtil.showToast(activity, "最大限制" + maxValue + "元");
            return dest.subSequence(dstart, dend);
        }
        //输入正确
        return dest.subSequence(dstart, dend) + toChange;
    }
}
