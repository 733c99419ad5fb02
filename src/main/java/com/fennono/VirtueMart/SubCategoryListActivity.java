/*
 * Shows the sub-categories of the selected category, or of a tapped sub-category, as a list or a
 * grid, and sends a tap to a deeper sub-category screen, a sub product list or a product listing.
 * onCreate builds the tabbed layout and titles, onResume calls fetchData to request the XML, and
 * backgroundActivityComp parses the reply into SubCategoryBean objects and picks an adapter from
 * the configured category view. State is shared through static fields here and in
 * VirtueMartConstantData: the parsed list, the tapped position, product flags, and the nested
 * sub-category a tap hands to the next instance.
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

public class SubCategoryListActivity extends BaseListActivity implements RequestTaskDelegate{
	
	/**
	 * These are read once, when the class loads; if VirtueMartConstantData later holds a different
	 * object, these fields still point to the old one.
	 */
	static CategoryBean categoryBean = VirtueMartConstantData.getCategoryBean();
	static ArrayList<CategoryBean> categoryArrayBean = VirtueMartConstantData.getCategoryArrayBean();
	/**
	 * Static, so every instance of this screen and both adapters share one list; whichever
	 * instance parsed a response last decides what the rows show.
	 */
	static ArrayList<SubCategoryBean> subCategoryArrayBean,subCategoryDisplay;
	/**
	 * The sub-category that a tap on a sub-category with sub-categories opens (null when a
	 * top-level category is opened), and the one this screen shows.
	 */
	static SubCategoryBean nested;
	SubCategoryBean opened;
	TextView txtGroup,textSubCategory;
	Button backBtn; 
	private EfficientAdapter adap;

	/**
	 * Caches a list row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
        TextView categoryTitle;
        ImageView categoryImage;
        
        TextView categoryDescription;
        TextView noOfProduct;
        TextView subCategory;
        
    }
	// Grid view
	 private ThumbAdapter thumbAdap;
	 GridView gallery;
	 LayoutInflater controlInflater = null;
	 /**
	  * Scratch references for the XML walk in backgroundActivityComp.
	  */
	 Element subCategoryMainElement;
	 NodeList subCategoryMainList;
	 Node subCategoryMainNode;
	 SubCategoryBean subCategoryBean;
	 
	// Tab View 
	 private TabHostProviderVm tabProvider;
		private TabViewVm tabView;
		 Context context;
		Document doc;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Android requires window features to be requested before setContentView, so this line
			// must stay ahead of the content setup.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Utils.onActivityCreateSetTheme(this);
			tabProvider = new TabbarViewVm(this);
	        int tabsalloc = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");
			tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
	        tabView.setCurrentView(R.layout.virtuemart_subcategory_layout);
	        setContentView(tabView.render(tabsalloc));   
	       
	        context = this;
			
			txtGroup = (TextView) findViewById(R.id.txtGroup);
			backBtn = (Button)findViewById(R.id.backBtn);
			
			// If categoryID is outside the list range, or the list is missing, the exception is
			// printed and both labels keep the layout's text.
			try
			{
				txtGroup.setText(VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.categoryID).getCategory_name());
				backBtn.setText(VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.categoryID).getCategory_name());
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Copying and then clearing means only the instance started by the tap sees the value.
			// The next instance opened another way starts from the top-level category, and this
			// instance keeps its own copy for every refetch.
			opened = nested;
			nested = null;
			if (opened != null)
			{
				txtGroup.setText(opened.getCategory_name());
				backBtn.setText(opened.getCategory_name());
			}
			controlInflater = LayoutInflater.from(getBaseContext());
			
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			gallery = (GridView) findViewById(R.id.gridview);
			
			textSubCategory = (TextView)findViewById(R.id.txtSubCategory);
			// onCreate runs before onResume, so this call always comes before the first fetchData.
			VirtueMartStrUrl.setURL(context);
		}

	    
			/**
			 * The progress dialog shown here is hidden by whichever delegate callback runs:
			 * backgroundActivityComp, codeError or timeOut.
			 */
			public void fetchData()
			{ 
				showProgressDialog();
		         {
		        	// A top-level screen passes the category id and 0 to the format. A nested
		        	// screen overrides this with the opened sub-category's id.
		        	String SubCat_URL = String.format(VirtueMartStrUrl.SUBCATEGORY_LIST,VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.categoryID).getCategory_id(),0);
					if (opened != null)
						SubCat_URL = String.format(VirtueMartStrUrl.SUBCATEGORY_LIST, opened.getSubcategory_id());
					String[] SubCatObj = {SubCat_URL};
					System.out.println("URL *************"+SubCat_URL);
				       RequestTask stask = new RequestTask();
						// The delegate must be set before execute so that the reply reaches this
						// activity's callbacks.
						stask.delegate = this;
						stask.execute(SubCatObj);
		        }
			}
	
			/**
			 * Each "category" element gets a fresh list, so after the loop only the last
			 * category's subcategories remain. With no "subcategory" elements, the list is empty.
			 */
			@Override
			public void backgroundActivityComp(String response) {
				System.out.println("Response ::"+response);
				doc = XmlParser.XMLfromString(response);

				// Both shared lists start empty, so no rows from an earlier response remain.
				subCategoryDisplay = new ArrayList<SubCategoryBean>();
				subCategoryArrayBean = new ArrayList<SubCategoryBean>();
				// Publishing the empty list first means a reply with no subcategory elements
				// leaves getCount at zero instead of showing the previous screen's count.
				VirtueMartConstantData.setSubCategoryArrayBean(subCategoryArrayBean);
				// The search covers every descendant of the document, and the subcategory lookup
				// below covers every descendant of each category element, nested ones included.
				subCategoryMainList = doc.getElementsByTagName("category");
				NodeList subCategoryList;
				Element subCategoryElement;
				Node subCategoryNode;
				
				for (int index = 0; index < subCategoryMainList.getLength(); index++) {
					subCategoryArrayBean = new ArrayList<SubCategoryBean>();
					subCategoryMainNode = subCategoryMainList.item(index);
					subCategoryMainElement = (Element) subCategoryMainNode;

					subCategoryList = subCategoryMainElement
							.getElementsByTagName("subcategory");

					for (int a = 0; a < subCategoryList.getLength(); a++) 
					{

						// A new bean for every element keeps entries from sharing one object.
						subCategoryBean = new SubCategoryBean();

						subCategoryNode = subCategoryList.item(a);
						subCategoryElement = (Element) subCategoryNode;

						subCategoryBean.setCategory_description(ConstantData.getTagValue(
								subCategoryElement, "category_description"));
						subCategoryBean.setCategory_full_image(ConstantData.getTagValue(
								subCategoryElement, "category_full_image"));
						subCategoryBean.setCategory_name(ConstantData.getTagValue(
								subCategoryElement, "category_name"));
						subCategoryBean.setCategory_thumb_image(ConstantData.getTagValue(
								subCategoryElement, "category_thumb_image"));
						subCategoryBean.setNo_sub_cat(ConstantData.getTagValue(
								subCategoryElement, "no_sub_cat"));
						subCategoryBean.setNo_of_product(ConstantData.getTagValue(
								subCategoryElement, "no_of_product"));
						subCategoryBean.setSubcategory_id(ConstantData.getTagValue(
								subCategoryElement, "subcategory_id"));
					


						subCategoryArrayBean.add(subCategoryBean);
						
						// Re-published after each add, so VirtueMartConstantData ends up holding
						// the list of the last category that had at least one subcategory.
						VirtueMartConstantData.setSubCategoryArrayBean(subCategoryArrayBean);
					}
					// This list comes from the selected top-level category, whatever the response
					// held.
					subCategoryDisplay = VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.categoryID).getSubCategoryArrayBean();
				}
				
				hideProgressDialog();
				// Check to set up Grid or list view
				if(VirtueMartConstantData.getConfigBean().get(0).getCategory_view().equalsIgnoreCase("thumb"))
				{
					// Chosen when the first config entry's category_view is "thumb" in any case,
					// such as "THUMB"; any other value, such as "list", uses the list adapter.
					thumbAdap = new ThumbAdapter(this);
					gallery.setAdapter(thumbAdap);
				}
				else
				{
					System.out.println("List");
					adap = new EfficientAdapter(SubCategoryListActivity.this);
					setListAdapter(adap); 
				}
				hideProgressDialog();
			}
	
	
			/**
			 * On an error code, and on the timeout below, only the dialog is closed; the lists and
			 * adapters keep what the last successful reply left.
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
			 * Refetching on every resume matters when coming back from a nested instance: that
			 * instance overwrote the static list, and this request restores this screen's rows.
			 */
			@Override
			protected void onResume() {
				super.onResume();
				fetchData();
			}
	/**
	 * Static, so it has no outer instance; it reads the outer class's static list and nested field
	 * directly.
	 */
	public static class EfficientAdapter extends BaseAdapter 
	{
		
        private LayoutInflater mInflater;
        final Context context;
        public AQuery aQuery;
        /**
         * If setup throws, the exception is swallowed and the inflater and AQuery stay null.
         */
        public EfficientAdapter(Context context) {
           super();
           this.context = context;
			try {
	           // Cache the LayoutInflate to avoid asking for a new one each time.
	           mInflater = LayoutInflater.from(context);
	           aQuery = new AQuery(context);
			} catch (Exception e) {
			}
        }

        /**
         * The count comes from VirtueMartConstantData's list, while the rows read the static
         * subCategoryArrayBean; backgroundActivityComp stores the same list in both places.
         */
        public int getCount() {
           return VirtueMartConstantData.getSubCategoryArrayBean().size();
        }

        /**
         * Items are not looked up through the adapter; the click handlers index the shared list by
         * position.
         */
        public Object getItem(int position) {
           return null;
        }

        public long getItemId(int position) {
           return 0;
        }

        public View getView(final int position,  View convertView, ViewGroup parent) {
           ViewHolder holder;
           // A null convertView means no recycled row is available, so a new row is inflated and
           // its holder stored in the tag.
           if (convertView == null) {
        	   System.out.println("inside View ");
              convertView = mInflater.inflate(R.layout.virtuemart_subcategory_adapter, null);
              holder = new ViewHolder();
              holder.categoryTitle = (TextView) convertView.findViewById(R.id.textSubCategoryTitle );
              holder.categoryImage = (ImageView) convertView.findViewById(R.id.ImgProductThumb);
              holder.categoryDescription = (TextView)convertView.findViewById(R.id.textSubCategoryDescription);
              holder.noOfProduct = (TextView) convertView.findViewById(R.id.textSubCategoryNoOfProducts);
              holder.subCategory = (TextView)convertView.findViewById(R.id.textSubCategory);
              convertView.setTag(holder);
           } else
              holder = (ViewHolder) convertView.getTag();
           
           // The listener is set on every bind, so a recycled row's click uses its current
           // position and not the one it had before.
           convertView.setOnClickListener(new View.OnClickListener() 
           {
				
				@Override
				public void onClick(View v) {
					
					final int subCategoryID  = position;
					
					// The tapped position is stored globally for the screen started below.
					VirtueMartConstantData.subCategoryID = subCategoryID;
					
					// The row's bean is looked up at click time, so a list replaced after binding
					// supplies the data.
					String noOfSubCat = subCategoryArrayBean.get(position).getNo_sub_cat();
					String noOfSubProducts = subCategoryArrayBean.get(position).getNo_of_product();
					
					// Without further subcategories, open the sub products or the product listing
					if(noOfSubCat==null || noOfSubCat.equalsIgnoreCase("0"))
					{
						// With no_sub_cat "0" and no_of_product "5", this opens
						// SubProductListActivity. With no_of_product null or "0", the else branch
						// opens ProductListingActivity.
						if(!(noOfSubProducts==null || noOfSubProducts.equals("0")))
						{
							Intent i = new Intent(context,SubProductListActivity.class);
							context.startActivity(i);
						}
						else
						{
							
							// The globals are set before startActivity because the next screen
							// reads them. For example, tapping position 2 whose subcategory_id is
							// "14" gives productID 2 and originalProductID "14".
							VirtueMartConstantData.hasSubProducts = false;
							VirtueMartConstantData.category = false;
							VirtueMartConstantData.originalProductID = subCategoryArrayBean.get(position).getSubcategory_id();
							VirtueMartConstantData.isSearch = false;
							VirtueMartConstantData.isRelatedProduct = false;
							VirtueMartConstantData.isTab = true;
							VirtueMartConstantData.from = "";
							VirtueMartConstantData.productID = subCategoryID;
							Intent i = new Intent(context,ProductListingActivity.class);
							context.startActivity(i);
							
						}
					}
					else if(!(noOfSubCat==null || noOfSubCat.equals("0")))
					{
						System.out.println("Inside sub cat");
						VirtueMartConstantData.hasSubCategory = true;
						// The new instance shows the sub-categories of this one.
						nested = subCategoryArrayBean.get(position);
						Intent i = new Intent(context,SubCategoryListActivity.class);
						context.startActivity(i);
					}
				
					
				}
			});
           // If binding throws, the exception is printed and the row is returned with whatever was
           // set before the failure.
           try
           {
        	   holder.categoryTitle.setText(subCategoryArrayBean.get(position).getCategory_name());
			   holder.categoryDescription.setText(subCategoryArrayBean.get(position).getCategory_description());
			   
			   holder.categoryImage.setTag(subCategoryArrayBean.get(position).getCategory_thumb_image());
			   // AQuery loads the thumbnail with memory and file caching, a target width of 200,
			   // the default_thumb_red drawable as fallback and a fade-in.
			   aQuery.id(holder.categoryImage).image(subCategoryArrayBean.get(position).getCategory_thumb_image(), true, true, 200, R.drawable.default_thumb_red,null,AQuery.FADE_IN);
			   
			   // For example, a no_sub_cat of "3" shows the label, a space and "3"; a null count
			   // shows "null".
			   holder.subCategory.setText(context.getString(R.string.vm_No_of_SubCategory)+" "+subCategoryArrayBean.get(position).getNo_sub_cat());
			   holder.noOfProduct.setText(subCategoryArrayBean.get(position).getNo_of_product()+" "+context.getString(R.string.vmProductTab));
           
           }catch (Exception e) {
        	   e.printStackTrace();
           
           } 
           return convertView;
        }

     }
	 /**
	  * Grid cells react only to a click on the icon, and route as list rows do.
	  */
	 public class ThumbAdapter extends BaseAdapter
		{
			private final Context context;
			private LayoutInflater mInflater;
			
			public AQuery aQuery;
			
			/**
			 * The inflater comes from the system service; if setup throws, the exception is
			 * swallowed and the fields stay null.
			 */
			public ThumbAdapter(Context c) {
				super();
			    context = c;
				try {
					mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					aQuery = new AQuery(context);
				} catch (Exception e) {
				}
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				ViewHolderThumb holderThumb;
				System.out.println("inside View *****");
				// Same recycling as the list adapter: inflate a new cell and store its holder in
				// the tag, or reuse the holder of a recycled cell.
				if(convertView == null)
				{
					convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);

					holderThumb = new ViewHolderThumb();
					holderThumb.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
					holderThumb.thumbName = (TextView)convertView.findViewById(R.id.txtIconName);
					convertView.setTag(holderThumb);
				}
				else
				{
					holderThumb = (ViewHolderThumb)convertView.getTag();
				}

				try
				{
					holderThumb.thumbName.setText(subCategoryArrayBean.get(position).getCategory_name());
					holderThumb.iconImage.setTag(subCategoryArrayBean.get(position).getCategory_thumb_image());
					aQuery.id(holderThumb.iconImage).image(subCategoryArrayBean.get(position).getCategory_thumb_image(), true, true, 200, R.drawable.default_thumb_red,null,AQuery.FADE_IN);
					
					
					// The listener is attached inside the try, so a failure while setting the name
					// or image leaves the icon without a click handler.
					holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							final int subCategoryID  = position;
							
							VirtueMartConstantData.subCategoryID = subCategoryID;
							// Sub-categories are checked before products here; any value other
							// than exactly "0" opens a nested instance, and this path does not set
							// hasSubCategory.
							if (!subCategoryArrayBean.get(position).getNo_sub_cat().equals("0"))
							{
								nested = subCategoryArrayBean.get(position);
								context.startActivity(new Intent(context, SubCategoryListActivity.class));
								return;
							}
							
							String noOfSubProducts = subCategoryArrayBean.get(position).getNo_of_product();
							
							// For example, "12" opens SubProductListActivity, while null or "0"
							// opens the product listing with the same globals as list rows set.
							if(noOfSubProducts!=null && !(noOfSubProducts.equals("0")))
							{
								Intent i = new Intent(context,SubProductListActivity.class);
								context.startActivity(i);
							}
							else
							{
								
								VirtueMartConstantData.hasSubProducts = false;
								VirtueMartConstantData.category = false;
								VirtueMartConstantData.originalProductID = subCategoryArrayBean.get(position).getSubcategory_id();
								VirtueMartConstantData.isSearch = false;
								VirtueMartConstantData.isRelatedProduct = false;
								VirtueMartConstantData.isTab = true;
								VirtueMartConstantData.from = "";
								VirtueMartConstantData.productID = subCategoryID;
								Intent i = new Intent(context,ProductListingActivity.class);
								context.startActivity(i);
								
							}
						}
					});
				}catch (Exception e) {
					e.printStackTrace();
				}
				

				return convertView;
			}

			/**
			 * The grid is sized from VirtueMartConstantData's list but filled from the static
			 * subCategoryArrayBean, just as the list adapter is.
			 */
			@Override
			public int getCount() {
				return VirtueMartConstantData.getSubCategoryArrayBean().size();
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
	 /**
	  * Caches a grid cell's icon and name views in the cell's tag for reuse.
	  */
	 static class ViewHolderThumb
		{
			ImageView iconImage;
			TextView thumbName;
		}
     

}
