/*
 * Shows the store's categories, loaded page by page from an XML web service, as a scrolling list
 * or as a thumbnail grid depending on the first configuration entry. onCreate builds the tab
 * layout and calls fetchData, which starts a RequestTask. Its callback, backgroundActivityComp,
 * parses the reply, appends each category to the static categoryArrayBean and then picks the
 * adapter. Both adapters read that shared list. On a tap they store the position and a
 * sub-category flag in VirtueMartConstantData before opening the next screen. The footer row asks
 * for the next page until the loaded count equals the server's total.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class CategoryListActivity extends BaseListActivity implements RequestTaskDelegate
{
	private TabViewVm tabView;
	private TabHostProviderVm tabProvider;
	
	/**
	 * The 1-based page to request; static, so every instance shares it, which is why onCreate
	 * resets it to 1.
	 */
	static int PAGE_NO=1;
	/**
	 * Rows per page; also used to derive the next page number and the scroll position after a
	 * load.
	 */
	static int PAGE_LIMITE=10;
	/**
	 * Third argument to the CATEGORY_LIST format, after the page number and page size.
	 */
	static int PAGE_LIMIT=1000;
	Context context;
	private View footerView;
/**
 * Category count from the server's total_categories tag, or 0 when the tag is absent.
 */
int total_entries;
	Document doc;
	NodeList categoryMainList;
	Element categoryMainElement;
	Node categoryMainNode;
	/**
	 * Every category loaded so far; each response appends to it, both adapters read it by
	 * position, and onCreate replaces it with an empty list.
	 */
	static ArrayList<CategoryBean> categoryArrayBean;
	static CategoryBean categoryBean;
	private EfficientAdapter adap;
	private ThumbAdapter thumbAdap;
	
	private TextView Heading;
	
	GridView gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);	
		tabProvider = new TabbarViewVm(this);
		
		// Finds the tab index for the "Categoria" tag, then renders this screen's layout inside
		// that tab host.
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_category_layout);
		setContentView(tabView.render(tabId));
		
		context=this;
		
		// Runs before fetchData, which formats VirtueMartStrUrl.CATEGORY_LIST.
		VirtueMartStrUrl.setURL(context);
		
		Heading=(TextView)findViewById(R.id.txtheading);
		Heading.setText("Categoria");
		
		
		 gallery = (GridView) findViewById(R.id.gridview);
		
		
		categoryArrayBean=new ArrayList<CategoryBean>();
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before backgroundActivityComp sets any adapter, with no data and not
		// selectable.
		footerView = inflater.inflate(R.layout.footer_view, null, false);
		getListView().addFooterView(footerView, null, false);	
	
		PAGE_NO=1;
		fetchData();
		
	}
	

	/**
	 * Shows the progress dialog and starts an asynchronous request for page PAGE_NO. The reply
	 * arrives in backgroundActivityComp, or in codeError or timeOut, and each of these hides the
	 * dialog.
	 */
	public void fetchData()
	{
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.CATEGORY_LIST, PAGE_NO, PAGE_LIMITE, PAGE_LIMIT);
		String urls[]= { url};
		System.out.println("URL *************"+url);
		RequestTask task = new RequestTask();
		task.delegate = this;
		task.execute( urls);
	}
	@Override	
	public void backgroundActivityComp(String response) 
	{	
		System.out.println("Response ::"+response);
		doc=XmlParser.XMLfromString(response);
		
		String totalentries="0";;

		if(response.contains("<total_categories>"))
		{
			// 18 is the length of "<total_categories>", so this takes the text between the opening
			// and closing tags; for example, <total_categories>25</total_categories> gives "25".
			totalentries = response.substring(response.indexOf("<total_categories>")+18, response.indexOf("</total_categories>"));			
			if(totalentries.contains("<![CDATA["))
			{
				// 9 is the length of "<![CDATA[", so a wrapped value such as <![CDATA[25]]> is cut
				// down to 25.
				totalentries = totalentries.substring(totalentries.indexOf("<![CDATA[")+9, totalentries.indexOf("]]>"));
			}									
		}
		// Integer.parseInt throws NumberFormatException if the extracted text is not a plain
		// integer, for example one with surrounding spaces.
		total_entries=Integer.parseInt(totalentries);
		// Each category under each categories element is appended in document order, after the
		// rows from earlier pages.
		categoryMainList=doc.getElementsByTagName("categories");
		for(int j=0;j<categoryMainList.getLength();j++)
		{
			categoryMainNode=categoryMainList.item(j);
			categoryMainElement=(Element)categoryMainNode;
			NodeList categoryNodeList=categoryMainElement.getElementsByTagName("category");
			for(int i=0;i<categoryNodeList.getLength();i++)
			{
				categoryBean=new CategoryBean();
				Node categoryNode=categoryNodeList.item(i);
				Element categoryElement=(Element)categoryNode;
				
				categoryBean.setCategory_id(ConstantData.getTagValue(categoryElement, "category_id"));
				categoryBean.setCategory_name(ConstantData.getTagValue(categoryElement, "category_name"));

				categoryBean.setCategory_description(ConstantData.getTagValue(categoryElement, "category_description"));
				categoryBean.setCategory_full_image(ConstantData.getTagValue(categoryElement, "category_full_image"));
				categoryBean.setCategory_thumb_image(ConstantData.getTagValue(categoryElement, "category_thumb_image"));
				
				categoryBean.setNo_sub_cat(ConstantData.getTagValue(categoryElement, "no_sub_cat"));
				categoryBean.setNo_of_product(ConstantData.getTagValue(categoryElement, "no_of_product"));
								
				categoryArrayBean.add(categoryBean);
				// Passes the list to VirtueMartConstantData after each added row; the tap handlers
				// look categories up there by position.
				VirtueMartConstantData.setCategoryArrayBean(categoryArrayBean);
			}
		}
		
		// Exact equality: the footer is hidden once the loaded count reaches total_entries; if the
		// count passes the total, the footer keeps offering more.
		if(categoryArrayBean.size()== total_entries)
		{
						
			footerView.setVisibility(View.GONE);		
		}
		else
		{
			TextView txt = (TextView) footerView.findViewById(R.id.footer_1);
			txt.setText(getString(R.string.Get_More_Category));
			txt.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{	
					// Each tap requests the page after the rows loaded, so a page that failed is
					// requested again, and the response appends to categoryArrayBean.
					PAGE_NO=categoryArrayBean.size()/PAGE_LIMITE+1;
					fetchData();
				}
			});			
		}
	    // Only the first configuration entry is read; "thumb" (any case) selects the grid, and
	    // anything else or a null config selects the list.
	    if(VirtueMartConstantData.getConfigBean() != null && VirtueMartConstantData.getConfigBean().get(0).getCategory_view().equalsIgnoreCase("thumb")) 
			{
					// A new adapter is built for each page, but it reads the whole shared list, so
					// the grid shows every page loaded so far.
					thumbAdap = new ThumbAdapter(context);		
					gallery.setAdapter(thumbAdap);								
					// The grid takes the room the list leaves, and the list has no rows but the footer.
					gallery.setVisibility(View.VISIBLE);
					setListAdapter(new ArrayAdapter<CategoryBean>(context, 0));
				
			}
	    else
	    {
		adap=new EfficientAdapter(context);
		setListAdapter(adap);
	    // Scrolls to the first row of the page just loaded; with PAGE_NO 3 and 10 rows per page it
	    // selects row 20.
	    getListView().setSelection(PAGE_LIMITE * (PAGE_NO - 1));
	    }
		hideProgressDialog();
	}

	/**
	 * A failed or timed-out request only closes the dialog; PAGE_NO and the list stay unchanged,
	 * so a later footer tap asks for the same page again.
	 */
	public void codeError(int code) 
	{
		hideProgressDialog();
	}

	public void timeOut()
	{
		hideProgressDialog();
	}
	protected void onResume()
	{
		super.onResume();
		
	}
	/**
	 * Back sends the whole task to the background instead of finishing this activity, and
	 * returning true consumes the event; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal;
		
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			moveTaskToBack(false);	
			retVal=true;
		}
		else
			retVal = super.onKeyDown(keyCode, event);


		return retVal;
	}

	/**
	 * List adapter; being static, it reads the outer class's static categoryArrayBean and uses its
	 * own stored Context to start activities.
	 */
	public static class EfficientAdapter extends BaseAdapter
	{
		
		final Context context;
		private LayoutInflater mInflater;
		public AQuery aQuery;
		public EfficientAdapter(Context context)
		{
			this.context = context;
			try
			{
			
				mInflater = LayoutInflater.from(context);
				aQuery = new AQuery(context);
			}
			catch (Exception e) {
				
			}
	
		}

		@Override
		public int getCount()
		{
			return categoryArrayBean.size();
		}

		/**
		 * getItem and getItemId return fixed values; rows are looked up by position in
		 * categoryArrayBean instead.
		 */
		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Child views are inflated and cached only for a new row; a recycled row reuses the
			// ViewHolder kept in its tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.virtue_mart_category_adapter,null);

				holder = new ViewHolder();
				holder.categoryTitle = (TextView)convertView.findViewById(R.id.textCategoryTitle);
				holder.categoryImage = (ImageView)convertView.findViewById(R.id.ImgProductThumb);
				holder.categoryDescription = (TextView)convertView.findViewById(R.id.textCategoryDescription);
				holder.noOfProduct = (TextView)convertView.findViewById(R.id.textNoProduct);				
				convertView.setTag(holder);
			}
			else
			{

				holder = (ViewHolder)convertView.getTag();
			}

			// A new listener is set on each bind, so a recycled row opens the category at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener()
			{				
				public void onClick(View v)
				{
					// A no_sub_cat other than "0" opens SubCategoryListActivity; otherwise a
					// no_of_product other than "0" opens SubProductListActivity; two "0" counts
					// show a toast. Counts are compared as text, so "00" counts as non-zero.
					final int categoryID = position;  
					
					
					//get from vm global class
					System.out.println("::::::"+VirtueMartConstantData.getCategoryArrayBean().get(categoryID).getNo_sub_cat());
				    String noOfSubCat = VirtueMartConstantData.getCategoryArrayBean().get(categoryID).getNo_sub_cat();
					System.out.println(":::::: noOfSubCat"+noOfSubCat);
				    String noOfSubPro = VirtueMartConstantData.getCategoryArrayBean().get(categoryID).getNo_of_product();
				    if(noOfSubCat!=null && !noOfSubCat.equalsIgnoreCase("0"))
				    {
				    				    	 
				    	System.out.println("Inside sub cat");
				    	VirtueMartConstantData.hasSubCategory = true;
				    	VirtueMartConstantData.categoryID = categoryID;
				    	Intent i = new Intent(context, SubCategoryListActivity.class);
				    	context.startActivity( i);
				    }
				    else if(noOfSubPro != null && !noOfSubPro.equalsIgnoreCase("0"))
				    {
				    	System.out.println("inside Else if ");
				    	final int subCategoryID = position; 
				    	VirtueMartConstantData.hasSubCategory = false;
				    	VirtueMartConstantData.subCategoryID = subCategoryID;				    	
				    	VirtueMartConstantData.mainProductId = subCategoryID;
				    	VirtueMartConstantData.categoryID = subCategoryID;
				    	Intent i = new Intent(context, SubProductListActivity.class);
				    	context.startActivity( i);
				    }
				    else if(noOfSubCat != null && noOfSubCat.equalsIgnoreCase("0") && noOfSubPro != null && noOfSubPro.equalsIgnoreCase("0"))
				    {
				    	Toast.makeText(context,context.getText(R.string.noCategoryNoProduct), Toast.LENGTH_SHORT).show();
				    }	
				    else
				    {
				    	final int subCategoryID = position; 
				    	VirtueMartConstantData.hasSubCategory = false;
				    	VirtueMartConstantData.subCategoryID = subCategoryID;				    	
				    	Intent i = new Intent(context, ProductListingActivity.class);
				    	context.startActivity( i);
				    }
				    
				}
			});
			
			// Any exception while binding is printed, and the row is returned showing whatever it
			// held before.
			try
			{
				holder.categoryTitle.setText(categoryArrayBean.get(position).getCategory_name());
				holder.categoryDescription.setText(categoryArrayBean.get(position).getCategory_description());
				// The image view is tagged with the thumbnail URL; AQuery loads it with memory and
				// file caching, a 200-pixel target width, the red default thumbnail as fallback
				// and a fade-in.
				holder.categoryImage.setTag(categoryArrayBean.get(position).getCategory_thumb_image());
				aQuery.id(holder.categoryImage).image(categoryArrayBean.get(position).getCategory_thumb_image(), true, true, 200, R.drawable.default_thumb_red,null, AQuery.FADE_IN);
				// The product count followed by the localized product label.
				holder.noOfProduct.setText(categoryArrayBean.get(position).getNo_of_product()
						+ " " + context.getString(R.string.vmProductTab));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}		

			return convertView;
		}

		/**
		 * Holder for list rows, separate from the outer ViewHolder that ThumbAdapter uses.
		 */
		static class ViewHolder
		{
			TextView categoryTitle;
			ImageView categoryImage;
			TextView categoryDescription;
			TextView noOfProduct;

		}
		
	}
	/**
	 * Holder for grid cells; inside ThumbAdapter the name ViewHolder resolves to this class.
	 */
	static class ViewHolder
	{
		
		ImageView iconImage;
	
		TextView thumbName;
	}
	
	
	/**
	 * Grid adapter. As an inner class, its tap handler starts activities with the activity's
	 * context field; the constructor's context only builds the inflater and AQuery.
	 */
	public class ThumbAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		
		public AQuery aQuery;
		
		
		public ThumbAdapter(Context context)
    	{
    		
    		try
			{
    			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			aQuery = new AQuery(context);
		
			}
			catch(Exception e)
			{
				
			}
    		
    	}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holderThumb;
			if(convertView == null)
			{
				convertView=mInflater.inflate(R.layout.virtuemart_thumb,null);
	    		
				holderThumb=new ViewHolder();
				holderThumb.iconImage=(ImageView)convertView.findViewById(R.id.icon_image);
	    		holderThumb.thumbName=(TextView)convertView.findViewById(R.id.txtIconName);
	    		
	    	
				convertView.setTag(holderThumb);
			}
			else
			{
				holderThumb = (ViewHolder)convertView.getTag();
			}
			try
			{
				holderThumb.thumbName.setText(categoryArrayBean.get(position).getCategory_name());
				holderThumb.iconImage.setTag(categoryArrayBean.get(position).getCategory_thumb_image());
				aQuery.id(holderThumb.iconImage).image(categoryArrayBean.get(position).getCategory_thumb_image(), true, true, 200, R.drawable.default_thumb_red,null, AQuery.FADE_IN);
				// Only the image takes taps, not the whole cell; routing follows EfficientAdapter:
				// sub-categories first, then products, a toast when both counts are "0", and the
				// product listing otherwise.
				holderThumb.iconImage.setOnClickListener(new View.OnClickListener()
				{
					
					public void onClick(View v)
					{
						
					 	final int categoryID = position;  
						String noOfSubCat = VirtueMartConstantData.getCategoryArrayBean().get(categoryID).getNo_sub_cat();
					    String noOfSubPro = VirtueMartConstantData.getCategoryArrayBean().get(categoryID).getNo_of_product();
					    if(noOfSubCat!=null && !noOfSubCat.equalsIgnoreCase("0"))
					    {
					    				    	 
					    	VirtueMartConstantData.hasSubCategory = true;
					    	VirtueMartConstantData.categoryID = categoryID;
					    	Intent i = new Intent(context, SubCategoryListActivity.class);
					    	context.startActivity( i);
					    }
					    else if(noOfSubPro != null && !noOfSubPro.equalsIgnoreCase("0"))
					    {
					    	final int subCategoryID = position; 
					    	VirtueMartConstantData.hasSubCategory = false;
					    	VirtueMartConstantData.subCategoryID = subCategoryID;				    	
					    	VirtueMartConstantData.mainProductId = subCategoryID;
					    	VirtueMartConstantData.categoryID = subCategoryID;
					    	Intent i = new Intent(context, SubProductListActivity.class);
					    	context.startActivity( i);
					    }
					    else if(noOfSubCat != null && noOfSubCat.equalsIgnoreCase("0") && noOfSubPro != null && noOfSubPro.equalsIgnoreCase("0"))
					    {
					    	Toast.makeText(context,context.getText(R.string.noCategoryNoProduct), Toast.LENGTH_SHORT).show();
					    }	
					    else
					    {
					    	final int subCategoryID = position; 
					    	VirtueMartConstantData.hasSubCategory = false;
					    	VirtueMartConstantData.subCategoryID = subCategoryID;				    	
					    	Intent i = new Intent(context, ProductListingActivity.class);
					    	context.startActivity( i);
					    }
					
					}
				});
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return convertView;
		}
		@Override
		public int getCount()
		{
			
			// The cell count follows the shared list's size at the moment the grid asks.
			return categoryArrayBean.size();
		}
		@Override
		public Object getItem(int position)
		{
			
			return null;
		}
		@Override
		public long getItemId(int position)
		{
			
			return 0;
		}
		
	}

}
