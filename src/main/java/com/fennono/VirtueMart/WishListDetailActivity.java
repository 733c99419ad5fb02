/*
 * Shows the products of one wish list, loading them from a URL and listing them with thumbnails
 * and prices. onCreate chooses between the plain layout with its header removed and the same
 * layout wrapped in the "Vetrina" tab, wires the shopping button, then calls fetchData. fetchData
 * builds the URL from either the just-added wish list id or the selected list's id, and runs a
 * RequestTask with this activity as delegate. backgroundActivityComp parses each "product" element
 * into the static wishListDetailArrayBean and only then attaches the adapter, which reads that
 * static list. onResume runs the same URL setup and fetch, so the list is reloaded each time the
 * screen comes to the front, including right after onCreate.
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

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * THIS ACTIVITY CLASS IS USED TO DISPLAY THE PRODUCTS OF A WISH LIST
 */ 
public class WishListDetailActivity extends BaseListActivity implements RequestTaskDelegate{
	GridView gallery;
	private EfficientAdapter adap;
	Button bttnShopping;
	Context context;
	
	
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * Replaced on each fetch; its delegate is this activity, so results arrive in
	 * backgroundActivityComp, codeError or timeOut.
	 */
	static RequestTask requestTask;
		
	static FeatureListingBean featureListingBean;
	static WishListDetailBean wishListDetailBean;
	/**
	 * Shared by both adapters and rebuilt as a new list on each response. It stays null until the
	 * first response, which is why the adapter is attached only after parsing.
	 */
	static ArrayList<WishListDetailBean> wishListDetailArrayBean;
	static ConfigBean configBean  = new ConfigBean();
	RelativeLayout layouthead;
	
	
	/**
	 * Holds the document parsed from the most recent response.
	 */
	Document doc;
	//Getting the values for the product nodes for the display
	Node productNode;
	NodeList productNodeList;
	
	/*
	 * ONCREATE HAS BEEN INITIALIZED
	 * SETS THE LAYOUT OR THE TAB WIDGET, THE SHOPPING BUTTON AND STARTS LOADING THE WISH LIST
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// In tab mode the plain layout is used without the tab bar wrapper.
		if(VirtueMartConstantData.isTab){
			setContentView(R.layout.vm_wishlist_detail_layout);
			layouthead = (RelativeLayout)findViewById(R.id.layouthead);
			// The header is removed from the layout in tab mode, not just hidden.
			layouthead.setVisibility(View.GONE);
		}
		else{
			tabProvider = new TabbarViewVm(this);
			int tabId = TabBeanVm
			.getCurrentTabAllocationFromClassTag("Vetrina");
			// As on the other tab screens, the host comes from the last tag TabBeanVm recorded,
			// and this layout is set as the current view before render.
			tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
			tabView.setCurrentView(R.layout.vm_wishlist_detail_layout);
			setContentView(tabView.render(tabId));
		}
		
		context = this;
		
		bttnShopping = (Button)findViewById(R.id.bttnShopping);
		gallery = (GridView)findViewById(R.id.gridview);
		bttnShopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the wish list for the category list.
				Intent i = new Intent(WishListDetailActivity.this,CategoryListActivity.class);
				context.startActivity(i);
			}
		});
		
		// Created now but attached in backgroundActivityComp, since its getCount would read the
		// still-null list.
		adap=new EfficientAdapter(this);
		
		// The URL setup must run before fetchData, which formats
		// VirtueMartStrUrl.WISH_LIST_DETAIL.
		VirtueMartStrUrl.setURL(context);
		fetchData();
	}
	
	/*
	 * THE URL FORMATTED FOR THE BACK-GROUND TASK IS INITIALIZED HERE
	 */
	public void fetchData(){
		String url;
		// After a wish list has just been added, its stored id is used directly. Otherwise
		// wishListId indexes the stored WishListBean list; for example, wishListId 2 takes the id
		// of the third bean.
		if(VirtueMartConstantData.isWishListAdded){
			url = String.format(VirtueMartStrUrl.WISH_LIST_DETAIL, VirtueMartConstantData.addedWishListId);
		}
		else{
			url = String.format(VirtueMartStrUrl.WISH_LIST_DETAIL, VirtueMartConstantData.getWishListBean().get(VirtueMartConstantData.wishListId).getWishlist_id());
		}
		
		System.out.println(" inside fetch Data URL *************"+ url);
		// Each call creates a new task, so a fetch from onCreate and a later one from onResume run
		// as separate requests.
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(url);
	}


	@Override
	public void backgroundActivityComp(String responseData) {
		System.out.println("*****************"+responseData);
		System.out.println("Response ::"+ responseData);
		doc = XmlParser.XMLfromString(responseData);
		
		wishListDetailArrayBean = new ArrayList<WishListDetailBean>();
		// getElementsByTagName matches "product" elements at any depth, in document order, so the
		// rows follow the response's order.
		NodeList productList = doc.getElementsByTagName("product");
		for(int i= 0; i< productList.getLength(); i++){
			Node productNode = productList.item(i);
			Element productElement = (Element)productNode;
			wishListDetailBean = new WishListDetailBean();
			wishListDetailBean.setAttribute_name(ConstantData.getTagValue(productElement, "attribute_name"));
			wishListDetailBean.setCategory_id(ConstantData.getTagValue(productElement, "category_id"));
			wishListDetailBean.setGross_price(ConstantData.getTagValue(productElement, "gross_price"));
			wishListDetailBean.setProduct_attribute(ConstantData.getTagValue(productElement, "product_attribute"));
			wishListDetailBean.setProduct_id(ConstantData.getTagValue(productElement, "product_id"));
			wishListDetailBean.setProduct_name(ConstantData.getTagValue(productElement, "product_name"));
			wishListDetailBean.setProduct_quantity(ConstantData.getTagValue(productElement, "product_quantity"));
			wishListDetailBean.setProduct_thumb_image(ConstantData.getTagValue(productElement, "product_thumb_image"));
			wishListDetailBean.setTotal_price(ConstantData.getTagValue(productElement, "total_price"));
			wishListDetailBean.setWishlist_item_id(ConstantData.getTagValue(productElement, "wishlist_item_id"));
			wishListDetailArrayBean.add(wishListDetailBean);
			
			// The same list object is stored after each add, so the stored list ends up with every
			// product. When there are no products this call is skipped, and whatever was stored
			// before stays.
			VirtueMartConstantData.setWishListDetailBean(wishListDetailArrayBean);
		}
		// Attached only now because the adapter's count and rows come from the list just built.
		setListAdapter(adap);
	}


	@Override
	public void codeError(int code) {
		
	}


	@Override
	public void timeOut() {
		
	}
	/**
	 * The context and URLs are set again before refetching, so the list reflects changes made on
	 * other screens.
	 */
	protected void onResume(){
		super.onResume();
		context = this;
		VirtueMartStrUrl.setURL(context);
		fetchData();
	}
	
	
	/*
	 * THE EFFICIENT ADAPTER CLASS IS USED TO HANDLE INFLATES AND ARRAYS OF THE WISH LIST PRODUCTS
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public AQuery aQuery ;
		Context context;
		public EfficientAdapter(Context context){
			this.context = context;
			try{
				mInflater=LayoutInflater.from(context);
				aQuery = new AQuery(context);
			}
		catch(Exception e){
				
			}
		}
		
		
		@Override
		public int getCount() {
			// The row count is the size of the static list, which must already be set when the
			// adapter is attached.
			return wishListDetailArrayBean.size();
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
			// Standard holder reuse: inflate and look up the child views once, then take them from
			// the tag on recycled rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.vm_wishlist_detail_adapter, null);
				holder = new ViewHolder();
				holder.productTitle = (TextView)convertView.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView.findViewById(R.id.ImgProductThumb);
				holder.grossPrice = (TextView)convertView.findViewById(R.id.textGrossPrice);
				
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();					
			}
			
			
			// A new listener on each bind captures the row's current position, so recycled rows
			// open the right product.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VirtueMartConstantData.category = false;
					// As for a related product, productID holds the row's product id, which the
					// product screen asks for.
					VirtueMartConstantData.isRelatedProduct = true;
					VirtueMartConstantData.from = "";
					// The screen that opens reads the product id here, so product_id must be a
					// decimal integer string, or Integer.valueOf throws when the row is tapped.
					VirtueMartConstantData.productID = Integer.valueOf(wishListDetailArrayBean.get(position).getProduct_id());
					System.out.println(">>>>>>>>>>>>>>>>>>>>> COnstant Data >>>>>>>>" + VirtueMartConstantData.productID);
					Intent i = new Intent(context,ProductListingActivity.class);
					context.startActivity(i);
				}
			});
			
			System.out.println(">>>>>>>>>>>>"+ wishListDetailArrayBean.get(position).getProduct_name());
			holder.productTitle.setText(wishListDetailArrayBean.get(position).getProduct_name());
			
			
			// Turns the literal "&euro;" text into the euro sign; for example, "&euro; 12,50"
			// shows as "€ 12,50".
			holder.grossPrice.setText(wishListDetailArrayBean.get(position).getGross_price().replace("&euro;", "€"));
			holder.productImage.setTag(wishListDetailArrayBean.get(position).getProduct_thumb_image());
			// AQuery's arguments are: memory cache and file cache on, images scaled to a target
			// width of 300, default_thumb_red as the fallback, no preset, and a fade-in.
			aQuery.id(holder.productImage).image(wishListDetailArrayBean.get(position).getProduct_thumb_image(), true, true, 300, R.drawable.default_thumb_red,
		                null, AQuery.FADE_IN);
			return convertView;
		}
		static class ViewHolder {
			TextView productTitle;
			ImageView productImage;
			TextView grossPrice;
		}
	}
	
	
	//This adapter class is used to create the galley view in the grid
		public class ThumbAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			public AQuery aQuery ;
			private Context context;
			
			public ThumbAdapter(Context context) {
				this.context = context;
				try{
			        // Fetching the inflater service gives the same kind of LayoutInflater as
			        // LayoutInflater.from.
			        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        aQuery = new AQuery(context);
				}
				catch(Exception e){
				
				}
		    }

			public int getCount() {
				return wishListDetailArrayBean.size();
		    }

			public Object getItem(int position) {
				return null;
		    }

			public long getItemId(int position) {
		        return 0;
		    }

			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holderThumb;
		        if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);
		            holderThumb = new ViewHolder();
		            holderThumb.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
		            holderThumb.thumbName = (TextView) convertView.findViewById(R.id.txtIconName);
		            convertView.setTag(holderThumb);
		        } else {
		        	holderThumb = (ViewHolder) convertView.getTag();
		        }
		        
		        // Binding errors are printed, and the cell is still returned, possibly only partly
		        // filled.
		        try {
		            holderThumb.thumbName.setText(wishListDetailArrayBean.get(position).getProduct_name());
		            holderThumb.iconImage.setTag(wishListDetailArrayBean.get(position).getProduct_thumb_image());
		    		aQuery.id(holderThumb.iconImage).image(wishListDetailArrayBean.get(position).getProduct_thumb_image(), true, true, 300, R.drawable.default_thumb_red,
			                null, AQuery.FADE_IN);
		    		
		    		holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							VirtueMartConstantData.category = false;
							// Here productID holds the cell's position in the list, not the
							// product_id read from the response, and isRelatedProduct is left as
							// it was.
							VirtueMartConstantData.productID = position;
							System.out.println(">>>>>>>>>>>>>>>>>>>>> COnstant Data >>>>>>>>" + VirtueMartConstantData.productID);
							Intent i = new Intent(context,ProductListingActivity.class);
							context.startActivity(i);
						}
					});
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		        return convertView;
		    }
		}
		/**
		 * The holder that ThumbAdapter uses, separate from the one nested in EfficientAdapter.
		 */
		static class ViewHolder {
			TextView thumbName;
			ImageView iconImage;
		}
}
