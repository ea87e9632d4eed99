/*
 * Keeps the pull-to-refresh mode and the header and footer labels of the map result list in step
 * with the scroll position and the current page. At the top, the header offers the previous page
 * unless the list is on the first page. At the bottom, the footer offers the next page unless the
 * list is on the last. In between, both directions are allowed. Labels show 1-based page numbers,
 * while page is 0-based.
 */
package com.sydario.view.app;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PageScrollListener implements AbsListView.OnScrollListener {

    final MapAroundShow show;

    PageScrollListener(final MapAroundShow listener) {
        show = listener;
    }

    // implements android.widget.AbsListView.OnScrollListener
    @Override
    public void onScrollStateChanged(
        final AbsListView view, final int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view,
						 final int firstVisibleItem,
						 final int visibleItemCount,
						 final int totalItemCount) {
        // The top check runs first, so a list that fits on one screen is handled only as being at
        // the top. On page 0 this turns pulling down off, and pulling up too unless more pages exist.
        if (firstVisibleItem == 0) {
            if (show.page == 0) {
                // more holds only when the whole list is visible and another page exists; a null
                // poiResult counts as no more pages.
                boolean more = visibleItemCount + firstVisibleItem == totalItemCount
                    && show.poiResult != null
                    && show.page < show.poiResult.getPageCount() - 1;
                show.listView.setMode(more
					? PullToRefreshBase.Mode.PULL_FROM_END
					: PullToRefreshBase.Mode.DISABLED);
                if (more) {
                    showNextPageLabels();
                }
                show.listView.getLoadingLayoutProxy(true, false)
					.setPullLabel("当前第1页，没有上一页了");
                show.listView.getLoadingLayoutProxy(true, false)
					.setRefreshingLabel("当前第1页，没有上一页了");
                show.listView.getLoadingLayoutProxy(true, false)
					.setReleaseLabel("当前第1页，没有上一页了");
            } else {
                show.listView.setMode(
					PullToRefreshBase.Mode.BOTH);
                // With page index 2 the header reads current page 3 and offers page 2, since the
                // 0-based index of the current page equals the 1-based number of the page before
                // it.
                show.listView.getLoadingLayoutProxy(true, false)
					.setPullLabel("当前第" + (show.page + 1) + "页，下拉加载第"
					   + show.page + "页");
                show.listView.getLoadingLayoutProxy(true, false)
					.setRefreshingLabel("正在加载...");
                show.listView.getLoadingLayoutProxy(true, false)
					.setReleaseLabel("松开加载第" + (show.page) + "页");
            }
        } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
            // At or past the last page index, all pulling is turned off and the footer names the
            // total page count; for example, 5 pages gives page 5 with no next page.
            if (show.page >= show.poiResult.getPageCount() - 1) {
                show.listView.setMode(
					PullToRefreshBase.Mode.DISABLED);
                String label = "当前第" + show.poiResult.getPageCount() + "页，没有下一页了";
                show.listView.getLoadingLayoutProxy(false, true)
					.setPullLabel(label);
                show.listView.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel(label);
                show.listView.getLoadingLayoutProxy(false, true)
					.setReleaseLabel(label);
            } else {
                show.listView.setMode(
					PullToRefreshBase.Mode.BOTH);
                showNextPageLabels();
            }
        } else {
            // Mid-list, both pull directions are enabled and the labels keep their last values.
            show.listView.setMode(
				PullToRefreshBase.Mode.BOTH);
        }
    }

    /** The footer's labels for pulling up to the next page. */
    private void showNextPageLabels() {
        // With page index 0 the footer reads current page 1 and offers page 2; the release label
        // names the same page + 2 number.
        show.listView.getLoadingLayoutProxy(false, true)
			.setPullLabel("当前第" + (show.page + 1) + "页，上拉加载第"
			   + (show.page + 2) + "页");
        show.listView.getLoadingLayoutProxy(false, true)
			.setRefreshingLabel("正在加载...");
        show.listView.getLoadingLayoutProxy(false, true)
			.setReleaseLabel("松开加载第" + (show.page + 2) + "页");
    }

}
