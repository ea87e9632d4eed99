package com.app.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a menu page's grid from scrolling: each page's rows exactly fill it, so moves are consumed
 * here and paging is left to the ViewPager.
 */
class GridTouchListener implements View.OnTouchListener {
    final ZZGX2 activity;

    GridTouchListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
