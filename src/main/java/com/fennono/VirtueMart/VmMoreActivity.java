/*
 * Builds the "more" screen inside the tab bar and lists its entries, one label and one icon per
 * row, where rows pair up by position. onCreate loads the labels into the static nameArray before
 * it attaches the adapter, and the adapter reads that array for its row count and text. Tapping a
 * row picks the same position from one of two class arrays, depending on whether
 * ConstantData.session_id holds non-blank text, and starts that activity with a "checkout" extra.
 * The back key sends the task to the background instead of finishing the activity.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

/*
 * THIS ACTIVITY CLASS DISPLAYS THE "MORE" TAB AS A LIST OF ENTRIES
 */ 
public class VmMoreActivity extends BaseListActivity {
	GridView gView;
	Button btnHome;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * Static so the static nested adapter can read it; it is filled in onCreate and sets both the
	 * row count and the row labels.
	 */
	static String[] nameArray;
	
	/*
	 * ONCREATE HAS BEEN INITIALIZED
	 * SETS THE THEME, THE TAB BAR AND THE LIST ADAPTER
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		// A window feature must be requested before any content view is set, so this comes ahead
		// of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		// The id for the "Altro" tag is passed to render so that the tab bar built around this
		// screen is set up for that tab.
		int tabId = TabBeanVm
		.getCurrentTabAllocationFromClassTag("Altro");
		// The tab host is chosen by the last tag that TabBeanVm recorded, and vm_more becomes its
		// current view before render wraps it into the content view.
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.vm_more);
		setContentView(tabView.render(tabId));
		// Loaded before the adapter is created and attached, because getCount and getView index
		// this array. It must not hold more entries than imgResourseArray, since each row also
		// indexes that array.
		nameArray = getResources().getStringArray(R.array.vmMoreArray);
		EfficientAdapter adap=new EfficientAdapter(this);
		setListAdapter(adap);
	}
	
	
		/*
		 * ALIGNING ALL THE CLASS AT THE SAME POINT
		 * EVEN THOUGH EACH ENTRY HAS DIFFERENT CLICK EVENTS
		 * ALL THE ENTRY CLASSES ARE PUT INTO A ARRAY
		 */
	static int[] imgResourseArray = {
			R.drawable.more_my_acc,
			R.drawable.more_wishlist
	};
	//*** Target classes used when no user is logged in. ***//
	@SuppressWarnings("rawtypes")
	static Class[] classname = { 
		Login.class,
		Login.class,
	};	
	//*** Target classes used when a user is logged in. ***//
	@SuppressWarnings("rawtypes")
	static Class[] classnameLogin = { 
		MyAccountActivity.class,
		GetWishListActivity.class,
	};	
	/**
	 * Returning true consumes the back key, so the activity is not finished. With false as the
	 * argument, moveTaskToBack acts only when this activity is the root of its task.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
		return true;	
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}
	
	/*
	 * THE EFFICIENT ADAPTER CLASS IS USED TO HANDLE INFLATES AND ARRAYS OF THE LIST
	 */
		public static class EfficientAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			Context context;
			public EfficientAdapter(Context context){
				mInflater=LayoutInflater.from(context);
				this.context = context;
				try{
					mInflater = LayoutInflater.from(context);
					this.context = context;
				}
			catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public int getCount() {
				// One row per label. With an empty resource array the list shows nothing.
				return nameArray.length;
			}
			
			@Override
			public Object getItem(int position) {
				return 0;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					// Rows are inflated only once; the holder caches the child views in the row's
					// plain tag, so a recycled row skips findViewById.
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.home_adapter,null);
						holder = new ViewHolder();
						holder.iconImage = (ImageView) convertView.findViewById(R.id.MoreIcons);
						holder.txtName = (TextView)convertView.findViewById(R.id.textMoreTitle);
						holder.txtName.setVisibility(View.VISIBLE);
						convertView.setTag(holder);
					} 
					else {
						holder = (ViewHolder) convertView.getTag();
					}
					
					holder.txtName.setText(nameArray[position]);
					// The icon for a row is the drawable at the same index as its label: row 0
					// gets more_my_acc and row 1 gets more_wishlist.
					holder.iconImage.setBackgroundResource(imgResourseArray[position]);
					holder.iconImage.setTag(position);
					
					// The position goes under the keyed tag R.id.string_id, because the plain tag
					// already holds the ViewHolder. A recycled row is re-tagged here on each bind,
					// so a click always reads the row's current position.
					convertView.setTag(R.id.string_id,position);
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@SuppressWarnings("rawtypes")
						@Override
						public void onClick(View v) {
							try{
								// The click reads its row back from the keyed tag rather than from
								// a captured variable.
								int position=Integer.valueOf(v.getTag(R.id.string_id).toString());
								Intent intent;
								// A session counts as logged in when its id is non-blank after
								// trimming. For "" or "  ", both rows open Login; otherwise row 0
								// opens MyAccountActivity and row 1 opens GetWishListActivity.
								if(ConstantData.session_id.trim().toString().length() > 0){
								 intent = new Intent(context, classnameLogin[position]);
								intent.putExtra("checkout", "login");
								// FLAG_ACTIVITY_NEW_TASK is set in both branches, so the start
								// also works when the adapter's Context is not an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}else{
								intent = new Intent(context, classname[position]);
								intent.putExtra("checkout", "login");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								context.startActivity(intent);
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				return convertView;
			}
			/**
			 * Caches a row's label and icon views for reuse across getView calls.
			 */
			static class ViewHolder {
				TextView txtName;
				ImageView iconImage;
			}
			
		}	
	
}
