/*
 * Shows a feed list with a season picker above it, and fills the feed source's {SEASON}
 * placeholder with the chosen season's starting year. onCreate builds the picker from getSeasons,
 * which also sets the default season. It then inserts the picker at the top of the root layout and
 * moves the last child below it. Each later pick stores the label's year and calls refresh, which
 * reads the rewritten source through getSource. Row taps open the detail view only for matches
 * that are not pending.
 */
package com.bravoria.activity.br;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.R;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

import java.util.Date;

public class ACBFeedBRCopaViewActivity extends LIFeedViewActivity {
	/**
	 * Regex for the literal text {SEASON}; the braces are escaped because replaceAll treats its
	 * first argument as a pattern.
	 */
	private static final String SEASON_MARK = "\\{SEASON\\}";
	public static final String TYPE = ".acb.activity.ACBFeedBRCopaViewActivity";
	private LayoutInflater _inflater;
	private Spinner _spinnerSeasonView;
	private String _season;
	private String _defaultSeason;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		_inflater = getLayoutInflater();
		
		_spinnerSeasonView = (Spinner) _inflater.inflate(
				R.layout.acb_feed_rc_seaons_view_activity, null);
		_spinnerSeasonView.setPromptId(R.string.season_spinner_prompt);
		
		_spinnerSeasonView
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first callback arrives while _season is still empty, so it only adopts the
				// default season and skips the reload; later picks parse the label and refresh.
				if (!LIUtils.hasValue(_season)) {
						_season = _defaultSeason;
				} else {
					// The label starts with the four-digit starting year
					_season = ((TextView) view).getText().toString().substring(0, 4);
					refresh();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		

		ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getSeasons());

		seasonAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_spinnerSeasonView.setAdapter(seasonAdapter);
		RelativeLayout.LayoutParams params =
		    new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
		_spinnerSeasonView.setLayoutParams(params);
		
		((RelativeLayout) getRootView()).addView(_spinnerSeasonView, 0);
		
		int childsRootView = ((RelativeLayout) getRootView()).getChildCount();
		
		if(childsRootView > 1) {
			RelativeLayout.LayoutParams lp =
			    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			lp.addRule(RelativeLayout.BELOW, _spinnerSeasonView.getId());
			// The root's last child, which is not the spinner at index 0 when there is more than
			// one child, is laid out beneath the spinner.
			View view = ((RelativeLayout) getRootView()).getChildAt(childsRootView - 1);
			view.setLayoutParams(lp);
		}
		

	}

	@Override
	public void openViewActivity(String viewName, String source, String title,
			LIListItem[] itemArray, int position) {

		LIFeedItem currentItem = (LIFeedItem) getAdapter().getItem(position);

		LIXMLNode customItem = currentItem.getCustomItem();
		// Items without a custom node, and those whose /match/status is "pending", are ignored and
		// open nothing.
		if (customItem != null) {
			String status = customItem.selectValue("/match/status");
			if (!"pending".equals(status)) {
				super.openViewActivity(viewName, source, title, itemArray,
						position);
			}
		}
	}
	
	

	@Override
	public String getSource() {
		String s = super.getSource();
		if(LIUtils.hasValue(s)) {
			// Before the first pick has set _season, the default season fills the placeholder.
			if (LIUtils.hasValue(_season)) {
				s = s.replaceAll(SEASON_MARK, _season);
			} else {
				s = s.replaceAll(SEASON_MARK, _defaultSeason);
			}
		}
		return s;
	}

	private String[] getSeasons() {

		String[] seasons = new String[80];
		int currentYear = Integer.parseInt(LIUtils.yearFromDate(new Date()));
		_defaultSeason = Integer.toString(currentYear - 1);
		for (int i = 0; i < seasons.length; i++) {
			// With current year Y, entry 0 reads "Y-1 - Y" and entry 79 reads "Y-80 - Y-79"; the
			// default season Y-1 equals the first four characters of entry 0, as the listener
			// parses them.
			seasons[i] = (currentYear - 1 - i) + " - " + (currentYear - i);
		}

		return seasons;
	}



}
