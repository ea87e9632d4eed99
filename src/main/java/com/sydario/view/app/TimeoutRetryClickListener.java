package com.sydario.view.app;

import android.view.View;

/**
 * Passes a click to the timeout screen's retry; it keeps no state.
 */
class TimeoutRetryClickListener implements View.OnClickListener {
    final JSSTestTimeout timeout;

    TimeoutRetryClickListener(JSSTestTimeout paramJSSTestTimeout) {
        timeout = paramJSSTestTimeout;
    }

    @Override
    public void onClick(View paramView) {
        timeout.retry();
    }
}
