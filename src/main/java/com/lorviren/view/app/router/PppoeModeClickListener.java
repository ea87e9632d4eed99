/*
 * Handles taps on the three mode buttons. The tapped button's id picks a mode of 0, 1 or 2, which
 * is stored in fragment.mode. The chosen button gets the green background and main text color, and
 * the other two get the gray background and text_color2. Mode 0 shows modeLayout0 and hides
 * modeLayout1, mode 1 does the reverse, and mode 2 hides both.
 */
package com.lorviren.view.app.router;

import android.view.View;

import com.app.view.R;

class PppoeModeClickListener implements View.OnClickListener {
   final PPPOEFragment fragment;

   PppoeModeClickListener(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The switch goes by view id, so one listener instance can serve all three buttons. Any
      // other id leaves the mode and the views unchanged.
      switch(view.getId()) {
      case R.id.pe__mode_0:
         this.fragment.mode = 0;
         // Each case restyles all three buttons, so a highlight from an earlier choice never
         // remains. For example, tapping mode 1 after mode 0 turns modeButton0 back to gray.
         this.fragment.modeButton0.setBackgroundResource(R.drawable.corners_bg_green);
         this.fragment.modeButton0.setTextColor(this.fragment.getResources().getColor(R.color.main_text_color));
         this.fragment.modeButton1.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton1.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeButton2.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton2.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeLayout0.setVisibility(View.VISIBLE);
         this.fragment.modeLayout1.setVisibility(View.GONE);
         // The return ends the handler once a case has finished its updates.
         return;
      case R.id.pe__mode_1:
         this.fragment.mode = 1;
         this.fragment.modeButton1.setBackgroundResource(R.drawable.corners_bg_green);
         this.fragment.modeButton1.setTextColor(this.fragment.getResources().getColor(R.color.main_text_color));
         this.fragment.modeButton0.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton0.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeButton2.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton2.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeLayout0.setVisibility(View.GONE);
         this.fragment.modeLayout1.setVisibility(View.VISIBLE);
         return;
      // Mode 2 hides both layouts.
      case R.id.pe__mode_2:
         this.fragment.mode = 2;
         this.fragment.modeButton2.setBackgroundResource(R.drawable.corners_bg_green);
         this.fragment.modeButton2.setTextColor(this.fragment.getResources().getColor(R.color.main_text_color));
         this.fragment.modeButton0.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton0.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeButton1.setBackgroundResource(R.drawable.corners_bg_gray);
         this.fragment.modeButton1.setTextColor(this.fragment.getResources().getColor(R.color.text_color2));
         this.fragment.modeLayout0.setVisibility(View.GONE);
         this.fragment.modeLayout1.setVisibility(View.GONE);
      // The mode 2 case falls through into this empty default, which adds nothing.
      default:
      }
   }
}
