/*
 * Draws a detail screen for the first product in VirtueMartConstantData's shared product list: a
 * header for each of its product types, then a bold label and its value for each parameter of that
 * type. The views are built in code and placed in detailLayout by hand with running top margins,
 * all inside the tab bar layout. The nested EfficientAdapter reads the same shared list, and a tap
 * on one of its rows stores the row index in VirtueMartConstantData.productID and opens
 * ProductListingActivity.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

public class FeatureParameterActivity extends BaseListActivity {
	Button backBttn;
	Context context;
	RelativeLayout detailLayout;
	TextView currencySymbol,textTaxRate,textAfterTaxRate,grossPrice,textDescription,textProductName,lblDescription,productType;
	private TabHostProviderVm tabProvider;
    private TabViewVm tabView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(FeatureParameterActivity.this);
		int tabAllocated = 0;
    	tabProvider= new TabbarViewVm(FeatureParameterActivity.this);
    	// The tab host comes from the last tag recorded in TabBeanVm, while render is given the
    	// allocation looked up for the "Vetrina" tag.
    	tabAllocated=TabBeanVm.getCurrentTabAllocationFromClassTag("Vetrina");
    	tabView=tabProvider.getTabHost(TabBeanVm.getLast_tag());
    	tabView.setCurrentView(R.layout.virtuemart_feature_parameter_layout);
    	setContentView(tabView.render(tabAllocated));
		

		// These lookups must follow setContentView, since the views exist only in the layout
		// rendered into the tab view.
		detailLayout=(RelativeLayout)findViewById(R.id.detailLayout);
		backBttn=(Button)findViewById(R.id.backBttn);
		// Needs the shared product list to hold at least one entry; an empty list makes get(0)
		// throw and the screen fails to open.
		backBttn.setText(VirtueMartConstantData.getProductArrayList().get(0).getProduct_name());
		backBttn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		context=this;
		productType=(TextView)findViewById(R.id.LblProductType);
		
		// valueGap is each value's left margin beyond its label's right edge. topOffset runs down
		// the whole screen, rising 30 per parameter row and 10 after each type: a first type with
		// two parameters puts its header at 0 and rows at 30 and 60, leaving 70 for the next
		// type's header.
		int valueGap=90;
		int topOffset=0;
		
	    for(int i=0;i<VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().size();i++)
	    	
		{
	    	RelativeLayout rv=new RelativeLayout(context);
	    	// Every type's block starts at the top; its header and rows carry the running offset.
	    	RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	param.topMargin=topOffset;
	    	param.leftMargin=10;
	    	System.out.println("TOPMARGIN :::::::::::::::::::::::"+topOffset);
	    	detailLayout.addView(rv, relativeParam);
	    	TextView productName=new TextView(context);
	    	// The header's id is the type index, so in type 2's block the header is id 2 and its
	    	// labels become 3, 4, 5 and so on, each unique inside that block.
	    	productName.setId(i);
	    	productName.setPadding(2,2,2, 2);
	   		productName.setTextColor(Color.WHITE);
	   		productName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.virtuemart_box));
	   		productName.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getProduct_type_name());
			System.out.println("::::"+VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getProduct_type_name());
			productName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vm_botom_strip));
	   		rv.addView(productName, param);
	   		
	   		
	   		for (int j = 0; j<VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getParameterArrayBean().size(); j++) {
	   			
				// The offset is raised before each row, so the first row sits 30 below its header.
				topOffset=topOffset+30;
				System.out.println("VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getParameterArrayBean().size()::::::::::::::::::"+VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getParameterArrayBean().get(j).getParameter_label());
				System.out.println("topMargin :::::::::"+topOffset);
				RelativeLayout.LayoutParams param1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	param1.topMargin=topOffset;
		    	param1.leftMargin=10;
		    	
		    	TextView productName1=new TextView(context);
		   		productName1.setPadding(5,0, 0, 0);
		   		// Neither the header's id i nor 0 (no anchor), so the value goes right of this label.
		   		productName1.setId(i+j+1);
		   		productName1.setTextColor(Color.BLACK);
		   		productName1.setTypeface(null, Typeface.BOLD);
		   		productName1.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getParameterArrayBean().get(j).getParameter_label());
			
		   		rv.addView(productName1, param1);
		   		
		   		RelativeLayout.LayoutParams param2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	param2.topMargin=topOffset;
		    	param2.leftMargin=valueGap;
		    	// RIGHT_OF resolves the label's id among rv's children, which is why label and
		    	// value go into the same block.
		    	param2.addRule(RelativeLayout.RIGHT_OF,productName1.getId());
		    	TextView descriptionName=new TextView(context);
		   		descriptionName.setTextColor(Color.BLACK);
		   		descriptionName.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(i).getParameterArrayBean().get(j).getParameter_value());
			
		   		rv.addView(descriptionName, param2);
	   	}
	   		topOffset=topOffset+10;
		}
	}
	
  public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			try {
				this.context=context;
				mInflater = LayoutInflater.from(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			// Reads the shared list on every call, so the row count follows that list; an empty
			// product list makes get(0) throw here.
			return VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates and looks up child views only when no recycled row is offered; otherwise
			// the holder stored in the tag gives back the same views.
			if (convertView == null) {
				System.out.println("inside View ");
				convertView = mInflater.inflate(R.layout.virtuemart_feature_parameter_adapter, null);
				System.out.println("inside View ::");
				holder = new ViewHolder();
				holder.productName = (TextView) convertView.findViewById(R.id.LblProductType);
				
				holder.productLabel = (TextView) convertView.findViewById(R.id.textProductLabel);
				
				holder.parameterValue = (TextView) convertView.findViewById(R.id.LblParameterValue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is replaced on every bind so that a recycled row opens the position it
			// now shows, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int productID = position;
					// The row index reaches the next screen only through this static field; the
					// intent carries no extras.
					VirtueMartConstantData.productID = productID;
					System.out.println(">>>>>>>>>>>>>>>>>>>>> COnstant Data >>>>>>>>"+ VirtueMartConstantData.productID);
					Intent i = new Intent(context, ProductListingActivity.class);
					context.startActivity(i);
				}
			});
			
			holder.productName.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(position).getProduct_type_name());
			
			holder.productLabel.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(position).getParameterArrayBean().get(position).getParameter_label());
			
			holder.parameterValue.setText(VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean().get(position).getParameterArrayBean().get(position).getParameter_value());
			return convertView;
			

		}

		/**
		 * Caches the three child views so a recycled row skips findViewById.
		 */
		static class ViewHolder {
			TextView productName;
			TextView productLabel;
			TextView parameterValue;
		}

	}
}
