/*
 * Stand-in for the framework's list adapter (com.laviniainteractiva.aam can't be had): rows with a
 * title, a subtitle and a thumbnail, styled by the cell settings of the view definition.
 */
package com.laviniainteractiva.aam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.services.manager.LIResourceManager;
import com.laviniainteractiva.aam.util.Log;
import com.laviniainteractiva.aam.view.LIImageView;

import java.net.MalformedURLException;
import java.net.URL;

public class LIListAdapter extends LIAdapter<LIListItem> {

	private static final String TAG = "LIListAdapter";

	public LIListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListCellView holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater().inflate(getResource(), null);
			holder = new ListCellView();
			holder.title = (TextView) findView(convertView, "list_item_title");
			holder.subtitle = (TextView) findView(convertView, "list_item_subtitle");
			holder.thumbnail = (LIImageView) findView(convertView, "list_item_thumbnail");
			convertView.setTag(holder);
		} else {
			holder = (ListCellView) convertView.getTag();
		}
		LIListItem item = getItem(position);
		holder.title.setText(item.getTitle());
		holder.title.setTextColor(getCellTitleColor());
		if (getCellTitleFontSize() > 0) {
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
		}
		drawSubtitle(holder, item);
		holder.thumbnail.setVisibility(isShowThumbnail() ? View.VISIBLE : View.GONE);
		if (isShowThumbnail()) {
			holder.thumbnail.setDefaultImage(getDefaultThumbnail());
			try {
				holder.thumbnail.loadImageFromURL(new URL((String) item.getAttributes().get("thumbnail")));
			} catch (MalformedURLException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return convertView;
	}

	private View findView(View row, String name) {
		return row.findViewById(getContext().getResources().getIdentifier(name, "id", getContext().getPackageName()));
	}

	protected void drawSubtitle(ListCellView viewHolder, LIListItem item) {
		viewHolder.subtitle.setText(item.getSubtitle());
	}

	private int getInt(String name, int defaultValue) {
		String value = getSetting(name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	private int getColor(String name, int defaultColor) {
		String value = getSetting(name);
		return value == null ? defaultColor : Color.parseColor(value);
	}

	protected int getCellTitleColor() {
		return getColor("cellTitleColor", Color.BLACK);
	}

	protected int getCellTitleFontSize() {
		return getInt("cellTitleFontSize", 0);
	}

	protected int getCellSubtitleColor() {
		return getColor("cellSubtitleColor", Color.DKGRAY);
	}

	protected int getCellSubtitleFontSize() {
		return getInt("cellSubtitleFontSize", 0);
	}

	protected boolean isCellHideSubtitle() {
		return Boolean.parseBoolean(getSetting("cellHideSubtitle"));
	}

	protected Drawable getCellAccessoryImage() {
		return LIResourceManager.getImage(getContext(), getSetting("cellAccessoryImage"));
	}

	protected int getCellHeight() {
		return getInt("cellHeight", 60);
	}

	protected boolean isShowThumbnail() {
		return Boolean.parseBoolean(getSetting("showThumbnail"));
	}

	protected int getThumbnailSizeWidth() {
		return getInt("thumbnailWidth", 48);
	}

	protected int getThumbnailSizeHeight() {
		return getInt("thumbnailHeight", 48);
	}

	protected Drawable getDefaultThumbnail() {
		return LIResourceManager.getImage(getContext(), getSetting("defaultThumbnail"));
	}

	protected static class ListCellView {
		public TextView title;
		public TextView subtitle;
		public LIImageView thumbnail;
	}
}
