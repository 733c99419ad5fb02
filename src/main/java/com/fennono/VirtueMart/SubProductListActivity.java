/*
 * Shows the products of one category or subcategory as a paged list or a thumbnail grid, and opens
 * the product screen when one is tapped. onCreate sets the titles and the footer, then fetchData
 * builds the page URL and starts a RequestTask with this activity as its delegate.
 * backgroundActivityComp parses the XML reply, appends each product to the static
 * subProductDetailArrayBean, publishes it through VirtueMartConstantData and picks the adapter.
 * Both adapters bind rows from that static list but take their counts from VirtueMartConstantData,
 * so the two must hold the same rows. A tap writes the row position into VirtueMartConstantData
 * before ProductListingActivity starts.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubProductListActivity extends BaseListActivity implements RequestTaskDelegate {

	TextView textSubCategory;
	Context context;
	TextView txtGroup;
	Document doc;
	private View footerView;
	/**
	 * Static, so it outlives the activity. onCreate resets it to 1, and the footer listener sets
	 * it from the number of rows already loaded.
	 */
	static int PAGE_NO = 1;
	/**
	 * Rows per page. It is used in the URL, in the next page number and in the scroll position
	 * after a load.
	 */
	static int PAGE_LIMITE = 10;
	/**
	 * Product total reported by the server. It is compared with the rows loaded to decide whether
	 * the footer stays.
	 */
	int total_entries;
	/**
	 * Passed as the last URL argument, after the page size.
	 */
	static int PAGE_LIMIT = 1000;
	private TabViewVm tabView;
	private TabHostProviderVm tabProvider;

	ArrayList<SubProductBean> subProductArrayBean;
	SubCategoryBean subCategoryBean;
	static ArrayList<SubCategoryBean> subCategoryArrayBean;
	/**
	 * Static, so the static EfficientAdapter can read it as well. It is recreated in onCreate and
	 * grown by each response.
	 */
	static ArrayList<SubProductDetailBean> subProductDetailArrayBean;
	SubProductBean subProductBean;
	SubProductDetailBean productDetailBean;
	SubProductFieldBean subProductFieldBean;
	ArrayList<SubProductFieldBean> subProductFieldArrayBean;

	Node productsMainNode;
	NodeList productsMainList;
	Element productsMainElement;
	Button backBtn;
	private EfficientAdapter adap;
	private ThumbAdapter thumbAdap;
	GridView gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		int ID = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtuemart_sub_product_layout);
		setContentView(tabView.render(ID));

		context = this;
		VirtueMartStrUrl.setURL(context);
		backBtn = (Button) findViewById(R.id.backBtn);
		txtGroup = (TextView) findViewById(R.id.txtGroup);
		// The titles come from whichever list subCategoryID indexes: the category list when
		// hasSubCategory is false, otherwise the subcategory list. fetchData picks its id by the
		// same test.
		if (!VirtueMartConstantData.hasSubCategory) {

			backBtn.setText(VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
					.getCategory_name());
			txtGroup.setText(VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
					.getCategory_name());

		} else {

			backBtn.setText(VirtueMartConstantData.getSubCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
					.getCategory_name());
			txtGroup.setText(VirtueMartConstantData.getSubCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
					.getCategory_name());
		}

		// Back only closes this screen.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// For Displaying Product list in one or many column

		subProductDetailArrayBean = new ArrayList<SubProductDetailBean>();
		gallery = (GridView) findViewById(R.id.gridview);
		thumbAdap = new ThumbAdapter(this);
		adap = new EfficientAdapter(this);
		LayoutInflater inflater1 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater1.inflate(R.layout.footer_view, null, false);
		// The footer is attached here, before any adapter is set, and stays attached. Responses
		// only change its visibility and its click listener.
		getListView().addFooterView(footerView, null, false);

		// PAGE_NO is static, so a new screen would otherwise start from the page an earlier one
		// reached.
		PAGE_NO = 1;

		// Loading starts at once. The progress dialog shown there is hidden by whichever of the
		// three delegate callbacks runs.
		fetchData();

	}

	public void fetchData() {

		showProgressDialog();
		String url;

		if (!VirtueMartConstantData.hasSubCategory) {

			// The format arguments in order are the category id, sort, page number, page size and
			// PAGE_LIMIT. The subcategory branch differs only in using getSubcategory_id.
			url = String.format(VirtueMartStrUrl.SUBPRODUCT_LIST,
					VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
							.getCategory_id(), VirtueMartConstantData.sort,
					PAGE_NO, PAGE_LIMITE, PAGE_LIMIT);
		} else {

			url = String.format(VirtueMartStrUrl.SUBPRODUCT_LIST,
					VirtueMartConstantData.getSubCategoryArrayBean().get(VirtueMartConstantData.subCategoryID)
							.getSubcategory_id(), VirtueMartConstantData.sort,
					PAGE_NO, PAGE_LIMITE, PAGE_LIMIT);
		}
		String URL[] = { url };
		System.out.println("URL *************" + url);
		// A new task is made for each call. This activity receives the reply in
		// backgroundActivityComp, or the failure in codeError or timeOut.
		RequestTask getData = new RequestTask();
		getData.delegate = this;
		getData.execute(URL);

	}

	@Override
	public void backgroundActivityComp(String binaryData) {

		System.out.println("Response ::" + binaryData);

		// The total is cut from the raw text, not from the DOM; 15 is the length of
		// "<total_product>". For example, "<total_product><![CDATA[25]]></total_product>" gives
		// "<![CDATA[25]]>" and then "25". Without the tag, the total stays "0".
		String totalentries = "0";
		if (binaryData.contains("<total_product>")) {
			totalentries = binaryData.substring(binaryData.indexOf("<total_product>") + 15,
					binaryData.indexOf("</total_product>"));
			if (totalentries.contains("<![CDATA[")) {
				totalentries = totalentries.substring(totalentries.indexOf("<![CDATA[") + "<![CDATA[".length(), totalentries.indexOf("]]>"));
			}
		}
		// parseInt accepts only a plain integer such as "25"; any other text throws
		// NumberFormatException.
		total_entries = Integer.parseInt(totalentries);

		// A fresh one-element wrapper is made for each response, around the growing static list,
		// so earlier pages are kept and the new page is appended to them.
		subProductBean = new SubProductBean();
		subProductArrayBean = new ArrayList<SubProductBean>();
		subProductBean.setSubProductDetailBean(subProductDetailArrayBean);
		subProductArrayBean.add(subProductBean);

		doc = XmlParser.XMLfromString(binaryData);

		productsMainList = doc.getElementsByTagName("products");

		// Each "products" element contributes its "product" children in document order.
		// getTagValue reads the text of one child tag for each field.
		for (int pMain = 0; pMain < productsMainList.getLength(); pMain++) {
			subCategoryArrayBean = new ArrayList<SubCategoryBean>();
			productsMainNode = productsMainList.item(pMain);
			productsMainElement = (Element) productsMainNode;

			NodeList productList = productsMainElement.getElementsByTagName("product");
			for (int pPro = 0; pPro < productList.getLength(); pPro++) {
				productDetailBean = new SubProductDetailBean();

				Node productNode = productList.item(pPro);
				Element productElement = (Element) productNode;

				productDetailBean.setCurrency_symbol(ConstantData.getTagValue(productElement, "currency_symbol"));
				productDetailBean.setProduct_name(ConstantData.getTagValue(productElement, "product_name"));
				productDetailBean.setGross_price(ConstantData.getTagValue(productElement, "gross_price"));
				productDetailBean.setNo_sub_pro(ConstantData.getTagValue(productElement, "no_sub_pro"));
				productDetailBean.setProduct_desc(ConstantData.getTagValue(productElement, "product_desc"));
				productDetailBean.setProduct_id(ConstantData.getTagValue(productElement, "product_id"));
				productDetailBean.setProduct_thumb_image(ConstantData
						.getTagValue(productElement, "product_thumb_image"));
				productDetailBean.setRating(ConstantData.getTagValue(productElement, "rating"));
				productDetailBean.setProduct_in_stock(ConstantData.getTagValue(productElement, "product_in_stock"));
				productDetailBean.setTax_rate(ConstantData.getTagValue(productElement, "tax_rate"));
				productDetailBean.setVotes(ConstantData.getTagValue(productElement, "votes"));

				// Rows are appended, not replaced: after page 2 the list holds pages 1 and 2. The
				// footer check and the scroll position rely on this.
				subProductDetailArrayBean.add(productDetailBean);
				subProductBean.setSubProductDetailBean(subProductDetailArrayBean);
				VirtueMartConstantData.setSubProductDetailBean(subProductDetailArrayBean);

			}
			// Searched in the whole document, not just the current products element. Each option's
			// name and value go into a list that is recreated for each field.
			NodeList fieldList = doc.getElementsByTagName("field");
			for (int pField = 0; pField < fieldList.getLength(); pField++) {
				subProductFieldArrayBean = new ArrayList<SubProductFieldBean>();
				Node fieldNode = fieldList.item(pField);
				Element fieldElement = (Element) fieldNode;
				NodeList optionMainList = fieldElement.getElementsByTagName("options");
				for (int pOption = 0; pOption < optionMainList.getLength(); pOption++) {
					Node optionMainNode = optionMainList.item(pOption);
					Element optionMainElement = (Element) optionMainNode;
					NodeList optionList = optionMainElement.getElementsByTagName("option");
					for (int pOpt = 0; pOpt < optionList.getLength(); pOpt++) {
						subProductFieldBean = new SubProductFieldBean();
						Node optionNode = optionList.item(pOpt);
						Element optionElement = (Element) optionNode;

						subProductFieldBean.setName(ConstantData.getTagValue(optionElement, "name"));
						subProductFieldBean.setValue(ConstantData.getTagValue(optionElement, "value"));
						subProductFieldArrayBean.add(subProductFieldBean);
						subProductBean.setSubProductDetailBean(subProductDetailArrayBean);
					}

				}

			}

		}
		// Both adapters' getCount read element 0 of this list.
		VirtueMartConstantData.setSubProductBean(subProductArrayBean);

		System.out.println("SIZE" + subProductDetailArrayBean.size());
		System.out.println("ENTRIES" + total_entries);

		// Example with total 25 and PAGE_LIMITE 10: the list holds 10, then 20, then 25 rows, and
		// only at 25 does the footer hide. Equality is required, so a count that passes the total
		// keeps the footer.
		if (subProductDetailArrayBean.size() == total_entries)
			footerView.setVisibility(View.GONE);
		else {
			TextView txt = (TextView) footerView.findViewById(R.id.footer_1);
			// Reset on every response. The listener asks for the page after the rows loaded, so a
			// page that failed is asked for again, and the next response appends that page.
			txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The next page number comes from the rows held: 10 rows give 10 / 10 + 1 = 2,
					// and 20 rows give 3.
					PAGE_NO = subProductDetailArrayBean.size() / PAGE_LIMITE + 1;
					fetchData();

				}
			});
		}

		// Without a config, or when its category_view is anything other than "thumb" (case
		// ignored), the list shows the rows.
		if (VirtueMartConstantData.getConfigBean() != null) {
			if (VirtueMartConstantData.getConfigBean().get(0).getCategory_view().equalsIgnoreCase("thumb")) {
				gallery.setAdapter(thumbAdap);
				// The grid takes the room the list leaves, and the list has no rows but the footer.
				gallery.setVisibility(View.VISIBLE);
				setListAdapter(new ArrayAdapter<SubProductDetailBean>(this, 0));
			} else {
				setListAdapter(adap);
				// Scrolls to the first row of the page just loaded; page 2 gives 10 * (2 - 1) =
				// 10. The adapter is set again on each response, so the list redraws from the
				// grown list.
				getListView().setSelection(PAGE_LIMITE * (PAGE_NO - 1));
			}
		} else {
			setListAdapter(adap);
			getListView().setSelection(PAGE_LIMITE * (PAGE_NO - 1));
		}

		hideProgressDialog();

	}

	/**
	 * Failures only hide the dialog. The rows and the footer's listener stay as they were, so the
	 * user can tap the footer again.
	 */
	@Override
	public void codeError(int code) {
		hideProgressDialog();
	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	/**
	 * Row adapter for list mode. Because it is static, it reads the static product list and
	 * VirtueMartConstantData rather than activity fields.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public AQuery aQuery;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context = context;
			try {
				// Cache the LayoutInflate to avoid asking for a new one each time.
				mInflater = LayoutInflater.from(context);
				aQuery = new AQuery(context);
			} catch (Exception ex) {
			}

		}

		public int getCount() {
			return VirtueMartConstantData.getSubProductBean().get(0).getSubProductDetailBean().size();
		}

		/**
		 * getItem and getItemId carry no data; rows are found only by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		static class ViewHolder {
			TextView categoryTitle, categoryDescription, categoryPrice, textStock, stockCount;
			ImageView categoryImage;
			RatingBar ratingbar;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;
			if (convertView == null) {
				System.out.println("inside View ");
				convertView = mInflater.inflate(R.layout.virtuemart_sub_product_adapter, null);

				// Creates a ViewHolder and stores references to the children
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.categoryTitle = (TextView) convertView.findViewById(R.id.textSubCategoryTitle);
				holder.categoryImage = (ImageView) convertView.findViewById(R.id.ImgProductThumb);
				holder.categoryDescription = (TextView) convertView.findViewById(R.id.textSubCategoryDescription);
				holder.categoryPrice = (TextView) convertView.findViewById(R.id.textSubCategoryPrice);
				holder.textStock = (TextView) convertView.findViewById(R.id.textStock);
				holder.stockCount = (TextView) convertView.findViewById(R.id.Stock);
				holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			// A new listener is set on every bind and captures this position, so a recycled row
			// opens the product it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int productID = position;
					// The position goes to both productID and mainProductId. The flags mark the
					// product as opened from a category, not from search or from related products.
					VirtueMartConstantData.category = true;
					VirtueMartConstantData.productID = productID;
					VirtueMartConstantData.isMainProduct = true;

					VirtueMartConstantData.mainProductId = productID;
					VirtueMartConstantData.isTab = true;

					VirtueMartConstantData.from = "Product";
					VirtueMartConstantData.isSearch = false;
					VirtueMartConstantData.isRelatedProduct = false;
					Intent i = new Intent(context, ProductListingActivity.class);
					context.startActivity(i);

				}
			});

			try {

				// The server's "&euro;" entity is shown as the euro sign.
				holder.categoryPrice.setText(subProductDetailArrayBean.get(position).getGross_price().replace("&euro;", "€"));
				holder.categoryTitle.setText(subProductDetailArrayBean.get(position).getProduct_name());
				holder.categoryDescription.setText(subProductDetailArrayBean.get(position).getProduct_desc());

				// The image URL is kept as the view's tag.
				holder.categoryImage.setTag(subProductDetailArrayBean.get(position).getProduct_thumb_image());
				// AQuery loads the thumbnail with memory and file caching, a target width of 200,
				// default_thumb_red as the fallback and a fade-in.
				aQuery.id(holder.categoryImage).image(subProductDetailArrayBean.get(position).getProduct_thumb_image(),
						true, true, 200, R.drawable.default_thumb_red, null, AQuery.FADE_IN);
				// A missing stock value counts as 0. A count of 0 or less shows the out-of-stock
				// text in red and hides the count.
				int count;
				if(subProductDetailArrayBean.get(position).getProduct_in_stock()==null)
					count = 0;
				else
				count = Integer.valueOf(subProductDetailArrayBean.get(position).getProduct_in_stock());

				if (count > 0) {
					holder.textStock.setText(context.getString(R.string.vmInStock));
					holder.stockCount.setText("" + count);
					holder.stockCount.setVisibility(View.VISIBLE);
					holder.textStock.setTextColor(context.getResources().getColor(R.color.darkBlue));
				} else {
					holder.textStock.setText(context.getString(R.string.vmOutStock));
					holder.textStock.setTextColor(context.getResources().getColor(R.color.red));
					holder.stockCount.setVisibility(View.GONE);

				}

				// Null or blank ratings show 0 stars; otherwise the text is parsed as a float.
				if (subProductDetailArrayBean.get(position).getRating() != null
						&& subProductDetailArrayBean.get(position).getRating().trim().length() > 0) {
					float r = Float.valueOf(subProductDetailArrayBean.get(position).getRating());
					holder.ratingbar.setRating(r);
				} else {
					holder.ratingbar.setRating(0);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return convertView;
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Holder for grid cells; EfficientAdapter uses its own nested ViewHolder instead.
	 */
	static class ViewHolder {
		ImageView iconImage;
		TextView thumbName;
	}

	/**
	 * Cell adapter for thumb mode, showing the product name and image only. As an inner class it
	 * holds the activity, yet it reads the same static product list as the row adapter.
	 */
	public class ThumbAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater mInflater;

		public AQuery aQuery;

		public ThumbAdapter(Context con) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			this.context = con;
			try {
				mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				aQuery = new AQuery(con);
			} catch (Exception ex) {
			}

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holderThumb;
			System.out.println("inside View *****");
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);
				holderThumb = new ViewHolder();
				holderThumb.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
				holderThumb.thumbName = (TextView) convertView.findViewById(R.id.txtIconName);
				convertView.setTag(holderThumb);
			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				holderThumb = (ViewHolder) convertView.getTag();
			}
			try {
				holderThumb.thumbName.setText(subProductDetailArrayBean.get(position).getProduct_name());
				holderThumb.iconImage.setTag(subProductDetailArrayBean.get(position).getProduct_thumb_image());

				aQuery.id(holderThumb.iconImage).image(subProductDetailArrayBean.get(position).getProduct_thumb_image(), true, true, 200,
						R.drawable.default_thumb_red, null, AQuery.FADE_IN);
				// Only the image is clickable, not the whole cell. It hands on the product as list
				// rows do.
				holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same hand-off as a list row, except that isMainProduct is left as it
						// was.
						final int productID = position;
						VirtueMartConstantData.category = true;
						VirtueMartConstantData.productID = productID;
						VirtueMartConstantData.mainProductId = productID;
						VirtueMartConstantData.isTab = true;
						VirtueMartConstantData.from = "Product";
						VirtueMartConstantData.isSearch = false;
						VirtueMartConstantData.isRelatedProduct = false;

						Intent i = new Intent(context, ProductListingActivity.class);
						context.startActivity(i);

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return VirtueMartConstantData.getSubProductBean().get(0).getSubProductDetailBean().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
