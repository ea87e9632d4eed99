/*
 * Forwards touches on a view to an AlphaEffect, so the view shows a pressed state while a finger
 * is down.
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.custom.smarthome.AlphaEffect;

class AlphaTouchListener implements View.OnTouchListener {
    private final AlphaEffect effect;
    final ZZGX2 activity;

    AlphaTouchListener(ZZGX2 homeActivity, AlphaEffect alphaEffect) {
        this.activity = homeActivity;
        this.effect = alphaEffect;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.effect.onPressed(view);
                break;
            // Cancel also releases, so an interrupted gesture never leaves the view looking
            // pressed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.effect.onReleased(view);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs after the effect is applied.
        return false;
    }
}
