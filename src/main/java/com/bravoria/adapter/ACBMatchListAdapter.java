/*
 * Binds compact match rows from the custom XML node on each feed item. getView reuses or builds a
 * ListCellView holder and sizes the row. The fill helpers then write the date line, both team
 * names and both scores, and the match status decides only whether the accessory image appears.
 * Missing points show as "0" rather than being hidden. Rows without a custom node have their five
 * texts cleared instead.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.util.ACBUtils;
import com.laviniainteractiva.aam.adapter.LIListAdapter;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBMatchListAdapter extends LIListAdapter {

	private static final String TAG = "ACBMatchListAdapter";

	/**
	 * Only PENDING is compared in this adapter; the other two values are not used here.
	 */
	public static final String PENDING = "pending";
	public static final String PLAYING = "playing";
	public static final String FINISHED = "finished";
	
	public ACBMatchListAdapter(Context context) {
		this(context, R.layout.acb_list_matchitem);
	}

	public ACBMatchListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ListCellView viewHolder = null;
		
		// A view with no tag has no holder, so it is inflated again and its children looked up
		// once before being stored in the tag.
		if (convertView == null || convertView.getTag() == null) {
			view = getInflater().inflate(getResource(), null);
			viewHolder = new ListCellView();
			
			viewHolder.localMatchDate = (TextView) view.findViewById(R.id.list_item_localMatchDate);
			viewHolder.localTeamName = (TextView) view.findViewById(R.id.list_item_localTeamName);
			viewHolder.localResult = (TextView) view.findViewById(R.id.list_item_localResult);
			viewHolder.visitorTeamName = (TextView) view.findViewById(R.id.list_item_visitorTeamName);
			viewHolder.visitorResult = (TextView) view.findViewById(R.id.list_item_visitorResult);
			
			viewHolder.accessoryImage = (ImageView) view.findViewById(R.id.list_item_accessory_image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ListCellView) convertView.getTag();
			view = convertView;
		}

		// Height is getCellHeight in dp converted to pixels, e.g. 50 dp at density 2.0 gives 100
		// px.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCellHeight(), getContext().getResources().getDisplayMetrics())));

		// Items must be LIFeedItems. A null custom node returns the sized row with its texts cleared.
		LIXMLNode params = ((LIFeedItem) getItem(position)).getCustomItem();

		if(null != params) {
			
			String matchStatus = params.selectValue("/match/status");
			
			fillLocalTitle(viewHolder, (LIFeedItem) this.getItem(position));
			fillLocalSubtitle(viewHolder, params);
			fillLocalResult(viewHolder, params); 
			
			fillVisitorSubtitle(viewHolder, params);
			fillVisitorResult(viewHolder, params); 
			
			view.setBackgroundDrawable(this.getContext().getResources().getDrawable( R.drawable.acb_list_background));
			
			// Any status other than pending, including a missing one, shows the configured
			// accessory image.
			if (null != getCellAccessoryImage() && !PENDING.equals(matchStatus)) {
				viewHolder.accessoryImage.setVisibility(View.VISIBLE);
				viewHolder.accessoryImage.setImageDrawable(getCellAccessoryImage());
			}
			else{
				viewHolder.accessoryImage.setVisibility(View.GONE);
			}
		} else {
			// Only texts are cleared; visibilities and the accessory image keep whatever the
			// reused row last had.
			viewHolder.localMatchDate.setText(null);
			viewHolder.localTeamName.setText(null);
			viewHolder.localResult.setText(null);
			viewHolder.visitorTeamName.setText(null);
			viewHolder.visitorResult.setText(null);
		}

		return view;
	}
	
	/**
	 * A missing score becomes "0", so a match with no points for either team reads 0 and 0.
	 */
	private void fillLocalResult(ListCellView viewHolder, LIXMLNode params) {

		String result = params.selectValue("/match/localteam/points");

		if(!LIUtils.hasValue(result)){
			result = "0";
		} 
		
		viewHolder.localResult.setTextColor(getCellTitleColor());
		viewHolder.localResult.setText(result);			
	}
	
	private void fillVisitorResult(ListCellView viewHolder, LIXMLNode params) {

		String result = params.selectValue("/match/visitorteam/points");
		
		if(!LIUtils.hasValue(result)){
			result = "0";
		} 
		
		viewHolder.visitorResult.setTextColor(getCellTitleColor());
		viewHolder.visitorResult.setText(result);
	}

	/**
	 * Missing names hide the view; present names set VISIBLE again, so a reused row recovers from
	 * an earlier GONE.
	 */
	private void fillLocalSubtitle(ListCellView viewHolder, LIXMLNode params) {
		String subtitle = params.selectValue("/match/localteam/name");

		if (LIUtils.hasValue(subtitle)) {
			viewHolder.localTeamName.setText(subtitle);
			viewHolder.localTeamName.setVisibility(View.VISIBLE);
			viewHolder.localTeamName.setTextColor(getCellTitleColor());
			
			if (getCellTitleFontSize() > 0) {
				viewHolder.localTeamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
		} else {
			viewHolder.localTeamName.setVisibility(View.GONE);
		}
	}
	
	private void fillVisitorSubtitle(ListCellView viewHolder, LIXMLNode params) {
		String subtitle = params.selectValue("/match/visitorteam/name");

		if (LIUtils.hasValue(subtitle)) {
			viewHolder.visitorTeamName.setText(subtitle);
			viewHolder.visitorTeamName.setVisibility(View.VISIBLE);
			viewHolder.visitorTeamName.setTextColor(getCellTitleColor());
			
			if (getCellTitleFontSize() > 0) {
				viewHolder.visitorTeamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
		} else {
			viewHolder.visitorTeamName.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the date line into localMatchDate: date string and duration string joined by " | ",
	 * either one alone when the other is absent; both strings are cached on the item.
	 */
	private void fillLocalTitle(ListCellView viewHolder, LIFeedItem item) {

		String subtitle = "";
		
		if (!isCellHideSubtitle()) {
			if (!LIUtils.hasValue(item.getPubDateString()) && LIUtils.hasValue(item.getPubDate())) {
				item.setPubDateString(ACBUtils.shortStringFromDate(item.getPubDate()));
			}
			
			if(!LIUtils.hasValue(item.getDurationString())) {
				item.setDurationString(LIUtils.getTimeString(item.getDuration()));
			}
			
			if (LIUtils.hasValue(item.getPubDateString())) {
				subtitle = item.getPubDateString();
			}
			
			if (item.getDuration() > 0) {
				
				if ("".equals(subtitle)) {
					subtitle = item.getDurationString();
				} else {
					subtitle = subtitle + " | " + item.getDurationString(); 
				}
			}

			viewHolder.localMatchDate.setText(subtitle);
			viewHolder.localMatchDate.setTextColor(getCellSubtitleColor());
			
			if (getCellSubtitleFontSize() > 0) {
				viewHolder.localMatchDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
			}
		} else {
			viewHolder.localMatchDate.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holder stored as the row's tag so findViewById runs only when a row is first inflated.
	 */
	static class ListCellView {
		TextView localMatchDate;
		TextView localTeamName;
		TextView localResult;

		TextView visitorTeamName;
		TextView visitorResult;
		
		BitmapDrawable backgroundImage;
		int backgroundColor;

		ImageView accessoryImage;
	}
}
