/*
 * Pages through channel pages by finger drag, using two HCRelativeLayout2 views in turn. One view
 * is visible at leftMargin 0 and the other is parked a page width away. onTouch passes raw X
 * positions to onDragMove, which slides both views by each move's delta. It also passes them to
 * onDragEnd, which snaps back or, after a drag of at least half the width, swaps the views' roles
 * and steps currentPage modulo pageCount. On a switch the old view is stopped and the new one is
 * given page data and started. setLayouts must fill both slots before setData, and pageWidth comes
 * from onSizeChanged.
 */
package com.lorviren.view.app.hic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 横向滑动组件
 */
public class HCHorizontalScrollView extends RelativeLayout implements View.OnTouchListener{
	public HCHorizontalScrollView(Context context) {
		super(context);
		initLayouts();
	}

	public HCHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayouts();
	}

	public HCHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initLayouts();
	}

	/**
	 * Set from the view width in onSizeChanged; zero before the first layout.
	 */
	int pageWidth;
	float lastX;
	float downX;
	int currentPage;
	int pageCount;
	/**
	 * Worked out as currentPage + channelBase; base 1 on page 2 gives 3.
	 */
	int lastChannel;
	int channelsPerPage;
	int channelBase;
	int streamType;//码流类型(0:主码流;1:子码流)
	String deviceName;
	/**
	 * Two view slots; currentIndex is the slot currently on screen.
	 */
	HCRelativeLayout2[] pages;
	int currentIndex = 0;
	int viewCount=2;
	
    public void initLayouts(){
    	pages = new HCRelativeLayout2[viewCount];
    	currentIndex = 0;
    	setOnTouchListener(this);
    }

    /**
     * Resets currentIndex to 0, so layout1 becomes the visible view.
     */
    public void setLayouts(int index,HCRelativeLayout2 layout1,HCRelativeLayout2 layout2){
    	currentIndex = 0;
    	pages[0] = layout1;
    	pages[1] = layout2;
    }
    
    /**
     * Stops the page that was playing before the fields change, then loads and starts the new one.
     */
    public void setData(int pageIndex,String deviceName,int channelBase,int pageCount,int channelsPerPage,int streamType){
		releaseCurrentPage();
		currentPage = pageIndex;
		this.channelBase = channelBase;
		this.lastChannel = this.currentPage+this.channelBase;
		this.pageCount = pageCount;
		this.channelsPerPage = channelsPerPage;
		this.streamType = streamType;
		this.deviceName = deviceName;
		
		refreshCurrentPage();
    }
    public void refreshCurrentPage(){
    	// The channel follows the page shown (a swipe changes currentPage).
    	this.lastChannel = this.currentPage+this.channelBase;
    	HCRelativeLayout2 page = pages[currentIndex];
		// The second argument is channelBase + pageCount; base 1 with 4 pages passes 5.
		page.setPageData(currentPage, channelBase+pageCount, deviceName,channelsPerPage,lastChannel,streamType);
		page.startPlay();
    }
    
    public void releaseCurrentPage(){
    	releasePage(currentIndex,currentPage);
    }
    
    /**
     * The first argument selects the view slot in pages.
     */
    public void releasePage(int pageIndex, int viewIndex){
    	HCRelativeLayout2 page = pages[pageIndex];
		page.stopPlay();
    }
   
   public void onPageSwitched(int pageIndex){
	   refreshCurrentPage();
   }
   
	public void onDragMove(float curX){
		// The delta is truncated to int, and lastX moves by that truncated amount, so leftover
		// fractions carry into the next move.
		int offset = (int)(curX - lastX);
		lastX += offset;
		
		int pageIndex = currentIndex;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pages[pageIndex].getLayoutParams();                    
        params.leftMargin += offset;
        pages[pageIndex].setLayoutParams(params);
        
        // -1 means none, 1 means left, 2 means right. A direction is set only once the dragged
        // view's left margin leaves 0; the side it is on gives the direction.
        int direction = -1;
        if(params.leftMargin != 0){
            if(params.leftMargin<0){//向左滑动
            	direction = 1;
            }else{//向右滑动
            	direction = 2;
            }
        }
        
   	 	// When a direction first appears or flips, the other view is placed one width on the far
   	 	// side. It then moves by the same offset, so both slide together. With width 1080 and a 30
   	 	// px left drag, the visible view goes to -30 and the other to 1050.
   	 	params = (RelativeLayout.LayoutParams)pages[(pageIndex+1)%viewCount].getLayoutParams();
   	 	if(direction>0 && direction != lastDirection){
   	 		lastDirection = direction;
            if(direction == 1){//向左滑动
            	params.leftMargin = pageWidth;
            }else{//向右滑动
            	params.leftMargin = -pageWidth;
            }
            
   	 	}
   	 	
   	 	int nextIndex = (pageIndex+1)%viewCount;
        params.leftMargin += offset;
        pages[nextIndex].setLayoutParams(params);
	}
    
	public void onDragEnd(float curX){
		int cpage = 0;
		int cindex = 0;
		
		float offset = curX - downX;
		float absOffset = Math.abs(offset);	
		boolean switchPage = false;
		
		cindex = currentIndex;
		cpage = currentPage;
		
        // The threshold uses integer half width and total distance from the down point; width 1080
        // needs 540 px.
        if(absOffset >= pageWidth/2){
	        if(offset<0){//向左滑动
	        	// A left drag steps the page backward with wraparound: page 0 of 4 becomes 3. With
	        	// two slots, -1 and +1 pick the same other slot.
	        	currentIndex = (currentIndex-1+viewCount)%viewCount;
	        	currentPage = (currentPage-1+pageCount)%pageCount;
	            switchPage = true;            	
	        }else{//向右滑动
	        	currentIndex = (currentIndex+1)%viewCount;
	        	currentPage = (currentPage+1)%pageCount;
	        	switchPage = true;
	        }
        }
        
        // After a switch the view leaving is the old visible one; otherwise it is the parked one.
        // It goes one width to the left after a left drag and to the right otherwise, including
        // zero offset.
        int pageIndex = switchPage ? cindex : (cindex+1)%viewCount;
        RelativeLayout.LayoutParams outPageParams = (RelativeLayout.LayoutParams)pages[pageIndex].getLayoutParams();
        outPageParams.leftMargin = (offset<0 ? -1 : 1)*pageWidth;
        pages[pageIndex].setLayoutParams(outPageParams);
        
        pageIndex = currentIndex;
        RelativeLayout.LayoutParams curPageParams = (RelativeLayout.LayoutParams)pages[pageIndex].getLayoutParams();
        // The view now on screen, new or unchanged, snaps back to margin 0.
        curPageParams.leftMargin = 0;
        pages[pageIndex].setLayoutParams(curPageParams);
        
        if(switchPage){
        	// The old page is stopped before the new page is loaded and started.
        	releasePage(cindex,cpage);
            onPageSwitched(currentPage);
        }
	}
	int lastDirection = -1;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		pageWidth = w;
	}

	@Override
  	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downX keeps the gesture start for the total distance in onDragEnd; lastX tracks the
			// per-move delta.
			lastDirection = -1;
			downX = lastX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			onDragMove(event.getRawX());
			break;
		case MotionEvent.ACTION_CANCEL:
		// Cancel is handled like up, so an interrupted gesture still settles the views.
		case MotionEvent.ACTION_UP:
			onDragEnd(event.getRawX());
			lastDirection = -1;
			break;
		default:
			break;
		}
		// Returning true consumes the event, so move and up events keep reaching this listener.
		return true;
	}
	
}
