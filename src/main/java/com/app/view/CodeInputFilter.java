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
     * existing plus "12345" inserts "12". Text that a selection replaces does not count as existing.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newContent = source.toString().trim();
        String oldContent = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length())).trim();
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
