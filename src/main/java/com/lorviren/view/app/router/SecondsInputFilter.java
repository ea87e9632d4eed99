/*
 * Input filter that keeps a numeric field between 0 and 3600 by checking the text each edit would
 * produce. An edit is refused, by returning an empty string, when it contains a non-digit, when
 * the field's untouched text already reaches 3600, when the result has a leading zero, or when the
 * result exceeds 3600. Any exception also refuses the edit.
 */
package com.lorviren.view.app.router;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class SecondsInputFilter implements InputFilter {
   final PPPOEFragment fragment;

   SecondsInputFilter(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      String text;
      // Parsing an int can throw on very long digit runs; the catch below turns that into a
      // refused edit.
      try {
         text = source.toString();
         String current = dest.toString();
         if(!Pattern.compile("^(\\d*)$").matcher(text).matches()) {
            text = "";
         } else if(current != null && current.length() > dend - dstart && Integer.parseInt(current.substring(0, dstart) + current.substring(dend), 10) >= 3600) {
            text = "";
         } else {
            // The candidate is the value after replacing dstart..dend. Example: "36" plus "00" gives
            // "3600", which is kept; "3601" is refused, and "05" fails the pattern.
            String result = current.substring(0, dstart) + text + current.substring(dend);
            // Clearing the field gives an empty result, which fails this pattern. Returning ""
            // still lets the deletion happen.
            if(!Pattern.compile("^(\\d|([1-9]\\d*))$").matcher(result).matches()) {
               text = "";
            } else if(Integer.parseInt(result, 10) > 3600) {
               text = "";
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         text = "";
      }
      return text;
   }
}
