/*
 * Masks password text by wrapping the source in a sequence whose characters all read as a bullet
 * while its length follows the source, so the field shows one dot per typed character.
 */
package art.mintstech.bohe.utils.customcode;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 将密码字符显示为圆点
 */
public class DotPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new DotCharSequence(source);
    }

    private class DotCharSequence implements CharSequence {
        private CharSequence mSource;

        /**
         * Keeps the source reference itself, so length() tracks that object.
         */
        public DotCharSequence(CharSequence source) {
            mSource = source;
        }


        @Override
        public int length() {
            return mSource.length();  
        }

        @Override
        public char charAt(int index) {
            // The index is ignored, so every position yields the same bullet.
            return '•';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end); 
        }
    }
}
