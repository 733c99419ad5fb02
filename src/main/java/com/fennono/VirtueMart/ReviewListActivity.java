/*
 * Lists the reviews of the first product in VirtueMartConstantData's product list inside a tab
 * layout. It has a back button labelled with that product's name and an add-review button that
 * opens Add_ReviewActivity when a session id is present, or Login otherwise. The adapter reads the
 * reviews straight from that shared product list on every getCount and getView call rather than
 * copying them. onResume rebuilds the adapter and toggles the "no review" label each time the
 * screen returns, so reviews added on another screen appear without extra work.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReviewListActivity extends BaseListActivity{

	private EfficientAdapter adap;
	
	ReviewsBean reviewsBean;	
	static 	ArrayList<ReviewsBean> reviewsArrayBean;
	
    private TabHostProviderVm tabProvider;	
	private TabViewVm tabView; 
	
	// XMl PArsing done here
	Node	reviewMainNode;	
	Document doc;
	NodeList reviewMainList;	
	Element reviewMainElement;	
	
	TextView noReview;
	Button addReview,backBttn;
	Context context;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Utils.onActivityCreateSetTheme(this);
        
        tabProvider = new TabbarViewVm(this);
        // The tab to highlight is looked up by the fixed tag "Categoria", while the tab host is
        // built from the last tag TabBeanVm recorded.
        int currentTab = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");//passing class name
        tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag()); 
        tabView.setCurrentView(R.layout.virtuemart_review_layout);
        setContentView(tabView.render(currentTab));
        
        noReview = (TextView)findViewById(R.id.noReview);
        backBttn = (Button)findViewById(R.id.backBttn);
        // This assumes the shared product list has at least one entry; get(0) throws on an empty
        // list.
        backBttn.setText(VirtueMartConstantData.getProductArrayList().get(0).getProduct_name());        
        backBttn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        addReview = (Button)findViewById(R.id.addReview);
        addReview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A session id that is non-empty after trimming counts as logged in. context is
				// assigned in onResume, which runs before any click can arrive.
				if(ConstantData.session_id.trim().toString().length() > 0){// user is logged in
					
					Intent intent = new Intent(ReviewListActivity.this,Add_ReviewActivity.class);					
					context.startActivity(intent);
				}else{
					
					Intent intent = new Intent(ReviewListActivity.this,Login.class);
					intent.putExtra("checkOut","review" );
					context.startActivity(intent);
				}
				
				
				
			}
		});
        
        // This replaces the listener set earlier on backBttn, with the same finish behaviour.
        backBttn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back closes the screen and returns true so default handling is skipped; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			consumed = true;
		} else
			consumed = super.onKeyDown(keyCode, event);

		return consumed;
		
		
	}

   @Override
	protected void onResume() {
		super.onResume();
		
		// The click handlers in onCreate start activities through this field.
		context = this;		
		// The try guards the get(0) lookup. On an exception, noReview keeps whatever visibility it
		// had before.
		try{
		if(VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean()!= null){
			noReview.setVisibility(View.GONE);
		}else{
			noReview.setVisibility(View.VISIBLE);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh adapter on each resume makes the list re-read the shared product list, for
		// example after returning from Add_ReviewActivity.
		adap = new EfficientAdapter(this);
		this.setListAdapter(adap);
	}

public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {			
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {			
			// A null review list counts as zero rows, so getView is never asked for a position in
			// that case.
			return VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean() != null ? VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().size():0;
			
		}

		@Override
		public Object getItem(int position) {
			// The position itself is returned instead of a bean; rows get their data from the
			// shared list by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row view is inflated only when there is no recycled view to reuse. The holder
			// stored as its tag saves the findViewById lookups on later reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.virtuemart_review_adapter, null);
				holder = new ViewHolder();
				holder.ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);				
				holder.reviewDescription = (TextView) convertView
						.findViewById(R.id.textReviewDescription);
				holder.textReviewUserName = (TextView) convertView
						.findViewById(R.id.textReviewUserName);
				holder.textReviewCreateDate = (TextView) convertView
						.findViewById(R.id.textReviewCreateDate);
							
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any failure leaves the fields set after it showing a recycled row's old text. A rating
			// that is not a number throws in Float.valueOf, and the row shows no stars.
			try {

				holder.textReviewUserName
						.setText(VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().get(position).getUsername());
				
				holder.textReviewCreateDate
				.setText("("+VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().get(position).getCreate_date()+")");
			holder.reviewDescription
					.setText(VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().get(position).getReview_content());	
		
			holder.ratingbar
			.setRating(Float.valueOf(VirtueMartConstantData.getProductArrayList().get(0).getReviewsBean().get(position).getRating()));
			} catch (Exception e) {
				e.printStackTrace();				
				holder.ratingbar.setRating(0);
			}

			return convertView;
		}

		/**
		 * Holds the four child views of one row so a recycled row can be refilled without looking
		 * them up again.
		 */
		static class ViewHolder {
			RatingBar ratingbar;
			TextView reviewDescription,textReviewCreateDate,textReviewUserName;
			
		}
	}
}
