package com.lorviren.view.app.router;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.InputeValidate;

/**
 * Caps the field at 31 bytes in the default charset, so a multi-byte character counts as more than
 * one. Text rejected by isValidInput is dropped entirely.
 */
class ByteLengthInputFilter implements InputFilter {
   final PPPOEFragment fragment;

   ByteLengthInputFilter(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      String text = source.toString();
      String current = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
      if(!InputeValidate.isValidInput(text)) {
         text = "";
      } else if(InputeValidate.isOverLength(current, 31)) {
         text = "";
      } else {
         // Example: 29 bytes already present plus "abc" is 32 bytes, so one character is cut and
         // "ab" is inserted.
         int length = current.getBytes().length;

         // trim the inserted text until the whole value fits in 31 bytes
         for(int total = text.getBytes().length + length; total > 31 && text.length() > 0; total = text.getBytes().length + length) {
            text = text.substring(0, text.length() - 1);
         }
      }
      return text;
   }
}
