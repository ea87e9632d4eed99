/*
 * Routes clicks for an AppBindCCActivity: back_title calls onBackKey, verify submits the bind, and
 * clicks on any other view are ignored.
 */
package com.app.view;

import android.view.View;

import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

class BindCCClickListener implements View.OnClickListener
{
    final AppBindCCActivity activity;
    BindCCClickListener(AppBindCCActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Log.info("=======onVClickListener==========00====");
        switch (v.getId()) {


        case R.id.back_title:// 返回
            activity.onBackKey();
            break;
        case R.id.verify:// 验证
            // Skipped while verifying is true, so repeated taps do not submit again; the soft
            // keyboard is hidden before the submit.
            if(!activity.verifying)
            {
                Utils.hideSoftInput(activity);
                activity. submitBind();
            }
            break;
        default:
            break;
        }
    }
}
