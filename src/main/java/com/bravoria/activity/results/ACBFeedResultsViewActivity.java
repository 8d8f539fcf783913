/*
 * Adds a round selector to a feed list screen whose source contains a {ROUND} placeholder.
 * onCreate fetches the round map for the subclass's competition code, turns its keys into spinner
 * labels, inserts the spinner as the first child of the root RelativeLayout and places the
 * previous first child below it. getSource fills the placeholder with the map value for the
 * selected round, or for the first label until a selection is recorded. Each later spinner
 * selection updates that round and calls refresh(). Taps open only items whose match status is not
 * "pending".
 */
package com.bravoria.activity.results;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.model.list.ACBRoundXML;
import com.bravoria.services.provider.xml.ACBRoundParser;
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
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ACBFeedResultsViewActivity extends LIFeedViewActivity {
	
	/**
	 * Also used as the log tag for failures while fetching rounds.
	 */
	public static final String TYPE = ".acb.activity.ACBFeedRCViewActivity";
	/**
	 * Both braces are escaped because replaceAll takes a regular expression.
	 */
	private static final String ROUND_MARK = "\\{ROUND\\}";
	
	private String[] _roundsLabel;
	private Spinner _spinnerView;
	private LayoutInflater _inflater;
	/**
	 * Round label to the value substituted into the source; it is null when the network was
	 * unavailable, fetching failed or no rounds came back.
	 */
	private Map<String, String> _rounds;
	private String _defaultRound;
	/**
	 * Empty until the spinner reports its first selection; getSource uses _defaultRound until
	 * then.
	 */
	private String _currentRound;
	
	public void onCreate(Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);
		
		Activity activity = this;
		// Only for the Liga subclass do the inflater and the spinner adapter's context come from
		// getParent() rather than from this activity.
		if (this instanceof ACBFeedLigaResultsViewActivity ){
			activity = (Activity) getParent();
		}
		
		_inflater = activity.getLayoutInflater();
        
		// Set Spinner
        _spinnerView = (Spinner) _inflater.inflate(R.layout.acb_feed_rc_view_activity, null);
        _spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             
        	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	      
        	    	// Spinner reports its initial selection once an adapter is set, so the first
        	    	// call only records the label; later calls also call refresh() so the list
        	    	// follows the new round.
        	    	if (!LIUtils.hasValue(_currentRound)){
        	    		// The row view can be cast to TextView because the adapter uses
        	    		// android.R.layout.simple_spinner_item.
        	    		_currentRound = ((TextView)view).getText().toString();
        	    	} else{
	      	    		_currentRound = ((TextView)view).getText().toString();
	      	    	  	refresh();
        	    	}
        	    }
        	    
        	    public void onNothingSelected(AdapterView<?> parent) {
        	    	
        	    }
        });
        
        // Must run before getRoundsLabel, which reads _rounds.
        _rounds = getRounds();
        _roundsLabel = getRoundsLabel();
        // The first label is the round used until the user picks one; there is none without rounds.
        _defaultRound = _roundsLabel.length > 0 ? _roundsLabel[0] : null;
        
        // With no rounds the label array is empty, so the spinner shows nothing and _defaultRound
        // stays null.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, _roundsLabel);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        _spinnerView.setAdapter(adapter);	      
	    
       	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _spinnerView.setLayoutParams(params);
	     
	    ((RelativeLayout)(getRootView())).addView(_spinnerView, 0);
	    
	    // After the insert at index 0, the view that used to be first sits at index 1; its layout
	    // params are replaced so it fills the width and lies below the spinner.
	    if (((RelativeLayout)(getRootView())).getChildCount() > 1){
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.BELOW, _spinnerView.getId());
		    ((RelativeLayout)(getRootView())).getChildAt(1).setLayoutParams(lp);
	    }
	}
	
	/**
	 * The tapped item is read from this screen's adapter by position. Nothing opens when the item
	 * has no custom XML or when its status is "pending"; a missing status still opens, because
	 * "pending".equals(null) is false.
	 */
	@Override
	public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {

		LIFeedItem item = (LIFeedItem) getAdapter().getItem(position);
		
		LIXMLNode customItem = item.getCustomItem();
		
		if (customItem != null){
			
			String status = customItem.selectValue("/match/status");
			
			if (! "pending".equals(status)){
		
				super.openViewActivity(viewName, source, title, itemArray, position);		
			
			} 
		}
	}

	/**
	 * Example: with source "…/round={ROUND}", rounds {"A" → "7"} and no selection yet,
	 * _defaultRound is "A" and the result is "…/round=7". When _rounds is null, the source is
	 * returned with the placeholder left in. The map value is used as a regex replacement string,
	 * so '$' and '\' in it are treated as special characters.
	 */
	public String getSource(){
		
        String s = super.getSource();
		
		if (LIUtils.hasValue(s) && _rounds != null){
			
			if (LIUtils.hasValue(_currentRound)){
				s = s.replaceAll(ROUND_MARK,_rounds.get(_currentRound));
			} else {
				s = s.replaceAll(ROUND_MARK,_rounds.get(_defaultRound));
			}
		}
		
		return s;
	}
	
	protected abstract String getCompetition();
	
	/**
	 * Never returns null, so the ArrayAdapter always gets an array. Labels follow the key
	 * iteration order of the map returned by the parser.
	 */
	private String[] getRoundsLabel(){

		String[] roundsLabel = new String[0];
		
		if (_rounds != null && ! _rounds.isEmpty()){
			Set<String> keys = _rounds.keySet();
			roundsLabel = keys.toArray(new String[_rounds.size()]);
		}
		
		return roundsLabel;
	}
	
	/**
	 * Builds the rounds URL by putting getCompetition() into ACBApplication.URL_ROUNDS, then
	 * parses it. With no network, or when any of the caught exceptions is logged, round stays
	 * null. An empty round list is also returned as null.
	 */
	private Map<String, String> getRounds(){
		
		Map<String, String> result = null;
		ACBRoundXML round = null;
		
		try {
			LIReachabilityManager.checkAvailability(this);

			if (LIReachabilityManager.isNetworkAvailable()) {
				
				URL url = new URL(com.bravoria.ACBApplication.URL_ROUNDS.replaceAll("\\{COMPETITION\\}", getCompetition()));
				
				ACBRoundParser parser = new ACBRoundParser();
				round = parser.getACBRoundXML(url);
			} 
		} catch (MalformedURLException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (IOException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (SAXException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			Log.e(TYPE, e.getMessage(), e);
		} 	
		
		if(round != null && round.getACBRounds() != null && ! round.getACBRounds().isEmpty()){
			result = round.getACBRounds();
		}
		
		return result;
	}

}
