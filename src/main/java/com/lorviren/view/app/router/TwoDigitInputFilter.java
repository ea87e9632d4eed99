package com.lorviren.view.app.router;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.InputeValidate;

/**
 * Allows at most two characters, and only when the resulting text passes InputeValidate.isNumber.
 * Deletions still pass, since an empty result is returned either way.
 */
class TwoDigitInputFilter implements InputFilter {
   final PPPOEFragment.NumberDialogListener listener;

   TwoDigitInputFilter(PPPOEFragment.NumberDialogListener listener) {
      this.listener = listener;
   }

   @Override
   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      String text = source.toString();
      String current = dest.toString();
      if(current.length() - (dend - dstart) >= 2) {
         text = "";
      } else if(!InputeValidate.isNumber(current.substring(0, dstart) + text + current.substring(dend))) {
         text = "";
      }

      return text;
   }
}
