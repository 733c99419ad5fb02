/*
 * Shows the shopping cart for the current session. Each time the activity resumes, fetchData
 * requests the cart list and backgroundActivityComp parses the XML reply into product beans and
 * total-amount beans, then binds the products to the list through EfficientAdapter. The product
 * list sits in a static field that both adapters read directly, so an adapter must only be built
 * after a reply has filled it. Tapping a row or a thumbnail stores its position in
 * VirtueMartConstantData.productID and opens ProductListingActivity, and the check-out button
 * opens CheckOutActivity. The progress dialog shown by fetchData is hidden on success, on an error
 * code or on a timeout.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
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

public class AddToCartActivity extends BaseListActivity implements RequestTaskDelegate {

	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	private EfficientAdapter adap;
	NodeList productNodeList;
	Node productNode;
	/**
	 * Static, so every instance shares one task slot and the latest fetch replaces it.
	 */
	static RequestTask requestTask;
	Document doc;
	/**
	 * Static because the static EfficientAdapter reads it without an activity reference. It is
	 * null until the first reply arrives, so getCount would throw a NullPointerException if an
	 * adapter were asked for rows before then.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static FeatureListingBean featureListingBean;
	/**
	 * Holds one bean per total_amount element and is rebuilt on every reply.
	 */
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is set, so this must come before
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tabProvider = new TabbarViewVm(this);
		// The tab index comes from the "Carrello" tag, while the host is taken for the last tag
		// that TabBeanVm recorded.
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Carrello");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());	
		
		// The cart layout is handed to the tab view before render, so the view set as content
		// contains the checkOut and gridview ids looked up below.
		tabView.setCurrentView(R.layout.virtue_mart_cart_layout);
		setContentView(tabView.render(tabId));
		
		// The click listener starts CheckOutActivity through this field; onResume assigns it
		// again.
		context = this;
		checkOut = (Button)findViewById(R.id.checkOut);
		gallery = (GridView)findViewById(R.id.gridview);
		
		checkOut.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
            	Intent i = new Intent(AddToCartActivity.this,
            			CheckOutActivity.class);
     			context.startActivity(i); 
            }
		});
	}
	Context context;
	GridView gallery;
	Button checkOut;
	/**
	 * Formats CART_LIST with "0" and the session id from ConstantData, then runs the request with
	 * this activity as delegate. The reply comes back in backgroundActivityComp, or in codeError
	 * or timeOut, and each of these hides the dialog shown here.
	 */
	public void fetchData(){
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.CART_LIST, "0", ConstantData.session_id);
			
		System.out.println("URL *************"+url);
		requestTask = new RequestTask();
		// The delegate must be set before execute, or the result has no callback to reach.
		requestTask.delegate = this;
		requestTask.execute(url);
	}
	@Override
	public void backgroundActivityComp(String response) {
		
		System.out.println("*****************"+response);
		
		System.out.println("Response ::"+response);
		// A fresh list on every reply, so reloading the cart replaces rows instead of appending
		// duplicates.
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		
		doc = XmlParser.XMLfromString(response);
		// Each product element becomes one bean, and ConstantData.getTagValue reads each named
		// child of that element.
		productNodeList = doc.getElementsByTagName("product");
		System.out.println("Lenght >>>>>>>>>"+productNodeList.getLength());
		for (int i = 0; i < productNodeList.getLength(); i++) {
			// A new bean each pass; the static featureListingBean field ends up holding the last
			// product.
			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(i);
			Element productElement = (Element) productNode;
			featureListingBean.setProduct_id(ConstantData.getTagValue(
					productElement, "product_id"));
			System.out.println("inside ******************* "+ConstantData.getTagValue(
					productElement, "product_id"));

			featureListingBean.setProduct_name(ConstantData.getTagValue(
					productElement, "product_name"));
			featureListingBean.setProduct_full_image(ConstantData.getTagValue(
					productElement, "product_full_image"));
			featureListingBean.setProduct_desc(ConstantData.getTagValue(
					productElement, "product_desc"));
			featureListingBean
					.setProduct_thumb_image(ConstantData.getTagValue(
							productElement, "product_thumb_image"));
			featureListingBean.setGross_price(ConstantData.getTagValue(
					productElement, "gross_price"));
			featureListingBean.setDiscount_amount(ConstantData.getTagValue(
					productElement, "discount_amount"));
			featureListingBean.setTax_rate(ConstantData.getTagValue(
					productElement, "tax_rate"));
			featureListingBean.setAfter_tax_amount(ConstantData.getTagValue(
					productElement, "after_tax_amount"));
			featureListingBean.setCurrency_symbol(ConstantData.getTagValue(
					productElement, "currency_symbol"));
			featureListingBean.setProduct_view(ConstantData.getTagValue(
					productElement, "product_view"));
			featureListingBean.setCategory_id(ConstantData.getTagValue(
					productElement, "category_id"));
			featureListingBean.setNo_sub_pro(ConstantData.getTagValue(
					productElement, "no_sub_pro"));
			
			System.out.println("Constant Data" + ConstantData.getTagValue(
					productElement, "category_id"));
		
			featureListingArrayBean.add(featureListingBean);

			// This runs inside the loop, so VirtueMartConstantData receives the same list object
			// on every pass. With zero products it is never called, and whatever it held before
			// stays.
			VirtueMartConstantData.setFeatureListingBean(featureListingArrayBean);
				
		}
		// Parsed the same way as the products, into a fresh list.
		NodeList total_amountmList = doc.getElementsByTagName("total_amount");
		totalAmountArrayBean = new ArrayList<Total_AmountBean>();
		for (int i = 0; i < total_amountmList.getLength(); i++) {
			totalAmountBean = new Total_AmountBean();
			Node total_amountNode = total_amountmList.item(i);
			Element total_amountElement = (Element) total_amountNode;
			totalAmountBean.setShipping_fee(ConstantData.getTagValue(
					total_amountElement, "shipping_fee"));
			totalAmountBean.setC_display(ConstantData.getTagValue(
					total_amountElement, "c_display"));
			totalAmountBean.setShipping_fee_float(ConstantData.getTagValue(
					total_amountElement, "shipping_fee_float"));
			totalAmountBean.setSubtotal_price(ConstantData.getTagValue(
					total_amountElement, "subtotal_price"));
			totalAmountBean.setTotal_price(ConstantData.getTagValue(
					total_amountElement, "total_price"));
			totalAmountBean.setTotal_tax(ConstantData.getTagValue(
					total_amountElement, "total_tax"));
			totalAmountBean.setTotal_tax_float(ConstantData.getTagValue(
					total_amountElement, "total_tax_float"));
			
			totalAmountArrayBean.add(totalAmountBean);
			}
		// The adapter is created only after both lists are filled, so getCount sees the new size;
		// setListAdapter replaces the previous adapter.
		adap = new EfficientAdapter(this);

		setListAdapter(adap);
		hideProgressDialog();
	}
	/**
	 * Static nested adapter that binds each product to the feature_listing_adapter row layout,
	 * using the static product list and the context passed in.
	 */
	public static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		final Context context;
		public AQuery aQuery;
		
		public EfficientAdapter(Context context) {
			this.context = context;
            // Any exception here is caught and ignored, leaving mInflater or aQuery null.
            try{
		        mInflater = LayoutInflater.from(context);
		        aQuery = new AQuery(context);
		        
            }
            catch (Exception e) {
			}
		}

		@Override
		public int getCount() {
			// Row count equals the number of parsed products; for example, three product elements
			// give three rows.
			return AddToCartActivity.featureListingArrayBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				System.out.println("inside View ");
				convertView = mInflater.inflate(R.layout.feature_listing_adapter, null);
				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.grossPrice = (TextView)convertView
						.findViewById(R.id.textGrossPrice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is replaced on every bind so that a recycled view reports its current
			// position. For example, a view first built for position 0 and reused at position 7
			// then opens position 7.
			convertView.setOnClickListener(new View.OnClickListener() { 
	            @Override
	            public void onClick(View v) { 
	     			// This stores the list index, not the product_id string.
	     			VirtueMartConstantData.productID = position;
	            	Intent i = new Intent(context,
	            			ProductListingActivity.class);
	     			context.startActivity(i); 
	            }
			});
			
			System.out.println(">>>>>>>>>>>>"+featureListingArrayBean.get(position).getProduct_name());
			
			holder.productTitle.setText(featureListingArrayBean.get(position).getProduct_name());
			
			holder.grossPrice.setText(featureListingArrayBean.get(position).getGross_price());
			
			holder.productImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());
			
			// Loads the thumbnail URL with memory and file caching on, a target width of 300,
			// default_thumb_red as the fallback drawable and a fade-in.
			aQuery.id(holder.productImage).image(
					featureListingArrayBean.get(position).getProduct_thumb_image(), true,
					true, 300, R.drawable.default_thumb_red, null,
					AQuery.FADE_IN);
			
			return convertView;
		}

		/**
		 * Caches the title, thumbnail and price views of one inflated row.
		 */
		static class ViewHolder {
			TextView grossPrice;
			ImageView productImage;
			TextView productTitle;
		}

	}
/**
 * Holder for ThumbAdapter cells, caching the name label and the image button.
 */
static class ViewHolder {
	TextView thumbName;
	ImageButton iconImage;
	
}


/**
 * Inner adapter that binds the same static product list to virtuemart_thumb cells, each with a
 * name and an image button.
 */
public class ThumbAdapter extends BaseAdapter{
	private final Context context;
    private LayoutInflater mInflater;
    public AQuery aQuery;
    
    public ThumbAdapter(Context context) {
    	System.out.println("inside Constructor");
    	this.context = context;
    	try{
    		// Any failure here is caught and ignored, leaving the inflater or AQuery null.
    		mInflater = (LayoutInflater) context
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		aQuery = new AQuery(context);
    	}
    	catch (Exception e) {
           
		}
    }
	@Override
	public int getCount() {
		return AddToCartActivity.featureListingArrayBean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holderThumb;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);
			holderThumb = new ViewHolder();
			holderThumb.iconImage = (ImageButton) convertView
					.findViewById(R.id.icon_image);
			holderThumb.thumbName = (TextView) convertView
					.findViewById(R.id.txtIconName);
			
			
			convertView.setTag(holderThumb);
		} else {
			holderThumb = (ViewHolder) convertView.getTag();
		}
		// All binding is wrapped, so an exception is printed and the cell is returned partly
		// bound.
		try {
		holderThumb.thumbName.setText(featureListingArrayBean.get(position).getProduct_name());
		
		holderThumb.iconImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());
		
		aQuery.id(holderThumb.iconImage).image(featureListingArrayBean.get(position).getProduct_thumb_image(), 
				true, true, 300, R.drawable.default_thumb_red, null, AQuery.FADE_IN);
		
		
		
		// Only the image button opens the product, not the whole cell.
		holderThumb.iconImage.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
     			VirtueMartConstantData.productID = position;
     			
     			System.out.println(">>>>>>>>>>>>>>>>>>>>> COnstant Data >>>>>>>>" + VirtueMartConstantData.productID );
     			
            	Intent i = new Intent(context,
            			ProductListingActivity.class);
     			context.startActivity(i); 
     			
            }
		});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
	}

}

	@Override
	public void codeError(int code) {
		hideProgressDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		VirtueMartStrUrl.setURL(context);
		fetchData();
	}
	@Override
	public void timeOut() {
		hideProgressDialog();
	}
	
}
