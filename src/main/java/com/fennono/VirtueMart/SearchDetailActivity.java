/*
 * Runs a product search for the keyword and category passed in by SearchActivity and lists the
 * matches one page at a time. onCreate reads the extras, resets PAGE_NO to 1, starts a fresh
 * static product list and calls fetchData. The request reports back to
 * backgroundMultiPartActivityResponse, codeError or timeOut. Each response appends its products to
 * featureListingArrayBean, hands the list to VirtueMartConstantData and sets EfficientAdapter,
 * which reads both; a footer row asks for the next page until the loaded count equals the server's
 * total. Tapping a row records its position in VirtueMartConstantData and opens
 * ProductListingActivity.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchDetailActivity extends BaseListActivity implements RequestTaskWithMultiTagDelegate {

	TextView txtGroup, noRecord;
	Context context;
	Button backBttn;
	String searchKey;
	RelativeLayout layouthead;
	static RequestTask requestTask;

	/**
	 * Static so the static EfficientAdapter can read it. Every instance of this screen shares it,
	 * and onCreate replaces it with an empty list.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static ArrayList<ConfigBean> configArrayBean;
	static FeatureListingBean featureListingBean;
	String SELECTED_CAT;
	static ConfigBean configBean = new ConfigBean();
	private View footerView;
	/**
	 * PAGE_NO is the page requested next and PAGE_LIMITE the rows per page; together with
	 * PAGE_LIMIT, they fill the SEARCH_DETAIL URL.
	 */
	static int PAGE_NO = 1;
	static int PAGE_LIMITE = 10;
	static int PAGE_LIMIT = 1000;
	int total_entries;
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
		tabView.setCurrentView(R.layout.vm_search_listing_layout);
		setContentView(tabView.render(tabId));
		context = this;

		// Without extras, searchKey and SELECTED_CAT stay null. SELECTED_CAT is also null when
		// SearchActivity found no category.
		Bundle b = getIntent().getExtras();

		if (b != null) {
			searchKey = b.getString("searchkeyword");
			SELECTED_CAT = b.getString("SELECTED_CAT");
			// Spaces become "&nbsp" before the key is shown and sent.
			if (searchKey.contains("")) {
				searchKey = searchKey.replace(" ", "&nbsp");
			}
		}

		noRecord = (TextView) findViewById(R.id.txtNoRecord);

		txtGroup = (TextView) findViewById(R.id.txtGroup);
		txtGroup.setVisibility(View.VISIBLE);
		// The heading shows the key after the space replacement above.
		txtGroup.setText(searchKey);

		backBttn = (Button) findViewById(R.id.backBttn);
		backBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gallery = (GridView) findViewById(R.id.gridview);
		featureListingArrayBean = new ArrayList<FeatureListingBean>();

		adap = new EfficientAdapter(context);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_view, null, false);
		// The footer is added before any setListAdapter call, as older ListView versions require.
		// Passing false makes the footer row itself not selectable, so only its footer_1 text,
		// which gets a listener later, reacts to taps.
		getListView().addFooterView(footerView, null, false);
		// Reset here because PAGE_NO is static and may still hold the page an earlier search
		// reached.
		PAGE_NO = 1;

		fetchData();
	}

	public void fetchData() {
		showProgressDialog();
		// The four values fill SEARCH_DETAIL's placeholders in order: key, page, page size, then
		// PAGE_LIMIT. For example, the second page of ten passes 2 and 10.
		String url = String.format(VirtueMartStrUrl.SEARCH_DETAIL, searchKey,
				PAGE_NO, PAGE_LIMITE, PAGE_LIMIT);
		RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();
		requestTask.delegate = this;

		// After the URL come alternating names and values, keyword and then catid, sent along with
		// the request.
		requestTask.execute(url, "keyword", searchKey, "catid", SELECTED_CAT);

	}

	// *************************** Thumb Adapter Starts here
	// **************************************//
	public class ThumbAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater mInflater;
		public AQuery aQuery;

		public ThumbAdapter(Context context) {
			this.context = context;
			try {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				aQuery = new AQuery(context);
			} catch (Exception e) {

			}
		}

		/**
		 * The number of items is the number of products found.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return featureListingArrayBean.size();
		}

		/**
		 * No item object or id is exposed; rows are found in featureListingArrayBean by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holderThumb;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.virtuemart_thumb,
						null);

				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holderThumb = new ViewHolder();
				holderThumb.thumbName = (TextView) convertView
						.findViewById(R.id.txtIconName);
				holderThumb.iconImage = (ImageView) convertView
						.findViewById(R.id.icon_image);

				convertView.setTag(holderThumb);
			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				holderThumb = (ViewHolder) convertView.getTag();
			}

			// Each cell shows the product name and its thumbnail, which AQuery loads with memory
			// and file caching, a width of 300, default_thumb_red as fallback and a fade-in.
			try {
				holderThumb.thumbName
						.setText(featureListingArrayBean.get(position)
								.getProduct_name());

				holderThumb.iconImage
						.setTag(featureListingArrayBean.get(position)
								.getProduct_thumb_image());
				aQuery.id(holderThumb.iconImage)
						.image(featureListingArrayBean.get(position)
								.getProduct_thumb_image(), true, true,
								300, R.drawable.default_thumb_red,
								null, AQuery.FADE_IN);

				// Tapping the image stores the row position, not the product_id, as
				// VirtueMartConstantData.productID, sets category to false and opens
				// ProductListingActivity.
				holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VirtueMartConstantData.category = false;
						int productID = position;

						VirtueMartConstantData.productID = productID;
						Intent i = new Intent(context,
								ProductListingActivity.class);
						context.startActivity(i);

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	// *************************** Thumb adapter ends here
	// ***************************************//

	@Override
	public void codeError(int errorCode) {
		hideProgressDialog();

	}

	@Override
	public void timeOut() {
		hideProgressDialog();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	Document doc;
	NodeList productNodeList;
	Node productNode;
	private EfficientAdapter adap;
	GridView gallery;

	@Override
	public void backgroundMultiPartActivityResponse(String response) {
		System.out.println("Response ::" + response);

		/** Handling XML **/
		doc = XmlParser.XMLfromString(response);
		String totalentries = "0";
		// The total is cut out of the raw text, where 15 is the length of "<total_product>" and 9
		// the length of "<![CDATA[". For example, "<total_product><![CDATA[42]]></total_product>"
		// gives "42". With no such tag the total stays "0".
		if (response.contains("<total_product>")) {
			totalentries = response.substring(
					response.indexOf("<total_product>") + 15,
					response.indexOf("</total_product>"));
			if (totalentries.contains("<![CDATA[")) {
				totalentries = totalentries.substring(
						totalentries.indexOf("<![CDATA[") + 9,
						totalentries.indexOf("]]>"));
			}
		}

		// Integer.parseInt throws NumberFormatException if the extracted text holds spaces or
		// anything other than digits.
		total_entries = Integer.parseInt(totalentries);
		productNodeList = doc.getElementsByTagName("product");
		// Products are appended rather than replacing earlier ones, so after page 2 the list holds
		// pages 1 and 2 in order.
		for (int i = 0; i < productNodeList.getLength(); i++) {

			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(i);
			Element productElement = (Element) productNode;

			featureListingBean.setProduct_id(ConstantData.getTagValue(
					productElement, "product_id"));
			featureListingBean.setProduct_name(ConstantData.getTagValue(
					productElement, "product_name"));
			featureListingBean.setProduct_full_image(ConstantData.getTagValue(
					productElement, "product_full_image"));
			featureListingBean.setProduct_desc(ConstantData.getTagValue(
					productElement, "product_desc"));
			featureListingBean.setProduct_thumb_image(ConstantData.getTagValue(
					productElement, "product_thumb_image"));
			featureListingBean.setGross_price(ConstantData.getTagValue(
					productElement, "gross_price"));
			featureListingBean.setProduct_in_stock(ConstantData.getTagValue(
					productElement, "product_in_stock"));
			featureListingBean.setRating(ConstantData.getTagValue(
					productElement, "rating"));

			featureListingArrayBean.add(featureListingBean);
		}
		// Handing the list over lets EfficientAdapter.getCount read its size from
		// VirtueMartConstantData.
		VirtueMartConstantData.setSearchBean(featureListingArrayBean);
		System.out.println("SIZE" + featureListingArrayBean.size());
		System.out.println("SIZE"
				+ VirtueMartConstantData.getSearchBean().size());
		System.out.println("SIZE" + total_entries);

		// Once every product the server counted is loaded, the footer is hidden; otherwise its
		// footer_1 text gets a listener that asks for the next page.
		if (featureListingArrayBean.size() == total_entries) {
			footerView.setVisibility(View.GONE);
		}

		else {
			TextView txt = (TextView) footerView.findViewById(R.id.footer_1);
			// With 10 rows loaded, PAGE_NO becomes 10 / 10 + 1 = 2; with 15 rows, integer division
			// also gives 2.
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The page after the rows loaded, so a page that failed is requested again.
					PAGE_NO = featureListingArrayBean.size() / PAGE_LIMITE + 1;
					fetchData();
				}
			});
		}

		if (VirtueMartConstantData.getSearchBean() != null
				&& VirtueMartConstantData.getSearchBean().size() > 0) {
			// The adapter is set again on each response so that the list shows the appended rows.
			setListAdapter(adap);
			// Scrolls to the first row of the page just requested, so page 1 goes to row 0 and
			// page 2 to row 10.
			getListView().setSelection(PAGE_LIMITE * (PAGE_NO - 1));
		}

		else {
			// Shown only when no product has been loaded at all.
			noRecord.setVisibility(View.VISIBLE);
		}

		hideProgressDialog();

	}

	/**
	 * Draws one row per product, filling title, price, stock, rating, description and thumbnail
	 * from featureListingArrayBean at the same position. Because the class is static, it reaches
	 * the data only through static fields.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		final Context context;
		public AQuery aQuery;

		public EfficientAdapter(Context context) {
			this.context = context;
			try {
				mInflater = LayoutInflater.from(context);
				aQuery = new AQuery(context);
			} catch (Exception e) {
			}
		}

		@Override
		public int getCount() {
			// The count comes from VirtueMartConstantData while getView reads
			// featureListingArrayBean, so the two have to hold the same rows.
			return VirtueMartConstantData.getSearchBean().size();
		}

		/**
		 * Returns no item and an id of 0 for every position; rows are addressed only by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView
			// supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.feature_listing_adapter, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.grossPrice = (TextView) convertView
						.findViewById(R.id.textGrossPrice);

				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.priceImage = (Button) convertView
						.findViewById(R.id.ImgPrice);

				holder.textDescription = (TextView) convertView
						.findViewById(R.id.textDescription);
				holder.textStock = (TextView) convertView
						.findViewById(R.id.textStock);
				holder.stockCount = (TextView) convertView
						.findViewById(R.id.Stock);
				holder.ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);

				convertView.setTag(holder);
			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is set on every bind, not just when the row is inflated, so a recycled
			// row opens the product at its new position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Marks the shared flags for a search origin and stores the row index, not a
					// product_id, as productID before opening ProductListingActivity.
					int productID = position;
					VirtueMartConstantData.isTab = false;
					VirtueMartConstantData.category = false;
					VirtueMartConstantData.isSearch = true;
					VirtueMartConstantData.from = "Search";
					VirtueMartConstantData.productID = productID;
					Intent i = new Intent(context, ProductListingActivity.class);
					context.startActivity(i);
				}
			});

			try {

				holder.productTitle.setText(featureListingArrayBean
						.get(position).getProduct_name());

				// A null price hides the button. A non-blank price is shown with the "&euro;"
				// entity turned into €.
				if (featureListingArrayBean.get(position).getGross_price() != null)

					if (featureListingArrayBean.get(position).getGross_price()
							.trim().length() > 0) {

						if (featureListingArrayBean.get(position)
								.getGross_price().contains("&euro;")) {
							holder.priceImage.setText(featureListingArrayBean
									.get(position).getGross_price()
									.replace("&euro;", "€"));
						} else {
							holder.priceImage
									.setText(featureListingArrayBean.get(
											position).getGross_price());
						}
					}
				if (featureListingArrayBean.get(position).getGross_price() == null) {
					holder.priceImage.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Stock defaults to 0, so a null or empty product_in_stock shows the out-of-stock
				// text, while "5" shows the in-stock text and a count of 5. Text that is not a
				// number makes Integer.valueOf throw, and the outer catch then skips the rating as
				// well.
				int productStock = 0;

				if ((featureListingArrayBean.get(position).getProduct_in_stock() != null)
						&& !featureListingArrayBean.get(position)
								.getProduct_in_stock().equals("")) {
					productStock = Integer.valueOf(featureListingArrayBean
							.get(position).getProduct_in_stock());
				}
				if (productStock > 0) {
					holder.textStock.setText(context
							.getString(R.string.vmInStock));
					holder.stockCount.setVisibility(View.VISIBLE);
					holder.stockCount.setText("" + productStock); // format in
																	// order
																	// not to
																	// set at
																	// text (
																	// empty is
																	// the
																	// first
																	// mean taht
																	// force to
																	// use
																	// string.xml
			}	else {
				holder.textStock.setText(context
						.getString(R.string.vmOutStock));
				holder.stockCount.setVisibility(View.GONE);
			}

				// Its own try keeps a rating that fails to parse from affecting the stock lines;
				// for example, "3.5" sets three and a half stars.
				try {
					if (featureListingArrayBean.get(position).getRating() != null)
						if (featureListingArrayBean.get(position).getRating()
								.trim().length() > 0) {
							float rating = Float.valueOf(featureListingArrayBean
									.get(position).getRating());
							holder.ratingbar.setRating(rating);
						}

				} catch (Exception e) {
					e.printStackTrace();
				}

		}catch(Exception e){
				e.printStackTrace();
			}

			holder.textDescription.setText(featureListingArrayBean
					.get(position).getProduct_desc());

			holder.productImage.setTag(featureListingArrayBean.get(position)
					.getProduct_thumb_image());
			// AQuery loads the thumbnail with memory and file caching, a target width of 200,
			// default_thumb_red as fallback and a fade-in.
			aQuery.id(holder.productImage)
					.image(featureListingArrayBean.get(position)
							.getProduct_thumb_image(), true, true, 200,
							R.drawable.default_thumb_red, null, AQuery.FADE_IN);

			return convertView;
		}

		/**
		 * Stored as the tag of each feature_listing_adapter row. grossPrice is looked up nowhere,
		 * since the price goes on the priceImage button.
		 */
		static class ViewHolder {

			TextView productTitle;
			TextView grossPrice;
			ImageView productImage;
			Button priceImage;
			TextView textDescription;
			TextView textStock;

			TextView stockCount;

			RatingBar ratingbar;
		}
	}

	/**
	 * Holds the name and image views of one virtuemart_thumb cell for ThumbAdapter.
	 */
	static class ViewHolder {
		ImageView iconImage;
		TextView thumbName;
	}
}
