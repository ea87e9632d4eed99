/*
 * Phone-number input filter that rejects the whole insertion when the trimmed new text plus the
 * trimmed remaining text would be longer than 11 characters, or when InputeValidate flags the new
 * text; otherwise it returns the trimmed insertion. For example, 9 digits plus a pasted "123"
 * makes 12, so nothing is inserted, whereas CodeInputFilter shortens the insertion instead.
 */
package com.app.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.InputeValidate;

/**
 * 用来限制手机号
 */
class PhoneNumberFilter2 implements InputFilter {

    final AppBindCCActivity1 activity;

    PhoneNumberFilter2(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newContent = source.toString().trim();
        String oldContent = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length())).trim();
        int count = newContent.length();
        count += oldContent.length();
        if (count > 11) {
            newContent = "";
        } else if (InputeValidate.hasInvalidChars(newContent)) {
            newContent = "";
        }
        return newContent;
    }
}
