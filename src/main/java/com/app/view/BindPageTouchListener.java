/*
 * On ACTION_DOWN hides the soft keyboard and consumes the gesture, so the touched view receives
 * none of its later events; every other action returns false and does nothing.
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**
 * 触摸监听
 */
class BindPageTouchListener implements View.OnTouchListener {

    final AppBindCCActivity1 activity;

    BindPageTouchListener(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            Utils.hideSoftInput(activity);
            return true;
        } else {
            return false;
        }
    }
}
