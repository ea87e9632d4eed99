/*
 * Click handler for the SelectOutlet screen. Only the back title is handled, by calling the
 * screen's onBackKey; clicks on other views are ignored.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

/**
 * 事件处理
 */
class SelectOutletClickListener implements View.OnClickListener {
    final SelectOutlet outlet;

    SelectOutletClickListener(SelectOutlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_title:
            //后退
            outlet.onBackKey();
            break;
        }
    }
}
