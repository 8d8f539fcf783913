/*
 * Shows a feed list filtered by a season picker and a team picker, and fills the feed source's
 * {SEASON} and {TEAM} placeholders with the choices. onCreate builds the season labels first,
 * because initTeams needs the default season, then fetches the team map for that season and fills
 * the team picker. Picking a new season reloads that season's teams, resets the team to the prompt
 * entry and refreshes; picking a team refreshes with its mapped value. Both pickers sit at the top
 * of the root layout, and the last child is placed beneath them.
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
import com.bravoria.model.list.ACBTeamXML;
import com.bravoria.services.provider.xml.ACBTeamParser;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.services.manager.LIReachabilityManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ACBFeedBRLigaViewActivity extends LIFeedViewActivity {
	private static final String SEASON_MARK = "\\{SEASON\\}";
	private static final String TEAM_MARK = "\\{TEAM\\}";
	/**
	 * Value stored under the prompt entry, which the feed URL receives when no specific team is
	 * chosen.
	 */
	private static final String ALL_TEAMS = "ALL";
	public static final String TYPE = ".acb.activity.ACBFeedBRLigaViewActivity";
	private LayoutInflater _inflater;
	private Spinner _spinnerSeasonView;
	private Spinner _spinnerTeamView;
	private String _currentSeason;
	private String _defaultSeason;
	private String _defaultTeam;
	private String[] _seasonsLabel;
	private String[] _teamsLabel;
	private String _currentTeam;
	/**
	 * Maps each team label to the value put in the URL; initTeams rebuilds it as a LinkedHashMap
	 * so the prompt label stays first.
	 */
	private Map<String, String> _teams;

	private ArrayAdapter<String> teamAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		_inflater = getLayoutInflater();

		_spinnerSeasonView = (Spinner) _inflater.inflate(
				R.layout.acb_feed_rc_seaons_view_activity, null);
		_spinnerSeasonView.setPromptId(R.string.season_spinner_prompt);

		_spinnerSeasonView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// As in the team picker, the first callback only adopts the default; later
						// picks reload teams before refresh so getSource sees the new season's
						// default team.
						if (!LIUtils.hasValue(_currentSeason)) {
							_currentSeason = _defaultSeason;
						} else {

							// The label starts with the four-digit starting year
							_currentSeason = ((TextView) view).getText()
									.toString().substring(0, 4);
							refreshTeams(_currentSeason);
							refresh();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					};

				});

		initSeasons();

		ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, _seasonsLabel);

		seasonAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_spinnerSeasonView.setAdapter(seasonAdapter);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_spinnerSeasonView.setLayoutParams(params);

		((RelativeLayout) getRootView()).addView(_spinnerSeasonView, 0);

		_spinnerTeamView = (Spinner) _inflater.inflate(
				R.layout.acb_feed_rc_teams_view_activity, null);
		_spinnerTeamView.setPromptId(R.string.team_spinner_prompt);

		_spinnerTeamView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Both branches look up the label's value, but only picks after the first
						// callback reload the feed.
						if (!LIUtils.hasValue(_currentTeam)) {
							_currentTeam = _teams.get(((TextView) view)
									.getText().toString());
						} else {

							_currentTeam = _teams.get(((TextView) view)
									.getText().toString());
							refresh();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					};

				});

		// Must follow initSeasons, which sets _defaultSeason.
		initTeams(_defaultSeason);

		teamAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);

		teamAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		_spinnerTeamView.setAdapter(teamAdapter);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Keeps the team picker under the season picker, which sits at index 0.
		params1.addRule(RelativeLayout.BELOW, _spinnerSeasonView.getId());
		_spinnerTeamView.setLayoutParams(params1);

		// Labels are added in map order, so the prompt entry is at position 0.
		for (String teamLabel : _teamsLabel) {
			teamAdapter.add(teamLabel);
		}

		((RelativeLayout) getRootView()).addView(_spinnerTeamView, 1);

		int childsRootView = ((RelativeLayout) getRootView()).getChildCount();

		if (childsRootView > 1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The root's last child, which comes after both pickers, is laid out beneath the team
			// picker.
			lp.addRule(RelativeLayout.BELOW, _spinnerTeamView.getId());
			View view = ((RelativeLayout) getRootView())
					.getChildAt(childsRootView - 1);
			view.setLayoutParams(lp);
		}
	}

	@Override
	public void openViewActivity(String viewName, String source, String title,
			LIListItem[] itemArray, int position) {

		LIFeedItem currentItem = (LIFeedItem) getAdapter().getItem(position);

		LIXMLNode customItem = currentItem.getCustomItem();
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
		if (LIUtils.hasValue(s)) {
			if (LIUtils.hasValue(_currentSeason)) {
				s = s.replaceAll(SEASON_MARK, _currentSeason);
			} else {
				s = s.replaceAll(SEASON_MARK, _defaultSeason);
			}

			if (LIUtils.hasValue(_currentTeam)) {
				// Spaces in the team value are encoded so it fits in the URL; for example "A B"
				// becomes "A%20B".
				s = s.replaceAll(TEAM_MARK, _currentTeam.replaceAll(" ", "%20"));
			} else {
				s = s.replaceAll(TEAM_MARK, _defaultTeam.replaceAll(" ", "%20"));
			}
		}
		return s;
	}

	/**
	 * Returns the map's keys in insertion order, so element 0 is the prompt label.
	 */
	private String[] getTeamsLabel() {

		String[] labels = new String[_teams.size()];

		if (_teams != null && !_teams.isEmpty()) {
			Set<String> keys = _teams.keySet();
			labels = keys.toArray(new String[_teams.size()]);
		}
		return labels;
	}

	private void initTeams(String season) {

		ACBTeamXML teamXML = null;
		Map<String, String> teams = null;
		try {

			// With no connection no request is made and the fetched teams stay null.
			LIReachabilityManager.checkAvailability(this);
			if (LIReachabilityManager.isNetworkAvailable()) {
				URL url = new URL(
						com.bravoria.ACBApplication.URL_TEAMS
								.replaceAll(SEASON_MARK, season));
				ACBTeamParser parser = new ACBTeamParser();
				teamXML = parser.getACBTeamXML(url);
			}

		} catch (MalformedURLException e) {
			// Each failure is only logged; the method goes on to build the prompt-only map.
			Log.e(TYPE, e.getMessage(), e);

		} catch (IOException e) {
			Log.e(TYPE, e.getMessage(), e);

		} catch (SAXException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			Log.e(TYPE, e.getMessage(), e);
		}
		// A missing or empty team list is treated like a failed fetch.
		if (teamXML != null && teamXML.getACBTeams() != null
				&& !teamXML.getACBTeams().isEmpty()) {
			teams = teamXML.getACBTeams();

		}

		// The first entry is the prompt, which selects all teams
		_teams = new LinkedHashMap<String, String>();
		_teams.put(getResources().getString(R.string.team_spinner_prompt),
				ALL_TEAMS);
		if (teams != null) {
			for (Map.Entry<String, String> entry : teams.entrySet()) {
				_teams.put(entry.getKey(), entry.getValue());
			}
		}

		_teamsLabel = getTeamsLabel();
		// The prompt is the first key, so this yields the value stored under it, which is
		// ALL_TEAMS unless a fetched entry reused that label.
		_defaultTeam = _teams.get(_teamsLabel[0]);

	}

	private void refreshTeams(String season) {

		initTeams(season);
		// Resets the filter so the previous season's team is not carried into the new season's
		// URL.
		_currentTeam = _defaultTeam;
		teamAdapter.clear();
		for (String teamLabel : _teamsLabel) {
			teamAdapter.add(teamLabel);
		}
		// Selecting position 0 shows the prompt entry, which matches the default team just set.
		if (_spinnerTeamView.getAdapter().getCount() > 0) {
			_spinnerTeamView.setSelection(0);
		}

	}

	private void initSeasons() {

		String[] seasons = new String[80];
		int currentYear = Integer.parseInt(LIUtils.yearFromDate(new Date()));
		_defaultSeason = Integer.toString(currentYear - 1);
		for (int i = 0; i < seasons.length; i++) {
			// With current year Y, entry 0 reads "Y-1 - Y" and entry 79 reads "Y-80 - Y-79"; the
			// default season Y-1 equals the year the listener parses from entry 0.
			seasons[i] = (currentYear - 1 - i) + " - " + (currentYear - i);
		}

		_seasonsLabel = seasons;
	}


}
