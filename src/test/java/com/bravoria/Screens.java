package com.bravoria;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a screen shows: the visible texts of a view, the rows of a list, a spinner's labels.
 */
public final class Screens {

	private Screens() {
	}

	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
			}
		}
		return texts.toString();
	}

	/**
	 * One line for each item of the adapter view: its row's texts, or a spinner's label.
	 */
	public static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		for (int i = first; i < adapter.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0); i++) {
			rows.add(list instanceof Spinner ? String.valueOf(adapter.getItem(i)) : texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * The spinners and lists of a screen, each as "kind: rows".
	 */
	public static List<String> describe(View view) {
		List<String> lines = new ArrayList<>();
		if (view instanceof AdapterView) {
			for (int i = 0; view instanceof ListView && i < ((ListView) view).getHeaderViewsCount(); i++) {
				lines.addAll(describe(((ListView) view).getAdapter().getView(i, null, (ListView) view)));
			}
			lines.add(view.getClass().getSimpleName() + ": " + rows((AdapterView<?>) view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lines.addAll(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return lines;
	}
}
