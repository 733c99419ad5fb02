/*
 * Shows a search form inside the app's tab bar. It loads the product categories from the server,
 * fills a spinner with their names and, when the button is pressed, opens SearchDetailActivity
 * with the typed keyword and the chosen category's id. onCreate builds the screen, wires the
 * button and calls fetchData. The request then calls back backgroundActivityComp, codeError or
 * timeOut, and each of these hides the progress dialog. searchArrayBean is filled by that callback
 * and read by the button listener, so a press before the categories arrive finds no category.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchActivity extends BaseActivity implements RequestTaskDelegate, AdapterView.OnItemSelectedListener {

	private TextView Heading;
	Button bttnSearch;
	Spinner spinner;
	EditText editkeyword;
	Context context;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Cerca");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());// Contestualmente
		// viene
		// ricavato
		// il
		// layout
		tabView.setCurrentView(R.layout.vm_search_layout);
		// The search layout set above is placed in the tab host, and the result becomes the
		// content view; the findViewById calls below need this to have happened first.
		setContentView(tabView.render(tabId));

		context = this;

		Heading = (TextView) findViewById(R.id.txtheading);

		Heading.setText("Cerca");
		spinner = (Spinner) findViewById(R.id.spinner);
		bttnSearch = (Button) findViewById(R.id.bttnSearch);

		editkeyword = (EditText) findViewById(R.id.editkeyword);

		bttnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(context, SearchDetailActivity.class);

				i.putExtra("searchkeyword", editkeyword.getText().toString());
				// catID stays null when the categories have not loaded (searchArrayBean is still
				// null) or the spinner has no selection (position -1, so get throws). The
				// exception is caught, and the detail screen then gets a null SELECTED_CAT.
				String catID = null;
				try {
					int selectedId = spinner.getSelectedItemPosition();
					// The spinner position maps straight to searchArrayBean because the adapter's
					// names were added in the same order as the beans.
					catID = searchArrayBean.get(selectedId).getCategory_id();
				} catch (Exception e) {
					e.printStackTrace();
				}
				i.putExtra("SELECTED_CAT", catID);
				startActivity(i);
			}
		});

		// The request starts only after the spinner and listener exist, because its callback
		// writes into the spinner.
		fetchData();

	}

	/**
	 * The progress dialog is hidden in backgroundActivityComp, codeError or timeOut.
	 */
	public void fetchData() {
		showProgressDialog();
		// No format arguments are passed, so EXTENDED_SEARCH serves as the whole URL.
		String url = String.format(VirtueMartStrUrl.EXTENDED_SEARCH);
		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(url);
	}

	Document doc;
	ArrayList<SearchBean> searchArrayBean;
	SearchBean searchBean;

	@Override
	public void backgroundActivityComp(String response) {

		// Each category element becomes one SearchBean holding its category_id and category_name,
		// in document order; with no category elements the spinner gets no entries.
		doc = XmlParser.XMLfromString(response);

		NodeList categoryList = doc.getElementsByTagName("category");
		searchArrayBean = new ArrayList<SearchBean>();

		for (int i = 0; i < categoryList.getLength(); i++) {
			Node categoryNode = categoryList.item(i);
			Element categoryElement = (Element) categoryNode;

			searchBean = new SearchBean();
			searchBean.setCategory_id(ConstantData.getTagValue(categoryElement,
					"category_id"));
			searchBean.setCategory_name(ConstantData.getTagValue(
					categoryElement, "category_name"));
			searchArrayBean.add(searchBean);
		}

		// The bean list is wrapped in a one-element list, which is why SpinnerAdapter reads
		// items.get(0). The adapter's count comes from the trimmed names added below, one per
		// bean, so positions in both line up.
		SpinnerAdapter spinnerArrayAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item,
				Arrays.asList(searchArrayBean));
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < searchArrayBean.size(); i++) {
			spinnerArrayAdapter.add(searchArrayBean.get(i).category_name.trim());
		}
		spinner.setAdapter(spinnerArrayAdapter);
		hideProgressDialog();
	}

	@Override
	public void codeError(int errorCode) {
		hideProgressDialog();
	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	public boolean onKeyDown(int keyCoder, android.view.KeyEvent event) {
		// Back sends the whole task to the background instead of finishing this screen, so the
		// form and its loaded categories stay as they were.
		if ((keyCoder == KeyEvent.KEYCODE_BACK)) {
			moveTaskToBack(false);
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	}

	/**
	 * Restyles the spinner's first child, the view showing the current choice, as white text of
	 * size 10.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// on selecting a spinner item
		((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		((TextView) parent.getChildAt(0)).setTextSize(10);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * The superclass holds the trimmed names that set the count, while both view methods take each
	 * row's text from the bean at the same position.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
		List<ArrayList<SearchBean>> items;
		Context context;

		public SpinnerAdapter(Context context, int textViewResourceId,
				List<ArrayList<SearchBean>> objects) {
			super(context, textViewResourceId);
			this.items = objects;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_dropdown_item, parent,
						false);
			}

			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			String item = items.get(0).get(position).getCategory_name().trim();
			tv.setText(item);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(15);
			return convertView;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items.get(0).get(position).getCategory_name().trim());
			tv.setTextColor(Color.BLACK);
			tv.setPadding(1, 1, 1, 1);
			tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv.setTextSize(12);

			return convertView;
		}

	}
}
