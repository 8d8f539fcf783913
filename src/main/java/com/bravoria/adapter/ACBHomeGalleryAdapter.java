/*
 * Adapts home feed items, each with a main item and a list of related items, into gallery cells.
 * getView shows the main item's image, or its thumbnail, over a fallback image, along with its
 * title and the titles of up to two related items as links. Tapping a link opens that related item
 * through the hosting ACBHomeViewActivity, passing the whole related list and the link's index.
 * getItemArray and getListItemArray expose the items, or only their main items, in adapter order.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.activity.ACBHomeViewActivity;
import com.bravoria.model.list.feed.ACBHomeFeedItem;
import com.laviniainteractiva.aam.adapter.LIAdapter;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.services.manager.LIResourceManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;
import com.laviniainteractiva.aam.view.LIImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ACBHomeGalleryAdapter extends LIAdapter<ACBHomeFeedItem> {
	
	private static final String TAG = "ACBHomeGalleryAdapter";
	/**
	 * Indexes into an item's related list for the first and second link.
	 */
	private static final int FIRST_RELATED_POSITION = 0;
	private static final int SECOND_RELATED_POSITION = 1;
	
	public ACBHomeGalleryAdapter(Context context) {
		this(context, R.layout.acb_home_gallery_item);
	}
	
	public ACBHomeGalleryAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ListCellView holder;
		
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater().inflate(getResource(), null);
			holder = new ListCellView();

			holder.thumbnail = (LIImageView) convertView.findViewById(R.id.acb_gallery_thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.acb_gallery_text);
			holder.link1Text = (TextView) convertView.findViewById(R.id.acb_gallery_link_1_text);
			holder.link2Text = (TextView) convertView.findViewById(R.id.acb_gallery_link_2_text);
			// Listeners are attached only when the view is inflated; they read the position each
			// bind stores in the link's tag.
			holder.link1Text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ACBHomeFeedItem acbHomeFeedItem = getItem((Integer) v.getTag());
					
					// Only emptiness is checked before reading the related item at index 0.
					if (acbHomeFeedItem != null && ! acbHomeFeedItem.getRelatedItems().isEmpty()){
						
						LIFeedItem currentItem = acbHomeFeedItem.getRelatedItems().get(FIRST_RELATED_POSITION);
						
						if (currentItem != null){
							String currentViewName;
							if (LIUtils.hasValue(currentItem.getViewName())){
								currentViewName = currentItem.getViewName();
							} else {
								// Related items without their own view name use the String
								// returned by the adapter's no-argument getView().
								currentViewName = getView();
							}
							String currentSource = currentItem.getSource();
							String currentTitle =  currentItem.getTitle();
							// The full related list is passed so the opened screen can move among
							// them, starting at index 0.
							LIListItem[] buffer = new LIListItem[acbHomeFeedItem.getRelatedItems().size()]; 
							LIListItem[] currentItemArray = acbHomeFeedItem.getRelatedItems().toArray(buffer);
							
							((ACBHomeViewActivity)getContext()).openViewActivity(currentViewName, currentSource, currentTitle, currentItemArray, FIRST_RELATED_POSITION);
						}
					}
					
				}
			});
			holder.link2Text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ACBHomeFeedItem acbHomeFeedItem = getItem((Integer) v.getTag());
					if ( acbHomeFeedItem!=null && !acbHomeFeedItem.getRelatedItems().isEmpty()){
						LIFeedItem currentItem = acbHomeFeedItem.getRelatedItems().get(SECOND_RELATED_POSITION);
						
						if (currentItem != null){
							String currentViewName;
							if (LIUtils.hasValue(currentItem.getViewName())){
								currentViewName = currentItem.getViewName();
							} else {
								currentViewName = getView();
							}
							
							String currentSource = currentItem.getSource();
							
							String currentTitle =  currentItem.getTitle();
							LIListItem[] buffer = new LIListItem[acbHomeFeedItem.getRelatedItems().size()]; 
							LIListItem[] currentItemArray = acbHomeFeedItem.getRelatedItems().toArray(buffer);
							
							((ACBHomeViewActivity)getContext()).openViewActivity(currentViewName, currentSource, currentTitle, currentItemArray, SECOND_RELATED_POSITION);
						}
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ListCellView) convertView.getTag();
		}
		// Set on every bind, including recycled rows, so a click always uses the position the row
		// currently shows.
		holder.link1Text.setTag(position);
		holder.link2Text.setTag(position);
		
		try {
			// The fallback is set first so it stays visible when there is no URL to load.
			holder.thumbnail.setDefaultImage(LIResourceManager.getImage(getContext(), "fallback_main"));
			
			if (getThumbnailContentMode() != null) {
				holder.thumbnail.setScaleType(getThumbnailContentMode());
			}
			
			if ( getItem(position)!=null && getItem(position).getMainItem()!=null) {
				
				// Prefers the full image, then the thumbnail; an empty string means no load is
				// started.
				String imageToShow = "";
				if (LIUtils.hasValue(getItem(position).getMainItem().getImage())) {
					imageToShow = getItem(position).getMainItem().getImage();
				} else if (LIUtils.hasValue(getItem(position).getMainItem().getThumbnail())) {
					imageToShow = getItem(position).getMainItem().getThumbnail();
				}
				
				if (LIUtils.hasValue(imageToShow)) {
					URL url = new URL(imageToShow);
					holder.thumbnail.loadImageFromURL(url);
				}
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		// Title and links are bound only when the main item has a title; otherwise only the title
		// is hidden.
		if ( getItem(position)!=null && getItem(position).getMainItem()!=null && LIUtils.hasValue(getItem(position).getMainItem().getTitle())) {
			
			holder.title.setText(getItem(position).getMainItem().getTitle());
			holder.title.setVisibility(View.VISIBLE);
			
			// Each link is visible only when its related item exists and has a title.
			if (!getItem(position).getRelatedItems().isEmpty() && getItem(position).getRelatedItems().size() > FIRST_RELATED_POSITION && LIUtils.hasValue(getItem(position).getRelatedItems().get(FIRST_RELATED_POSITION).getTitle())){
				holder.link1Text.setText(getItem(position).getRelatedItems().get(FIRST_RELATED_POSITION).getTitle());
				holder.link1Text.setVisibility(View.VISIBLE);
			} else {
				holder.link1Text.setVisibility(View.GONE);				
			}
			
			if (!getItem(position).getRelatedItems().isEmpty() && getItem(position).getRelatedItems().size() > SECOND_RELATED_POSITION && LIUtils.hasValue(getItem(position).getRelatedItems().get(SECOND_RELATED_POSITION).getTitle())){
				holder.link2Text.setText(getItem(position).getRelatedItems().get(SECOND_RELATED_POSITION).getTitle());
				holder.link2Text.setVisibility(View.VISIBLE);
			} else {
				holder.link2Text.setVisibility(View.GONE);
			}
		} else {
			holder.title.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public ACBHomeFeedItem[] getItemArray() {
		ACBHomeFeedItem[] result = new ACBHomeFeedItem[getCount()];
		for (int i = 0; i < getCount(); i++) {
			result[i] = getItem(i);
		}
		return result;
	}
	
	/**
	 * Result has getCount() entries, one main item per feed item, in the same order.
	 */
	public LIListItem[] getListItemArray() {
		List<LIListItem> items = new ArrayList<LIListItem>();
		ACBHomeFeedItem[] acbHomeFeeditems = getItemArray();
		for (int i = 0; i < acbHomeFeeditems.length; i++){
			items.add(acbHomeFeeditems[i].getMainItem());
		}
		LIListItem[] result = new LIListItem[getCount()];
		result = items.toArray(result);
		return result;
	}
	
	
	/**
	 * Child views are looked up only when a cell is inflated.
	 */
	static class ListCellView {
		public LIImageView thumbnail;
		public TextView title;
		public TextView link1Text;
		public TextView link2Text;
	}
	
}
