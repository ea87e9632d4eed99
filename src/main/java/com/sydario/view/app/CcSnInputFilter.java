/*
 * Limits one input field of JSS_Select_CC to at most 4 hex characters and moves focus to the next
 * field once it is full. j is the length the field keeps outside the range being replaced. Input
 * that is not hex, or arrives when the field is already full, is rejected by returning an empty
 * string. An accepted chunk is trimmed from its end until it fits.
 */
package com.sydario.view.app;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CcSnInputFilter implements InputFilter {
    final JSS_Select_CC screen;
    CcSnInputFilter(JSS_Select_CC screen)
    {
        this.screen = screen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        String str = source.toString();
        int j = dest.toString().length() - (dend - dstart);
        end = str.length();
        Log.d(new StringBuilder("==str===")
            .append(str).toString());
        if ((str != null) && (str.length() > 0)){
            // A field holding 4 characters outside the replaced range takes nothing more; focus
            // moves to the next field.
            if (j >= 4) {
                screen.focusNextField();
                str = "";
            }
            else {
                Pattern p = Pattern
                        .compile("^[A-Fa-f0-9]{0,4}$");
                Matcher m = p.matcher(str);
                // The pattern allows at most 4 characters, so a pasted chunk of 5 or more is
                // rejected whole rather than trimmed.
                if (m.matches()) {
                    // 超过4位时截掉多余的字符
                    int total;
                    // Example: the field holds "AB" and "CDE" is pasted, so j is 2 and total 5.
                    // One character is cut to give "CD", total becomes 4, the loop stops and focus
                    // moves on.
                    for (total = end + j; total > 4; total = str.length() + j) {
                        str = str.substring(0, -1 + str.length());
                    }
                    if (total >= 4)
                        screen.focusNextField();
                }
                else {
                    str = "";
                }
            }
        }
        else{
            str = "";
        }
        
        return str;
    }
}
