/*
 * Loads a featured or category product list from the server and shows it as a thumbnail grid or a
 * text list. A RequestTask with this activity as delegate returns XML to backgroundActivityComp,
 * and the static VirtueMartConstantData.isConfig flag decides whether that reply is read as
 * display settings or as products. A settings reply is stored in VirtueMartConstantData and then
 * fetchData requests the products. The product rows go into a static list read by both adapters.
 * The adapter is chosen from the first stored settings entry, so settings must be loaded before
 * products arrive. Tapping a row records its position as productID and opens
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductMainActivity extends BaseListActivity implements
		RequestTaskDelegate {

	RelativeLayout layouthead;
	/**
	 * The bean of the config element parsed last; each element gets its own entry in
	 * configArrayBean.
	 */
	static ConfigBean configBean = new ConfigBean();
	/**
	 * Static so that the static EfficientAdapter can reach it; both adapters size and fill their
	 * rows from this list.
	 */
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static ArrayList<ConfigBean> configArrayBean;
	Node productNode;
	NodeList productNodeList;
	Document doc;
	/**
	 * Static and replaced on every fetchData call; its delegate is always the activity that
	 * started the request.
	 */
	static RequestTask requestTask;
	/**
	 * Left holding the last parsed product, so onResume reads non-null as "products already
	 * loaded" and re-attaches an adapter without calling setURL.
	 */
	static FeatureListingBean featureListingBean;
	Context context;
	GridView gallery;
	private  EfficientAdapter adap;
	private ThumbAdapter thumbAdap;
	private TabViewVm tabView;
	private TabHostProviderVm tabProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// isTab is assigned true just before the test, so the first branch runs: the listing
		// layout is set directly and its header bar is hidden.
		VirtueMartConstantData.isTab = true;
		if(VirtueMartConstantData.isTab)
		{
			setContentView(R.layout.virtue_mart_feature_listing_layout);
			layouthead = (RelativeLayout) findViewById(R.id.layouthead);
			layouthead.setVisibility(View.GONE);
		}else
		{
			tabProvider = new TabbarViewVm(this);
			int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Altro");
			tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
			tabView.setCurrentView(R.layout.virtue_mart_feature_listing_layout);
			setContentView(tabView.render(tabId));
		}
	
		context = this;
		// The grid receives ThumbAdapter; list mode instead goes through the list activity's own
		// list via setListAdapter.
		gallery=(GridView)findViewById(R.id.gridview);

	}

	public void fetchData() {
		VirtueMartConstantData.isConfig = false;
		// With no arguments String.format returns the pattern unchanged, as long as it contains no
		// '%' specifiers.
		String feature_url = String.format(VirtueMartStrUrl.FEATURE_PRODUCT_LIST);
		System.out.println(" inside fetch Data URL *************" +feature_url);
		// Clearing isConfig first makes the reply that reaches backgroundActivityComp be parsed as
		// products rather than settings.
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(new String[] { feature_url });
	}

	@Override
	public void backgroundActivityComp(String response) {
		System.out.println("*****************" + response);
		System.out.println("Response ::" + response);
		doc = XmlParser.XMLfromString(response);
		// The branch is chosen by the shared flag, not by the reply's content, so the flag must
		// match the request that produced this response.
		if (VirtueMartConstantData.isConfig) {
			NodeList configNodeList = doc.getElementsByTagName("config");
			configArrayBean = new ArrayList<ConfigBean>();

			for (int index = 0; index < configNodeList.getLength(); index++) {
				configBean = new ConfigBean();
				Node configNode = configNodeList.item(index);
				Element configElement = (Element) configNode;

				configBean.setCategory_view(ConstantData.getTagValue(
						configElement, "category_view"));
				configBean.setDisplay_wishlist_btn(ConstantData.getTagValue(
						configElement, "display_wishlist_btn"));
				configBean.setFeatured_product_view(ConstantData.getTagValue(
						configElement, "featured_product_view"));
				configBean
						.setFeatured_show_add_to_cart(ConstantData.getTagValue(
								configElement, "featured_show_add_to_cart"));
				configBean.setProduct_view(ConstantData.getTagValue(
						configElement, "product_view"));
				configBean.setShow_add_to_cart(ConstantData.getTagValue(
						configElement, "show_add_to_cart"));
				// The same list is handed over after each add, so VirtueMartConstantData holds
				// every element parsed so far. fetchData then requests the products, and that
				// reply comes back here with isConfig already false.
				configArrayBean.add(configBean);
				VirtueMartConstantData.setConfigBean(configArrayBean);
				fetchData();
			}
		}
		else
		{		
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		// getElementsByTagName matches product elements at any depth, in document order, so the
		// list index equals the element's position in the reply.
		productNodeList = doc.getElementsByTagName("product");
		System.out.println("Lenght >>>>>>>>>"+productNodeList.getLength());
		for (int index = 0; index < productNodeList.getLength(); index++) {
			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(index);
			Element productElement = (Element) productNode;

			featureListingBean.setProduct_id(ConstantData.getTagValue(productElement,"product_id"));
			
			System.out.println("inside ******************* "+""+ ConstantData.getTagValue(productElement,"product_id"));
			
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
           System.out.println("Constant Data"+ConstantData.getTagValue(productElement,"category_id"));
			// Each bean is a fresh object, so the list keeps one distinct entry per product
			// element.
			featureListingArrayBean.add(featureListingBean);
			VirtueMartConstantData.setFeatureListingBean(featureListingArrayBean);

		}

			// isProduct selects which setting decides the layout: product_view for a category's
			// products, featured_product_view otherwise. For example, a product_view of "THUMB"
			// matches case-insensitively and fills the grid, while any other value uses the list
			// adapter.
			if(VirtueMartConstantData.isProduct)
			{
				if (VirtueMartConstantData.getConfigBean().get(0).getProduct_view().equalsIgnoreCase("thumb"))
				{
					System.out.println("thumb");
					thumbAdap = new ThumbAdapter(this);
					gallery.setAdapter(thumbAdap);
				} else {
					System.out.println("List");
					adap = new EfficientAdapter(this);
					setListAdapter(adap);
				}	
			}
			else
			{
				if (VirtueMartConstantData.getConfigBean().get(0).getFeatured_product_view().equalsIgnoreCase("thumb"))
				{
					System.out.println("thumb");
					thumbAdap = new ThumbAdapter(this);
					gallery.setAdapter(thumbAdap);
				} else {
					System.out.println("List");
					adap = new EfficientAdapter(this);
					setListAdapter(adap);
				}
			}

		// Only the product path calls hideProgressDialog; the settings path returns once it has
		// started the follow-up request.
		hideProgressDialog();
		}
	}

	@Override
	public void codeError(int errorID) {

	}

	@Override
	public void timeOut() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		// On return to the activity, only featured_product_view is consulted, whichever list was
		// loaded last.
		if (featureListingBean != null) {
			if (VirtueMartConstantData.getConfigBean().get(0).getFeatured_product_view().equalsIgnoreCase("thumb"))
			{
				System.out.println("thumb");
				thumbAdap = new ThumbAdapter(this);
				gallery.setAdapter(thumbAdap);
			} else {
				System.out.println("List");
				adap = new EfficientAdapter(this);
				setListAdapter(adap);
			}
		} else {
			// When no product has been parsed yet, the work is handed to VirtueMartStrUrl.setURL
			// with this activity's context.
			VirtueMartStrUrl.setURL(context);
		}
	}

	// Serializes the document as indented XML and prints it.
	public void CDATAtextnode(Document doc) throws Exception {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		// INDENT only asks the transformer for line breaks; how far lines are indented is left to
		// the implementation.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
		String xmlfile = writer.toString();
		System.out.println("**************************************" + xmlfile);

	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		ImageView productImage;
		TextView productTitle;
		TextView grossPrice;

	}
	/**
	 * Being a static nested class, it reads only static state, which is why the product list is
	 * held in a static field.
	 */
	static public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public AQuery aQuery;
		final Context context;

        public EfficientAdapter(Context context) {
        	this.context=context;
			System.out.println("In constructor");
			try {
				mInflater = LayoutInflater.from(context);
				aQuery = new AQuery(context);
			} catch (Exception e) {
			}

		}

		@Override
		public int getCount() {
			// featureListingArrayBean must be assigned before this adapter is attached, because
			// the row count is read straight from it.
			return featureListingArrayBean.size();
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
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag; only a new row is inflated
			// and gets a holder.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.feature_listing_adapter, null);
				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.grossPrice = (TextView) convertView
						.findViewById(R.id.textGrossPrice);
                 convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
				// The listener is replaced on every bind, so the captured position always belongs
				// to the row currently shown.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						VirtueMartConstantData.category = false;
					    // The list index is stored, not the product_id, so ProductListingActivity
					    // must read the same static list at that index.
					    VirtueMartConstantData.productID=position;
						System.out.println(">>>>>>>>>>>>>>>>>>>>> COnstant Data >>>>>>>>"+ VirtueMartConstantData.productID);
						Intent i=new Intent(context,ProductListingActivity.class);
						context.startActivity(i);
						
						 
					}
				});
				System.out.println(">>>>>>>>>>>>"+featureListingArrayBean.get(position).getProduct_name());
			holder.productTitle.setText(featureListingArrayBean.get(position).getProduct_name());
			

			holder.grossPrice.setText(featureListingArrayBean.get(position).getGross_price());

			// The URL is stored in the image's tag before loading, which pairs each recycled
			// ImageView with the image it was last asked to show.
			holder.productImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());
			
			// AQuery loads the thumbnail with memory and file caching on and a target width of
			// 300, shows default_thumb_red if loading fails, and fades the image in.
			aQuery.id(holder.productImage).image(featureListingArrayBean.get(position).getProduct_thumb_image(), true, true, 300, R.drawable.default_thumb_red, null, AQuery.FADE_IN);
			return convertView;
		}
	}

	class ViewHolderThumb {
		ImageView iconImage;
		TextView thumbName;
	}

	/**
	 * An inner class; like the list adapter it reads the static product list, and its rows fill
	 * the GridView.
	 */
	public class ThumbAdapter extends BaseAdapter {
		private final Context context;
		private LayoutInflater mInflater;
		public AQuery aQuery;
		public ThumbAdapter(Context context) {
			this.context = context;
			try {
				mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				aQuery = new AQuery(context);
			} catch (Exception e) {
			}
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderThumb holderThumb;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);
				holderThumb = new ViewHolderThumb();
				holderThumb.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
				holderThumb.thumbName = (TextView) convertView.findViewById(R.id.txtIconName);
				convertView.setTag(holderThumb);
			} else {
				holderThumb = (ViewHolderThumb) convertView.getTag();
			}
			// Any exception while binding is printed and the row view is still returned, so the
			// grid keeps its cell count.
			try {
				// Sets the ImageView of our Gallery item
			    holderThumb.thumbName.setText(featureListingArrayBean.get(position).getProduct_name());
				holderThumb.iconImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());				
				aQuery.id(holderThumb.iconImage).image(featureListingArrayBean.get(position).getProduct_thumb_image(), true, true, 300, R.drawable.default_thumb_red, null, AQuery.FADE_IN);
				// Only the image takes the tap, not the whole cell as in the list adapter; it
				// records the position and opens ProductListingActivity.
				holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						VirtueMartConstantData.category = false;
						VirtueMartConstantData.productID=position;
						Intent i=new Intent(context,ProductListingActivity.class);
						context.startActivity(i);
						
						 
					}
							
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}	
		// Return the size
		@Override
		public int getCount() {
			return featureListingArrayBean.size();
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
