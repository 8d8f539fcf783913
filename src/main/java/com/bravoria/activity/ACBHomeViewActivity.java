/*
 * Home feed screen with a swipeable gallery of slides shown as the header of its list.
 * feedDataReady splits the feed: items in the "featured" category go to the list through the base
 * class, and "slideshow" items, each with up to two related items, fill the gallery. A Handler
 * flings the gallery every SLIDE_TIMER ms. The timer is stopped on pause and on touch-down, and
 * restarted on resume, touch-up and each selection. When the selection reaches either end, the
 * slides are appended once more and the selection jumps, so the slideshow keeps scrolling. The
 * gallery, adapter and timer are created before super.onCreate is called.
 */
package com.bravoria.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.bravoria.R;
import com.bravoria.adapter.ACBHomeGalleryAdapter;
import com.bravoria.model.list.feed.ACBHomeFeedItem;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeed;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.view.LIGalleryView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ACBHomeViewActivity extends LIFeedViewActivity {

	private Runnable _autoRefresh;
	private Handler _handler;
	/**
	 * Sign applied to the automatic fling velocity; nothing here changes it.
	 */
	private int _slideOrientation = -1;
	private LIGalleryView _gallery;
	/**
	 * Fling speed in dp, converted to pixels for the screen density on each tick.
	 */
	private static final int GALLERY_FLING_VELOCITY = 766;
	/**
	 * Milliseconds between automatic slides.
	 */
	private static final int SLIDE_TIMER = 6000;
	private ACBHomeGalleryAdapter _galleryAdapter;
	private LayoutInflater _inflater;
	private WebView _webView;
	/**
	 * Null until the first non-empty feed arrives; the click listener builds its item array from
	 * it.
	 */
	private List<ACBHomeFeedItem> slideshowFeedItems;
	/**
	 * Number of slides in one copy; the end-of-gallery jumps use it as their target index.
	 */
	private int originalSize;
	/**
	 * True once a second copy of the slides has been appended; feedDataReady resets it.
	 */
	private boolean refillAdapter = false;
	private boolean loadAdversiting = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the slide timer each time the screen returns to the foreground.
		resetTimer();
	}

	@Override
	protected void onPause() {
		// The pending slide is removed before pausing, so none runs while the screen is in the
		// background.
		stopTimer();
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		_inflater = this.getLayoutInflater();
		_gallery = (LIGalleryView)_inflater.inflate(R.layout.acb_home_view_activity, null);
		_galleryAdapter = new ACBHomeGalleryAdapter(this);
		_galleryAdapter.setPagerHandler(this);
		_gallery.setAdapter(_galleryAdapter);
		_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				String viewName = null;
				// With no view name of its own, the slide opens with this activity's view.
				if(LIUtils.hasValue(_galleryAdapter.getItem(position).getMainItem().getViewName())){
					viewName = _galleryAdapter.getItem(position).getMainItem().getViewName();
				} else {
					viewName = ACBHomeViewActivity.this.getView();		
				}
				
				String source = null;
				// When the slide's main item has no source, its link URL is used.
				if(LIUtils.hasValue(_galleryAdapter.getItem(position).getMainItem().getSource())){
					source = _galleryAdapter.getItem(position).getMainItem().getSource();
				} else if(_galleryAdapter.getItem(position) instanceof ACBHomeFeedItem){
					source = _galleryAdapter.getItem(position).getMainItem().getLinkURL();
				} 
				
				String title = _galleryAdapter.getItem(position).getMainItem().getTitle();
				
				// The item array holds one copy of the slides, while the adapter can hold two
				// copies.
				List<LIListItem> itemList = new ArrayList<LIListItem>();
				for(ACBHomeFeedItem homeFeedItem : slideshowFeedItems){
					itemList.add(homeFeedItem.getMainItem());
				}
				
				LIListItem[] itemArray = itemList.toArray(new LIListItem[itemList.size()]);			
				
				// Positions in the second copy are mapped back to the first copy. Example: 5
				// slides and position 7 gives index 2.
				int i = position >= itemList.size() ? (position - itemList.size()) : position;
				ACBHomeViewActivity.this.openViewActivity(viewName, source, title, itemArray, i);
				
			}
		});
		_gallery.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    // Touch-down stops auto sliding and touch-up restarts the countdown; returning
			    // false leaves the touch to the gallery.
			    switch (event.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	stopTimer();
			        break;
			    case MotionEvent.ACTION_UP:
			    	resetTimer();
			        break;
				}
			    return false; // to allow normal functioning. i.e 'touch&hold' for context menu
			}
		});
		// Selection callbacks are reported only after a fling settles, not for each item passed
		// during it.
		_gallery.setCallbackDuringFling(false);
		_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 public synchronized void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				 
				 // Every selection, by the user or automatic, restarts the full countdown.
				 resetTimer();
				 
				 if(isReachedLastElement(position)){
					 refillAdapterWhenReachedLastElement();
				 }else if(isReachedFirstElement(position)){
					 refillAdapterWhenReachedFirstElement();
				 }
		        }

		        public void onNothingSelected(AdapterView<?> parent) {
		        }
		    });
		// Start a timer for auto sliding
		_handler = new Handler();
		_autoRefresh = new Runnable() {
		    public void run() {
		        if (_gallery != null) {
		    			// Example: at a density of 2.0, 766 dp gives 1532 px.
		    			int move = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_FLING_VELOCITY, ACBHomeViewActivity.this.getResources().getDisplayMetrics());
		    			// The speed times _slideOrientation is passed as the horizontal velocity,
		    			// with zero vertical velocity.
		    			_gallery.onSuperFling(null, null, _slideOrientation * move, 0);
		        }
		    }
		};
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
	}
	
	private boolean isReachedLastElement(int position){
		// Compares against the current adapter count, which doubles after the refill.
		return position == _gallery.getAdapter().getCount()-1;
	}
	
	private boolean isReachedFirstElement(int position){
		return position == 0;
	}
	
	private synchronized void refillAdapterWhenReachedFirstElement(){
		// The slides are appended only once; later arrivals at an end only move the selection.
		if(!refillAdapter){
			for(ACBHomeFeedItem item : slideshowFeedItems){
				_galleryAdapter.add(item);
			}
			refillAdapter = true;
		}
		// Index originalSize is the first slide of the second copy. Example: with 5 slides, index
		// 0 jumps to 5, which shows the same slide with neighbours on both sides.
		_gallery.setSelection(originalSize);
	}
	
	private synchronized void refillAdapterWhenReachedLastElement(){
		if(!refillAdapter){
			for(ACBHomeFeedItem item : slideshowFeedItems){
				_galleryAdapter.add(item);
			}
			refillAdapter = true;
		}
		// Index originalSize - 1 is the last slide of the first copy. Example: with 5 slides,
		// reaching index 9 jumps to 4, which shows the same slide.
		_gallery.setSelection(originalSize-1);
	}
	
	@Override
	public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {

		if(itemArray != null) {
			// The "view" attribute of the tapped item decides the target: "image" and "video" open
			// a single-item viewer, and any other value opens the given view without the media
			// items.
			LIFeedItem itemSelected = (LIFeedItem) itemArray[position];
			if(itemSelected != null){
				String viewType = itemSelected.getCustomItem().getAttribute("view");	
				// Without a "view" attribute, the arguments go through unchanged.
				if(LIUtils.hasValue(viewType)) {
					if(viewType.equals("image")){
						viewName = "showImageFeed";
						LIListItem[] newItemArray = new LIListItem[1];
						newItemArray[0] = itemSelected;
						itemArray = newItemArray;
						position = 0; //As self item is selected, set his position as 0
					} else if(viewType.equals("video")){
						viewName = "showMediaFeed";
						LIListItem[] newItemArray = new LIListItem[1];
						newItemArray[0] = itemSelected;
						itemArray = newItemArray;
						position = 0; //As self item is selected, set his position as 0
					} else {
						int mediaItems = 0;
						List<LIListItem> itemList = new ArrayList<LIListItem>();
						for(int i = 0; i < itemArray.length; i++){
							LIListItem item = itemArray[i];
							String vType = ((LIFeedItem)item).getCustomItem().getAttribute("view");
							if(!"image".equals(vType) && !"video".equals(vType)){
								itemList.add(item);
							} else {
								// Only media items before the tapped one shift its index. Example:
								// [news, image, news, video, news] with position 4 gives three
								// news items and position 4 - 2 = 2.
								if(i < position){
									mediaItems++;
								}
							}
						}
						
						itemArray = itemList.toArray(new LIListItem[itemList.size()]);	
						position = position - mediaItems;
					}
				}
			}
			
		} 
		
		super.openViewActivity(viewName, source, title, itemArray, position);

	}
	
	@Override
	protected void addChildView(View child){
		super.addChildView(child);
		// The gallery is added as a header that cannot be selected, after the base class has added
		// its child view.
		this.getListView().addHeaderView(_gallery, null, false);
	}

	@Override
	public void feedDataReady(LIFeed feed, URL url) {
		
		// A null or empty feed is reported through feedDataEmpty, and the gallery is left
		// unchanged.
		if(feed != null && feed.getFeedItems() != null && !feed.getFeedItems().isEmpty()){
			
			List<LIFeedItem> feeds = feed.getFeedItems();
			
			List<LIFeedItem> featuredFeedItems = findFeaturedFeedItems(feeds);
			
			// The list shows only featured items; feeds still refers to the list read before the
			// replacement, which the slideshow search below scans.
			feed.setFeedItems(featuredFeedItems);
			
			super.feedDataReady(feed, url);
			
			slideshowFeedItems = findSlideshowFeedItems(feeds);			
			originalSize = slideshowFeedItems.size();
			// Example: 5 slides gives selection 2.
			_gallery.setSelection(slideshowFeedItems.size() / 2);
			
			if(slideshowFeedItems != null && !slideshowFeedItems.isEmpty()){
				
				_galleryAdapter.clear();
				// The adapter holds one copy again, so the next end appends a second one.
				refillAdapter = false;
				
				for(ACBHomeFeedItem item : slideshowFeedItems){									
					_galleryAdapter.add(item);
				}
				
				_galleryAdapter.notifyDataSetChanged();
			}
		} else {
			feedDataEmpty();
		}
	}
	
	private List<ACBHomeFeedItem> findSlideshowFeedItems(List<LIFeedItem> feeds){
		
		List<ACBHomeFeedItem> slideshowFeedItems = new ArrayList<ACBHomeFeedItem>();
		
		for(LIFeedItem item : feeds){
			// Categories are compared after trimming, so " slideshow " also matches.
			if(LIUtils.hasValue(item.getCategory()) && item.getCategory().trim().equals("slideshow")){
				slideshowFeedItems.add(new ACBHomeFeedItem(item));
			}
		}
		
		for(ACBHomeFeedItem acbHomeFeedItem : slideshowFeedItems){
			for(LIFeedItem item : feeds){
				// A related item is any feed item whose category equals the slide's guid; only the
				// first two in feed order are kept.
				if(LIUtils.hasValue(item.getCategory()) && acbHomeFeedItem.getMainItem().getGuid().trim().equals(item.getCategory().trim())){
					if(acbHomeFeedItem.getRelatedItems().size() < 2){
						acbHomeFeedItem.addRelatedItem(item);
					}
				}
			}
		}
		
		return slideshowFeedItems;
	}
	
	private List<LIFeedItem> findFeaturedFeedItems(List<LIFeedItem> feeds){
		
		List<LIFeedItem> featuredFeedItems = new ArrayList<LIFeedItem>();
		
		for(LIFeedItem item : feeds){
			if(LIUtils.hasValue(item.getCategory()) && item.getCategory().trim().equals("featured")){
				featuredFeedItems.add(item);
			}
		}
		
		return featuredFeedItems;
	}

	
	/**
	 * removeCallbacks drops every pending slide first, so at most one slide is queued at a time.
	 */
	private void resetTimer() {
		stopTimer();
		startTimer();
	}

	private void startTimer() {
		_handler.postDelayed(_autoRefresh, SLIDE_TIMER);
	}

	private void stopTimer() {
		_handler.removeCallbacks(_autoRefresh);
	}
	
	public void setTitleViewHeight(int titleViewHeight){
		super.setTitleViewHeight(titleViewHeight);
	}
}
