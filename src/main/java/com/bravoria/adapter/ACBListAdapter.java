/*
 * Feed list adapter that keeps the base row binding but replaces how the subtitle is drawn. The
 * subtitle joins the item's date string and duration string with " | ", first filling either
 * string on the item when it is missing. Every item is cast to LIFeedItem, so the list must hold
 * only feed items.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.bravoria.R;
import com.laviniainteractiva.aam.adapter.LIListAdapter;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBListAdapter extends LIListAdapter {

	public ACBListAdapter(Context context) {
		this(context, R.layout.acb_list_item);				
	}

	public ACBListAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	protected void drawSubtitle(ListCellView viewHolder, LIListItem item) {
		String subtitle = "";
		
		if (!isCellHideSubtitle()) {
			// The date string is formatted with LIUtils.stringFromDate and cached on the item, so
			// it is formatted only on the first bind.
			if (!LIUtils.hasValue(((LIFeedItem) item).getPubDateString()) && LIUtils.hasValue(((LIFeedItem) item).getPubDate())) {
				((LIFeedItem) item).setPubDateString(LIUtils.stringFromDate(((LIFeedItem) item).getPubDate()));
			}
			
			if(!LIUtils.hasValue(((LIFeedItem) item).getDurationString())) {
				((LIFeedItem) item).setDurationString(LIUtils.getTimeString(((LIFeedItem) item).getDuration()));
			}
			
			if (LIUtils.hasValue(((LIFeedItem) item).getPubDateString())) {
				subtitle = ((LIFeedItem) item).getPubDateString();
			}
			
			// With a duration of 0 or less only the date shows; with no date string but a positive
			// duration only the duration string shows.
			if (((LIFeedItem) item).getDuration() > 0) {
				
				if ("".equals(subtitle)) {
					subtitle = ((LIFeedItem) item).getDurationString();
				} else {
					subtitle = subtitle + " | " + ((LIFeedItem) item).getDurationString(); 
				}
			}

			viewHolder.subtitle.setText(subtitle);
			viewHolder.subtitle.setTextColor(getCellSubtitleColor());
			
			if (getCellSubtitleFontSize() > 0) {
				viewHolder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
			}
		} else {
			// When subtitles are hidden the view is set to GONE, and the text is left unchanged.
			viewHolder.subtitle.setVisibility(View.GONE);
		}
	}

}
