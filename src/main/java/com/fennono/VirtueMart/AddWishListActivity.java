/*
 * Adds the product held in VirtueMartConstantData to a wish list: either an existing list picked
 * from a spinner, or a new one named in editCreateNew. onCreate fills the title and the attribute
 * chooser from the first product, shows any wish lists already loaded, and requests the current
 * lists; backgroundActivityComp passes that reply to GetWishListActivity.readLists and redraws the
 * spinner. The button sends an add URL together with the XML from getXml through
 * RequestTaskWithStream. When the status is "1", backgroundActivityResponse stores the new list
 * id, sets isWishListAdded and opens WishListDetailActivity.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import org.w3c.dom.Document;

public class AddWishListActivity extends BaseActivity implements RequestTaskWithStreamDelegate, RequestTaskDelegate{

	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	Context context;
	 Spinner spinnerWishList; 
	 TextView textSelectCategory, productTitle, attributeName, editCreateNew;
	 RelativeLayout wishListLayout;
	 Button bttnSearch;
	 Document doc;
	 EditText editQuantity;
	 Spinner attributeValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tabProvider = new TabbarViewVm(this);
		int tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Altro");
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());	

		System.out.println("************ tabView ***"+tabView+"*********"+tabId);		
		tabView.setCurrentView(R.layout.vm_addwishlist_layout);
		setContentView(tabView.render(tabId));
		context = this;
		textSelectCategory = (TextView)findViewById(R.id.textSelectCategory);
		wishListLayout = (RelativeLayout)findViewById(R.id.wishListLayout);
		productTitle = (TextView)findViewById(R.id.productTitle);
		// Needs a non-empty product list, because get(0) throws on an empty one.
		productTitle.setText(VirtueMartConstantData.getProductArrayList().get(0).getProduct_name());
		attributeName = (TextView)findViewById(R.id.attributeName);
		attributeValue = (Spinner)findViewById(R.id.attributeValue);
		spinnerWishList = (Spinner)findViewById(R.id.spinnerWishList);
		bttnSearch = (Button)findViewById(R.id.bttnSearch);
		editCreateNew = (TextView)findViewById(R.id.editCreateNew);
		editQuantity = (EditText)findViewById(R.id.editQuantity);
		bttnSearch.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) { 
           	
            	fetchData();
            }
		});
		// The spinner first shows any lists already cached, and is redrawn when the request below
		// answers.
		showWishLists();
		showAttributes();
		// The chooser then offers the lists of the user who is logged in now.
		RequestTask requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(String.format(VirtueMartStrUrl.GET_WISH_LIST));
	}

	/**
	 * Builds a fresh adapter on every call, so a refresh replaces the earlier names. Items keep
	 * the order of getWishListBean, which fetchData relies on to map the spinner position back to
	 * a wish list id.
	 */
	void showWishLists() {
		ArrayAdapter<String> spinnerArrayAdapterWishList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
	     spinnerArrayAdapterWishList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     // The wish list picker is shown only when wish lists are loaded. Otherwise the label and
	     // spinner are hidden, and the spinner emptied so that no earlier list stays chosen.
	     if(VirtueMartConstantData.getWishListBean() != null && VirtueMartConstantData.getWishListBean().size() > 0)
	     {
	     textSelectCategory.setVisibility(View.VISIBLE);
	     spinnerWishList.setVisibility(View.VISIBLE);
	     for(int i=0;i < VirtueMartConstantData.getWishListBean().size();i++)
	 		{
	    	spinnerArrayAdapterWishList.add(VirtueMartConstantData.getWishListBean().get(i).getWishlist_name());
	 		}
	     spinnerWishList.setAdapter(spinnerArrayAdapterWishList);
	     }
	     else
	     {
	    	 textSelectCategory.setVisibility(View.GONE);
	    	 spinnerWishList.setVisibility(View.GONE);
	    	 spinnerWishList.setAdapter(spinnerArrayAdapterWishList);
	     }
	}

	/**
	 * Reads only the first attribute group of the first product. Each title overwrites the label
	 * and the spinner adapter, so the last title wins: with titles Color and Size, the label reads
	 * Size and the spinner lists the values of Size. The product needs at least one attribute
	 * group, or get(0) throws.
	 */
	void showAttributes() {
	     //attributeValue
	     for(int i=0;i < VirtueMartConstantData.getProductArrayList().get(0).getAttributesBean().get(0).getAttributeTitleBean().size();i++)
		 {
	     attributeName.setText(VirtueMartConstantData.getProductArrayList().get(0).getAttributesBean()
		    		 .get(0).getAttributeTitleBean().get(i).getTitle());
	      ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		   spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		  for(int j=0;j < VirtueMartConstantData.getProductArrayList().get(0).getAttributesBean()
		    		 .get(0).getAttributeTitleBean().get(i).getPropertiesBeans().size();j++)
		   {
			spinnerArrayAdapter.add(VirtueMartConstantData.getProductArrayList().get(0).getAttributesBean()
		    		 .get(0).getAttributeTitleBean().get(i).getPropertiesBeans().get(j).getName());
		   }
		   
		    attributeValue.setAdapter(spinnerArrayAdapter);
		 }
	     
	}
	public void fetchData() {
		showProgressDialog();
		String wname,wid = null;
		// Returns -1 when nothing is selected, which sends the flow to the new-name branch.
		int spinnerID = spinnerWishList.getSelectedItemPosition();
		
		// With no new name given, the wish list selected in the spinner is used
		if(editCreateNew.getText().toString().length() == 0
				&& VirtueMartConstantData.getWishListBean() != null && spinnerID >= 0){
			wname = (String)spinnerWishList.getSelectedItem();
			wid = VirtueMartConstantData.getWishListBean().get(spinnerID).getWishlist_id();
			}
		else {
			
			// For example, typing "Gifts" sends an empty id with the name "Gifts"; with the field
			// empty and the second list selected, that list's name and id are sent instead.
			wname = editCreateNew.getText().toString();
					wid = "";
			
		}
		// Both values are URI-encoded so that spaces and reserved characters survive inside the
		// query string.
		String url = String.format(VirtueMartStrUrl.ADD_WISH_LIST,
				new Object[] {Uri.encode(wid),
						Uri.encode(wname)});		
		
		// The URL and the XML body travel together in one array, and the reply comes back in
		// backgroundActivityResponse.
		String[] strArray = new String[] { url , getXml()};
		System.out.println("URL *************" + url);
		RequestTaskWithStream requestTask = new RequestTaskWithStream();
		requestTask.delegate = this;
		requestTask.execute(strArray);

	}
	/**
	 * The quantity goes in exactly as typed, and the attribute pair is the one shown on this
	 * screen.
	 */
	public String getXml() {

		String xml = "";
		// The product screen hands over the id of the product it shows.
		String productId = VirtueMartConstantData.productReviewID;
		xml += "<data>";
		xml += "<wishlist>";
		xml += "<product_id>" + productId + "</product_id>";
		xml += "<product_quantity>" + editQuantity.getText().toString()
				+ "</product_quantity>";
		xml += "<attribute_name>" + attributeName.getText() + "</attribute_name>";
		// When the attribute spinner is empty, an empty attribute_value element is written.
		xml += "<attribute_value>" + (attributeValue.getSelectedItem() == null ? "" : attributeValue.getSelectedItem()) + "</attribute_value>";
		xml += "</wishlist>";
		xml += "</data>";
		System.out.println(":::::::::::::::::::::" + xml);
		return xml;
	}
	
	@Override
	public void codeError(int code) {
		hideProgressDialog();
	}
	@Override
	public void timeOut() {
		hideProgressDialog();
	}
	@Override
	public void backgroundActivityResponse(String response) {
		doc = XmlParser.XMLfromString(response);
		if (doc.getLastChild().getFirstChild().getTextContent()
				.equalsIgnoreCase("1")) {

			if (response.contains("<wid>")) {
				// Store the id of the added wish list
				String wid = response.substring(response.indexOf("<wid>") + 5,
						response.indexOf("</wid>"));
				VirtueMartConstantData.addedWishListId = wid.substring(
						wid.indexOf("<!CDATA[") + 10, wid.indexOf("]]>"));
			}
		}
		else
			return;
		// Set, and the detail screen opened, only when the status was "1".
		VirtueMartConstantData.isWishListAdded = true;
		hideProgressDialog();
		// Uses the context saved in onCreate.
		Intent i = new Intent(context, WishListDetailActivity.class);
		startActivity(i);
	}

	@Override
	public void backgroundActivityComp(String response) {
		GetWishListActivity.readLists(response);
		showWishLists();
	}
	
}
