/*
 * Binds rows of a match list from the custom XML node each feed item carries, read by path such as
 * /match/status. getView reuses or builds a ListCellView holder, sizes the row, and uses the match
 * status to choose between showing both scores or a wildcard label. It then runs the fill helpers
 * for each team and decides on the accessory image. The helpers only set text, images and their
 * own visibility; score and wildcard visibility is decided in getView beforehand. Rows whose
 * custom node is null are sized and returned with nothing else changed, so a reused view keeps its
 * previous content.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.util.ACBUtils;
import com.laviniainteractiva.aam.adapter.LIListAdapter;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;
import com.laviniainteractiva.aam.view.LIImageView;

import java.net.MalformedURLException;
import java.net.URL;

public class ACBJVListAdapter extends LIListAdapter {

	private static final String TAG = "ACBJVListAdapter";

	/**
	 * Compared with the /match/status value; any other or missing status leaves the wildcard and
	 * score visibility as the reused row last had it.
	 */
	public static final String PENDING = "pending";
	public static final String PLAYING = "playing";
	public static final String FINISHED = "finished";
	
	public ACBJVListAdapter(Context context) {
		this(context, R.layout.acb_jv_list_item);
	}

	public ACBJVListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ListCellView viewHolder = null;
		
		// A view with no tag has no holder to reach its children, so it is inflated again;
		// inflating with a null parent is why the row's layout params are set explicitly just
		// below.
		if (convertView == null || convertView.getTag() == null) {
			view = getInflater().inflate(getResource(), null);
			viewHolder = new ListCellView();
			
			viewHolder.localImage = (LIImageView)view.findViewById(R.id.list_item_localImage);
			viewHolder.localTitle = (TextView) view.findViewById(R.id.list_item_localTitle);
			viewHolder.localSubtitle = (TextView) view.findViewById(R.id.list_item_localSubtitle);
			viewHolder.localResult = (TextView) view.findViewById(R.id.list_item_localResult);

			viewHolder.visitorImage = (LIImageView)view.findViewById(R.id.list_item_visitorImage);
			viewHolder.visitorTitle = (TextView) view.findViewById(R.id.list_item_visitorTitle);
			viewHolder.visitorSubtitle = (TextView) view.findViewById(R.id.list_item_visitorSubtitle);
			viewHolder.visitorResult = (TextView) view.findViewById(R.id.list_item_visitorResult);
			viewHolder.wildCard = (TextView) view.findViewById(R.id.list_item_wildcard);	
			
			viewHolder.accessoryImage = (ImageView) view.findViewById(R.id.list_item_accessory_image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ListCellView) convertView.getTag();
			view = convertView;
		}

		// Row height is getCellHeight in dp converted to pixels and truncated, e.g. 60 dp at
		// density 1.5 gives 90 px.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCellHeight(), getContext().getResources().getDisplayMetrics())));

		// Every item must be an LIFeedItem or this cast throws ClassCastException.
		LIXMLNode params = ((LIFeedItem) getItem(position)).getCustomItem();

		if(null != params) {
			
			String matchStatus = params.selectValue("/match/status");
			
			// A playing match shows both live scores and hides the wildcard label.
			if(PLAYING.equals(matchStatus)){
				viewHolder.wildCard.setVisibility(View.GONE);
				viewHolder.localResult.setVisibility(View.VISIBLE);
				viewHolder.visitorResult.setVisibility(View.VISIBLE);
			}
			else if(PENDING.equals(matchStatus) || FINISHED.equals(matchStatus)){
				
				viewHolder.wildCard.setVisibility(View.VISIBLE);
				// Finished rows show the showMatch string; pending rows show the item's pubDate as
				// two-digit day, month and year followed by 24-hour time.
				viewHolder.wildCard.setText(FINISHED.equals(matchStatus) ? this.getContext().getResources().getString(R.string.showMatch) : ACBUtils.stringFromDateFormat(((LIFeedItem) this.getItem(position)).getPubDate(), "dd/MM/yy HH:mm"));
				viewHolder.wildCard.setTextColor(getCellTitleColor());
				viewHolder.wildCard.setBackgroundResource(FINISHED.equals(matchStatus) ? R.drawable.bg_resultados_finished : R.drawable.bg_resultados_pending);

				viewHolder.localResult.setVisibility(View.GONE);
				viewHolder.visitorResult.setVisibility(View.GONE);
				
			}
			
			// The helpers run after score visibility is decided, because fillLocalResult and
			// fillVisitorResult set only text and colour.
			fillLocalImage(viewHolder, params);
			fillLocalTitle(viewHolder, (LIFeedItem) this.getItem(position));
			fillLocalSubtitle(viewHolder, params);
			fillLocalResult(viewHolder, params); 
			
			fillVisitorImage(viewHolder, params);
			// The status is passed through because the visitor title line shows the minute, the
			// round or nothing depending on it.
			fillVisitorTitle(viewHolder, params, matchStatus);
			fillVisitorSubtitle(viewHolder, params);
			fillVisitorResult(viewHolder, params); 
			
			view.setBackgroundDrawable(this.getContext().getResources().getDrawable( R.drawable.acb_list_background));
			
			// The accessory image is hidden only for pending matches or when none is configured;
			// playing, finished, unknown and missing statuses all show it.
			if (null != getCellAccessoryImage() && !PENDING.equals(matchStatus)) {
				viewHolder.accessoryImage.setVisibility(View.VISIBLE);
				viewHolder.accessoryImage.setImageDrawable(getCellAccessoryImage());
			}
			else{
				viewHolder.accessoryImage.setVisibility(View.GONE);
			}
		}

		return view;
	}
	
	/**
	 * The score is written when present; otherwise the view is cleared.
	 */
	private void fillLocalResult(ListCellView viewHolder, LIXMLNode params) {

		String result = params.selectValue("/match/localteam/points");

		if (LIUtils.hasValue(result)) {
			viewHolder.localResult.setTextColor(getCellTitleColor());
			viewHolder.localResult.setText(result);
		} else {
			// Reused holders would otherwise keep the previous row's score.
			viewHolder.localResult.setText(null);
		}
	}
	
	/**
	 * Visitor counterpart of fillLocalResult, reading /match/visitorteam/points; visibility stays
	 * as getView set it.
	 */
	private void fillVisitorResult(ListCellView viewHolder, LIXMLNode params) {

		String result = params.selectValue("/match/visitorteam/points");
		
		if (LIUtils.hasValue(result)) {
			viewHolder.visitorResult.setTextColor(getCellTitleColor());
			viewHolder.visitorResult.setText(result);
		} else {
			viewHolder.visitorResult.setText(null);
		}	

	}

	/**
	 * A missing team name hides the view; a present name shows it with the title colour and, if
	 * positive, the title font size in dp.
	 */
	private void fillLocalSubtitle(ListCellView viewHolder, LIXMLNode params) {
		String subtitle = params.selectValue("/match/localteam/name");

		if (LIUtils.hasValue(subtitle)) {
			viewHolder.localSubtitle.setText(subtitle);
			viewHolder.localSubtitle.setVisibility(View.VISIBLE);
			viewHolder.localSubtitle.setTextColor(getCellTitleColor());
			
			if (getCellTitleFontSize() > 0) {
				viewHolder.localSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
		} else {
			viewHolder.localSubtitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Visitor counterpart of fillLocalSubtitle; setting VISIBLE on each present name undoes a GONE
	 * left on a reused row by an earlier missing name.
	 */
	private void fillVisitorSubtitle(ListCellView viewHolder, LIXMLNode params) {
		String subtitle = params.selectValue("/match/visitorteam/name");

		if (LIUtils.hasValue(subtitle)) {
			viewHolder.visitorSubtitle.setText(subtitle);
			viewHolder.visitorSubtitle.setVisibility(View.VISIBLE);
			viewHolder.visitorSubtitle.setTextColor(getCellTitleColor());
			
			if (getCellTitleFontSize() > 0) {
				viewHolder.visitorSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
		} else {
			viewHolder.visitorSubtitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the date line from the feed item: with a date string and a duration above 0 the text
	 * is the date string, " | ", then the duration string; with no date it is the duration string
	 * alone; with a duration of 0 or less it is the date string alone, or empty.
	 */
	private void fillLocalTitle(ListCellView viewHolder, LIFeedItem item) {

		String subtitle = "";
		
		if (!isCellHideSubtitle()) {
			// The short date string is formatted once and written back into the item, so later
			// binds of the same item reuse it.
			if (!LIUtils.hasValue(item.getPubDateString()) && LIUtils.hasValue(item.getPubDate())) {
				item.setPubDateString(ACBUtils.shortStringFromDate(item.getPubDate()));
			}
			
			// The duration string is cached even for a duration of 0, but it is displayed only
			// when the duration is positive.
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

			viewHolder.localTitle.setText(subtitle);
			viewHolder.localTitle.setTextColor(getCellSubtitleColor());
			
			if (getCellSubtitleFontSize() > 0) {
				viewHolder.localTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
			}
		} else {
			viewHolder.localTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Playing matches show "Min. " plus /match/time and finished ones "Jornada: " plus
	 * /match/round, in the subtitle colour with the title font size; pending or other statuses, or
	 * a missing value, hide the line.
	 */
	private void fillVisitorTitle(ListCellView viewHolder, LIXMLNode params, String status) {

		String subtitle = "";
		
		if(PLAYING.equals(status)){
			subtitle = params.selectValue("/match/time");
			if (LIUtils.hasValue(subtitle)) {
				viewHolder.visitorTitle.setText("Min. " + subtitle);
				
				viewHolder.visitorTitle.setTextColor(getCellSubtitleColor());
				
				if (getCellTitleFontSize() > 0) {
					viewHolder.visitorTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
				}
				viewHolder.visitorTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.visitorTitle.setVisibility(View.GONE);
			}			
		}
		else if(FINISHED.equals(status)){

			subtitle = params.selectValue("/match/round");
			if (LIUtils.hasValue(subtitle)) {
				viewHolder.visitorTitle.setText("Jornada: " + subtitle);
				
				viewHolder.visitorTitle.setTextColor(getCellSubtitleColor());
				
				if (getCellTitleFontSize() > 0) {
					viewHolder.visitorTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
				}
				viewHolder.visitorTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.visitorTitle.setVisibility(View.GONE);
			}
			
		}
		else{
			viewHolder.visitorTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * When thumbnails are enabled and an image path exists, sizes the view from the configured dp
	 * width and height, sets the default image and scale type, then starts loading from the URL.
	 */
	private void fillLocalImage(ListCellView viewHolder, LIXMLNode params) {
		String image = params.selectValue("/match/localteam/image");

		if (isShowThumbnail() && LIUtils.hasValue(image)) {
			viewHolder.localImage.setVisibility(View.VISIBLE);
			try {
				// Assumes the image sits in a RelativeLayout; any other parent throws
				// ClassCastException, which is not caught here.
				RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) viewHolder.localImage.getLayoutParams();
				lparams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getThumbnailSizeWidth(), getContext().getResources().getDisplayMetrics());
				lparams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getThumbnailSizeHeight(), getContext().getResources().getDisplayMetrics());
				viewHolder.localImage.setLayoutParams(lparams);
				viewHolder.localImage.setDefaultImage(getDefaultThumbnail());
				
				if(null != getThumbnailContentMode()) {
					viewHolder.localImage.setScaleType(getThumbnailContentMode());
				}
				
				URL url = new URL(image);
				viewHolder.localImage.loadImageFromURL(url);
				
			} catch (MalformedURLException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		} else {
			viewHolder.localImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Visitor counterpart of fillLocalImage, reading /match/visitorteam/image.
	 */
	private void fillVisitorImage(ListCellView viewHolder, LIXMLNode params) {
		String image = params.selectValue("/match/visitorteam/image");

		if (isShowThumbnail() && LIUtils.hasValue(image)) {
			viewHolder.visitorImage.setVisibility(View.VISIBLE);
			try {
				RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) viewHolder.visitorImage.getLayoutParams();
				lparams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getThumbnailSizeWidth(), getContext().getResources().getDisplayMetrics());
				lparams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getThumbnailSizeHeight(), getContext().getResources().getDisplayMetrics());
				viewHolder.visitorImage.setLayoutParams(lparams);
				viewHolder.visitorImage.setDefaultImage(getDefaultThumbnail());
				
				if(null != getThumbnailContentMode()) {
					viewHolder.visitorImage.setScaleType(getThumbnailContentMode());
				}
				
				URL url = new URL(image);
				viewHolder.visitorImage.loadImageFromURL(url);
				
			} catch (MalformedURLException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		} else {
			viewHolder.visitorImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holder stored as the row's tag so each row's child views are looked up only once, when it is
	 * inflated.
	 */
	static class ListCellView {
		LIImageView localImage;
		TextView localTitle;
		TextView localSubtitle;
		TextView localResult;

		LIImageView visitorImage;
		TextView visitorTitle;
		TextView visitorSubtitle;
		TextView visitorResult;
		
		TextView wildCard;
		
		BitmapDrawable backgroundImage;
		int backgroundColor;

		ImageView accessoryImage;
	}
}
