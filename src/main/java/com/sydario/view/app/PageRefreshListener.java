/*
 * Turns pull gestures on the result list into page changes for the map search: pulling down loads
 * the previous page and pulling up loads the next, each by re-running searchPoi with the stored
 * type and centre. At either end no search runs and the refresh indicator is stopped at once.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MapAroundShow show;

    PageRefreshListener(final MapAroundShow listener) {
        show = listener;
    }

            // implements
            // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
            @Override
            public void onPullDownToRefresh(
				final PullToRefreshBase refreshView) {
                // On page 0, pulling down only ends the refresh.
                if (show.page > 0) {
                    // page is above 0 here, so the clamp to 0 is only a guard; from page 3 the
                    // search runs for page 2.
                    show.page = show.page - 1;
                    if (show.page < 0)
                        show.page = 0;
                    show.searchPoi("",
						   show.poiType, show.searchCenter);
                } else {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
				final PullToRefreshBase refreshView) {
                // With a page count of 5, pages 0 to 3 can move up one; on page 4 the refresh just
                // ends.
                if (show.page < show.poiResult.getPageCount() - 1) {
                    show.page = show.page + 1;
                    if (show.page > show.poiResult.getPageCount() - 1)
                        show.page = show.poiResult.getPageCount() - 1;
                    show.searchPoi("",
						   show.poiType, show.searchCenter);
                } else {
                    refreshView.onRefreshComplete();
                }
            }

        }
