package com.app.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 用来限制验证码
 */
class CodeInputFilter implements InputFilter {

    final AppBindCCActivity1 activity;

    CodeInputFilter(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Caps the code at 6 characters by cutting the inserted text from its end. For example, 4
     * existing plus "12345" inserts "12". With 6 or more existing, nothing is inserted, even over
     * a selection.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newContent = source.toString().trim();
        String oldContent = dest.toString().trim();
        int count = oldContent.length();
        if (count>= 6) {
            newContent = "";
        } else {
            count += newContent.length();
            while (count > 6) {
                newContent = newContent.substring(0, newContent.length() - 1);
                count = oldContent.length();
                count += newContent.length();
            }
        }
        return newContent;
    }
}
