/*
 * Shows the signed-in user's wish lists in a tabbed list screen and lets the user open or delete
 * one. onCreate builds the tab layout, sets the server URLs and calls fetchData, which shows a
 * progress dialog and requests the list. backgroundActivityComp hands the XML reply to readLists,
 * which stores the lists in VirtueMartConstantData, and only then attaches the adapter. The
 * adapter keeps no data of its own and reads that shared collection for its count and each row. A
 * delete request goes out through the static context, and its reply triggers a fresh fetch.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithMultiTag;
import com.fennono.data.RequestTaskWithMultiTagDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetWishListActivity extends BaseListActivity implements
		RequestTaskDelegate, RequestTaskWithMultiTagDelegate {
	private EfficientAdapter adap;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * These statics are shared by the static methods and the instance; context is set in onCreate,
	 * so deleteFromWishList works only after an instance has been created.
	 */
	static Document doc;
	static WishListBean wishListBean;
	static ArrayList<WishListBean> wishListArrayBean;
	static Context context;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.tabProvider = new TabbarViewVm(this);

		// The tab slot looked up for this tag is the index later passed to render.
		int tabId = TabBeanVm
				.getCurrentTabAllocationFromClassTag("Vetrina");
		tabView = this.tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.vm_wishlist_list_layout);

		setContentView(tabView.render(tabId));

		// Assigns the static field that deleteFromWishList casts to its request delegate.
		this.context = this;
		adap = new EfficientAdapter(this);
		// Runs before fetchData, which reads VirtueMartStrUrl.GET_WISH_LIST.
		VirtueMartStrUrl.setURL(context);
		fetchData();

	}

	/**
	 * The position is the same index the adapter rendered, so it picks the matching entry in the
	 * shared collection. The id goes into the DEL_WISHLIST template and is also sent as the
	 * "delid" pair, with the session id as "sid".
	 */
	public static void deleteFromWishList(int position) {

		String wishListId = VirtueMartConstantData.getWishListBean().get(position).getWishlist_id();
		String reqUrl = String.format(VirtueMartStrUrl.DEL_WISHLIST, wishListId);

		RequestTaskWithMultiTag requestTask = new RequestTaskWithMultiTag();

		requestTask.delegate = (RequestTaskWithMultiTagDelegate) context;

		requestTask.execute(reqUrl, "delid", wishListId, "sid", ConstantData.session_id);

	}

	public void fetchData() {
		showProgressDialog();
		String reqUrl = String.format(VirtueMartStrUrl.GET_WISH_LIST);
        RequestTask requestTask = new RequestTask();
        requestTask.delegate = this;
        requestTask.execute(reqUrl);
	}

	/** Called When Request Task Is Complete **/
	@Override
	public void backgroundActivityComp(String response) {
		// Order matters: getCount reads the shared collection, so it must be filled before the
		// adapter is attached.
		readLists(response);
		setListAdapter(adap);
		hideProgressDialog();
	}

	/** Stores the wish lists of a GET_WISH_LIST reply, none when it has none. */
	static void readLists(String response) {
		doc = XmlParser.XMLfromString(response.toString());
		NodeList wishList = doc.getElementsByTagName("list");
		// A new list replaces the previous one, so a refetch after a delete shows no stale rows; a
		// reply with two list elements gives a count of two.
		wishListArrayBean = new ArrayList<WishListBean>();
		for (int i = 0; i < wishList.getLength(); i++) {
			Node wishListNode = wishList.item(i);
			// getElementsByTagName returns only elements, so this cast holds.
			Element wishListElement = (Element) wishListNode;
			wishListBean = new WishListBean();
			wishListBean.setWishlist_id(ConstantData.getTagValue(
					wishListElement, "wishlist_id"));
			wishListBean.setWishlist_name(ConstantData.getTagValue(
					wishListElement, "wishlist_name"));

			wishListArrayBean.add(wishListBean);
		}
		VirtueMartConstantData.setWishListBean(wishListArrayBean);
	}

	@Override
	public void codeError(int code) {
		// On an error or timeout no adapter is set, so the list keeps whatever it showed before.
		hideProgressDialog();
	}

	@Override
	public void timeOut() {
		hideProgressDialog();
	}

	@Override
	public void backgroundMultiPartActivityResponse(String response) {
		// The delete reply only triggers a reload; the row disappears once the new list arrives.
		fetchData();
	}

	/**
	 * Rows are addressed by position alone, which is why getItem and getItemId return fixed
	 * values.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		final Context context;

		public EfficientAdapter(Context context) {
			this.context = context;
			System.out.println("In constructor");
			try {
				mInflater = LayoutInflater.from(context);
			} catch (Exception e) {

			}
		}

		@Override
		public int getCount() {
			return VirtueMartConstantData.getWishListBean().size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// Inflation and view lookups happen only for new rows; recycled rows reuse the cached
			// holder.
			if (convertView == null) {
				System.out.println("inside View ");
				convertView = mInflater.inflate(
						R.layout.vm_wishlist_list_adapter, null);

				holder = new ViewHolder();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.textProductTitle);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.ImgProductThumb);
				holder.grossPrice = (TextView) convertView
						.findViewById(R.id.textGrossPrice);
				holder.textcurrency = (TextView) convertView
						.findViewById(R.id.textcurrency);
				holder.textSubTotalcurrency = (TextView) convertView
						.findViewById(R.id.textSubTotalcurrency);

				holder.textAttribute = (TextView) convertView
						.findViewById(R.id.textAttribute);

				holder.textRemove = (TextView) convertView
						.findViewById(R.id.textRemove);

				holder.count = (TextView) convertView
						.findViewById(R.id.textCount);

				holder.deleteButton = (Button) convertView
						.findViewById(R.id.deleteButton);
				holder.editCount = (EditText) convertView.findViewById(R.id.editCount);
				holder.editCountDelete= (ImageView) convertView.findViewById(R.id.editCountDelete);
				holder.editCountAdd= (ImageView) convertView.findViewById(R.id.editCountAdd);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are rebound on every call because a recycled view may have shown another
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,
							WishListDetailActivity.class);
					context.startActivity(i);
					// The detail screen gets the chosen row through this shared field rather than
					// through intent extras.
					VirtueMartConstantData.wishListId = position;
					VirtueMartConstantData.isWishListAdded = false;
				}
			});

			holder.textRemove.setOnClickListener(new View.OnClickListener() {



				@Override
				public void onClick(View v) {
					deleteFromWishList(position);
				}
			});

			// Only the title is filled; the holder's other views keep what the layout defines.
			holder.productTitle.setText(VirtueMartConstantData
					.getWishListBean().get(position).getWishlist_name());
			return convertView;
		}

		static class ViewHolder {
			TextView productTitle;
			TextView grossPrice;
			TextView count;
			ImageView productImage;
			Button deleteButton;
			EditText editCount;
			ImageView editCountDelete;
			ImageView editCountAdd;
			TextView textcurrency;
			TextView textSubTotalcurrency;
			TextView textAttribute;
			TextView textRemove;

		}

	}

}
