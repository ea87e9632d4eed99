/*
 * Runs once after the news area is first laid out. It records the area's height as slideHeight and
 * places newsLayout2 just below it. It sets newsHeightOffset to two title lines plus 10, so a line
 * height of 40 gives 90, and then asks the activity to adjust the news height. The listener
 * removes itself at the end, so later layout passes do not repeat this.
 */
package com.app.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ZZGX3 activity;

    NewsLayoutListener(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.slideHeight = activity.findViewById(R.id.layout_news).getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.newsLayout2.getLayoutParams();
        lp.topMargin = activity.slideHeight;
        activity.newsLayout2.setLayoutParams(lp);
        activity.newsCount++;
        TextView textView = (TextView)activity.newsLayout1.findViewById(R.id.news_title);//获取第一行的高度
        activity.newsHeightOffset = textView.getLineHeight()*2+10;//两行文字的高度+10
        // 调整新闻的高度
        activity.adjustNewsHeight();
        activity.findViewById(R.id.layout_news).getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
