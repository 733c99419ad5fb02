/*
 * Shows a shop's featured products inside a tab layout. fetchData starts a RequestTask with this
 * activity as its delegate. backgroundActivityComp then parses each product element into a bean
 * and appends it to the static featureListingArrayBean. It picks either a grid (ThumbAdapter) or a
 * list (EfficientAdapter) from the config's view setting. Both adapters read that same static
 * list, and a tap on a product sets shared flags in VirtueMartConstantData and opens
 * ProductListingActivity. The logout button posts to the logout URL off the UI thread and, on a
 * success code, clears the session and returns to Login.
 */
package com.fennono.VirtueMart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fennono.BaseListActivity;
import com.fennono.VirtueMart.util.CommonMethods;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.VirtueMart.util.myApplication;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeatureListingActivity extends BaseListActivity implements RequestTaskDelegate {
    Button category;
    private TextView Heading;
    RelativeLayout layouthead;
    private EfficientAdapter adap;
    private ThumbAdapter thumbAdap;
    Context context;
    Document doc;
    Node productNode;
    NodeList productNodeList;
    GridView gallery;
    /**
     * The static fields are shared by every instance of this activity and by the static
     * EfficientAdapter, so a new instance sees the values an earlier one left.
     */
    static RequestTask requestTask;
    static FeatureListingBean featureListingBean;
    /**
     * Both adapters read this static list by position; onCreate replaces it with an empty list and
     * backgroundActivityComp appends one bean per parsed product.
     */
    static ArrayList<FeatureListingBean> featureListingArrayBean;
    static ArrayList<ConfigBean> configArrayBean;
    static ConfigBean configBean;
    ImageButton bttnLogOut;
    private TabHostProviderVm tabProvider;
    private TabViewVm tabView;
    /**
     * Tab index looked up from the class tag and passed to render when the content view is built.
     */
    int tabId = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.onActivityCreateSetTheme(this);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // Stores the screen size in static ConstantData so other code can read it.
        ConstantData.deviceHeight = height;
        ConstantData.deviceWidth = width;

        TabBeanVm.setTabCode(0, 1, 2, 3, 4);
        tabProvider = new TabbarViewVm(this);
        tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Vetrina"); /* NO i18N */
        // Gets the tab host for the last tag, sets this screen's layout inside it and makes the
        // rendered tab view the content; every findViewById call below depends on this.
        tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
        tabView.setCurrentView(R.layout.virtue_mart_feature_listing_layout);
        setContentView(tabView.render(tabId));

        context = this;
        // Runs before fetchData reads VirtueMartStrUrl.FEATURE_PRODUCT_LIST.
        VirtueMartStrUrl.setURL(context);
        bttnLogOut = (ImageButton) findViewById(R.id.bttnLogOut);
        // The button shows only when the trimmed session id is non-empty; for example an id of "
        // " hides it.
        if (ConstantData.session_id.trim().length() > 0) {
            bttnLogOut.setVisibility(View.VISIBLE);
        } else {
            bttnLogOut.setVisibility(View.GONE);
        }
        bttnLogOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FeatureListingActivity.this);
                // The dialog is created from the builder first, so title, message and buttons are
                // set on the dialog itself.
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle(R.string.btnLogOut);
                alertDialog.setMessage(getText(R.string.aDialog_logout));

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getText(R.string.btnYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs off on a thread of its own: the UI thread may not open connections.
                        new Thread() {
                            public void run() {
                                try {
                                    DefaultHttpClient httpclient = myApplication.getHttpClient();
                                    // Fills the LOGOUT_URL placeholders with the user id first and
                                    // the session id second.
                                    String url = String.format(ConstantData.LOGOUT_URL, ConstantData.user_id, ConstantData.session_id);/* NO i18N */
                                    HttpPost httppost = new HttpPost(url);
                                    HttpResponse response = httpclient.execute(httppost);
                                    HttpEntity entity = response.getEntity();
                                    String sResponse = EntityUtils.toString(entity);
                                    sResponse = CommonMethods.filterResponse(sResponse);
                                    // Success is recognized by a code of 1 in either CDATA or
                                    // plain form; any other reply, or an exception caught below,
                                    // leaves the session and the screen unchanged with no message.
                                    if (sResponse.contains("<code><![CDATA[1]]></code>") || sResponse.contains("<code>1</code>")) {/* NO I18N */
                                        // The session and the screens change on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // The chained assignment sets all three session
                                                // values to the empty string, which also makes the
                                                // check in onCreate hide the logout button on a
                                                // later screen.
                                                ConstantData.session_id = ConstantData.user_id = ConstantData.username = "";
                                                Intent intent = new Intent(FeatureListingActivity.this, Login.class);/* NO I18N */
                                                // CLEAR_TOP removes the activities above Login when
                                                // it is already in the task, and finish() closes
                                                // this screen as well.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }.start();
                    }
                });

                // The negative button does nothing itself; the dialog closes on its own after any
                // button click.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getText(R.string.btnCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        Heading = (TextView) findViewById(R.id.txtheading);
        Heading.setText("Vetrina");/* NO I18N */

        // A fresh empty list each time, so products from an earlier instance are not shown twice.
        featureListingArrayBean = new ArrayList<FeatureListingBean>();
        // The adapters exist before any data arrives, so onResume can attach them right away.
        thumbAdap = new ThumbAdapter(this);
        adap = new EfficientAdapter(this);
        gallery = (GridView) findViewById(R.id.gridview);
        // Called last, after every view is found, because the response callback uses gallery and
        // the list.
        fetchData();
    }

    /**
     * fetching data from url
     */
    public void fetchData() { /* NO i18N */
        // The dialog shown here is hidden on every callback path: backgroundActivityComp on
        // success or failure, codeError and timeOut.
        showProgressDialog();
        String feature_product_list = String.format(VirtueMartStrUrl.FEATURE_PRODUCT_LIST);
        String Params[] = { feature_product_list };
        System.out.println("Feature URL *************" + feature_product_list);/* NO i18N */
        requestTask = new RequestTask();
        // The delegate must be set before execute so the results reach this activity's callbacks.
        requestTask.delegate = this;
        requestTask.execute(Params[0]);
    }

    /**
     * RequestTaskDelegate callback with the raw response; any parse or lookup failure is caught at
     * the end, so the dialog is still hidden.
     */
    public void backgroundActivityComp(String httpResponse) { /* NO i18N */
        // parse the xml response
        try {
            doc = XmlParser.XMLfromString(httpResponse);
            // Every product element anywhere in the document becomes one bean; with zero elements
            // the list stays empty and the no-record toast fires.
            productNodeList = doc.getElementsByTagName("product");/* NO i18N */
            for (int j = 0; j < productNodeList.getLength(); j++) {
                // A new bean for each product, kept in the static field only until the next
                // iteration replaces it.
                featureListingBean = new FeatureListingBean();
                productNode = productNodeList.item(j);
                Element productElement = (Element) productNode;
                featureListingBean.setProduct_id(ConstantData.getTagValue(productElement, "product_id")); /* NO i18N */
                featureListingBean.setProduct_name(ConstantData.getTagValue(productElement, "product_name"));/* NO i18N */
                featureListingBean.setProduct_full_image(ConstantData.getTagValue(productElement, "product_full_image"));/* NO i18N */
                featureListingBean.setProduct_desc(ConstantData.getTagValue(productElement, "product_desc"));/* NO i18N */
                featureListingBean.setProduct_thumb_image(ConstantData.getTagValue(productElement, "product_thumb_image"));/* NO i18N */
                featureListingBean.setGross_price(ConstantData.getTagValue(productElement, "gross_price"));/* NO i18N */
                featureListingBean.setDiscount_amount(ConstantData.getTagValue(productElement, "discount_amount"));/* NO i18N */
                featureListingBean.setTax_rate(ConstantData.getTagValue(productElement, "tax_rate"));/* NO i18N */
                featureListingBean.setAfter_tax_amount(ConstantData.getTagValue(productElement, "after_tax_amount"));/* NO i18N */
                featureListingBean.setCurrency_symbol(ConstantData.getTagValue(productElement, "currency_symbol"));/* NO i18N */
                featureListingBean.setProduct_view(ConstantData.getTagValue(productElement, "product_view"));/* NO i18N */
                featureListingBean.setCategory_id(ConstantData.getTagValue(productElement, "category_id"));/* NO i18N */
                featureListingBean.setProduct_in_stock(ConstantData.getTagValue(productElement, "product_in_stock"));/* NO i18N */
                featureListingBean.setRating(ConstantData.getTagValue(productElement, "rating"));/* NO i18N */
                featureListingBean.setNo_sub_pro(ConstantData.getTagValue(productElement, "no_sub_pro"));/* NO i18N */
                featureListingArrayBean.add(featureListingBean);
                // Hands the growing list to VirtueMartConstantData after each append, so it holds
                // every product once the loop ends.
                VirtueMartConstantData.setFeatureListingBean(featureListingArrayBean);
            }
            // isProduct decides which config field picks the layout, product_view or
            // featured_product_view; a case-insensitive "thumb", e.g. "THUMB", shows the grid, and
            // any other value uses the list.
            if (VirtueMartConstantData.isProduct == true) {
                // get(0) expects at least one config bean; with none it throws, and the catch
                // below only hides the dialog.
                if (VirtueMartConstantData.getConfigBean().get(0).getProduct_view().equalsIgnoreCase("thumb")) {/* NO i18N */
                    gallery.setVisibility(View.VISIBLE);
                    // New adapters are built so the view reads the now filled list rather than the
                    // empty one it had at creation.
                    thumbAdap = new ThumbAdapter(this);
                    gallery.setAdapter(thumbAdap);
                } else {
                    adap = new EfficientAdapter(this);
                    setListAdapter(adap);
                }
            } else {
                if (VirtueMartConstantData.getConfigBean().get(0).getFeatured_product_view().equalsIgnoreCase("thumb")) {/* NO i18N */
                    gallery.setVisibility(View.VISIBLE);
                    thumbAdap = new ThumbAdapter(this);
                    gallery.setAdapter(thumbAdap);
                } else {
                    adap = new EfficientAdapter(this);
                    setListAdapter(adap);
                }
            }
            // The toast fires when the shared holder has no list or an empty one.
            if (VirtueMartConstantData.getFeatureListingBean() == null
                    || VirtueMartConstantData.getFeatureListingBean().size() == 0) {/* NO i18N */
                Toast.makeText(context, context.getText(R.string.noRecord), Toast.LENGTH_SHORT).show();
            }
            hideProgressDialog();
        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * A request that fails with a code only closes the progress dialog; the code is not used.
     */
    public void codeError(int code) {
        hideProgressDialog();
    }

    /**
     * On a timeout, too, only the progress dialog is closed, leaving the current adapters as they
     * are.
     */
    public void timeOut() {
        hideProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        // Search mode is cleared every time this screen is shown again.
        VirtueMartConstantData.isSearch = false;
        // So is a sub-category's hand-off, which featured taps would otherwise follow.
        VirtueMartConstantData.hasSubProducts = true;
        // onCreate always sets the list, so after it this branch attaches the existing adapters;
        // this choice reads only featured_product_view, not isProduct.
        if (featureListingArrayBean != null) {
            if (VirtueMartConstantData.getConfigBean().get(0).getFeatured_product_view().equalsIgnoreCase("thumb")) {/* NO i18N */
                gallery.setAdapter(thumbAdap);
            } else {
                setListAdapter(adap);
            }
        } else {
            // Reached only when the static list was never set.
            VirtueMartStrUrl.setURL(context);
        }
    }

    /**
     * Holds the two views of one grid cell and is stored as the cell's tag, so recycled cells skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView iconImage;
        TextView thumbName;
    }

    /**
     * Grid adapter that shows only the name and thumbnail; as an inner class it uses the
     * activity's context field when opening a product.
     */
    public class ThumbAdapter extends BaseAdapter {
        private final Context mcontext;
        private LayoutInflater mInflater;
        public AQuery aQuery;

        public ThumbAdapter(Context context) {
            mcontext = context;
            try {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                aQuery = new AQuery(mcontext);
            } catch (Exception e) {
            }
        }

        @Override
        public int getCount() {
            // The count is read from the static list on each call, so it follows appends without a
            // new adapter.
            return featureListingArrayBean.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in the static list, so no item object or id is given;
            // taps use the listener set in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holderThumb;

            // A layout is inflated only when the grid has no recycled cell to offer.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.virtuemart_thumb, null);
                holderThumb = new ViewHolder();
                holderThumb.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
                holderThumb.thumbName = (TextView) convertView.findViewById(R.id.txtIconName);
                convertView.setTag(holderThumb);
            } else {
                holderThumb = (ViewHolder) convertView.getTag();
            }

            try {
                holderThumb.thumbName.setText(featureListingArrayBean.get(position).getProduct_name());
                // Tags the image view with its thumbnail URL.
                holderThumb.iconImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());

                // AQuery loads the URL with memory and file caching, a target width of 200 pixels,
                // default_thumb_red as the fallback, no preset and a fade-in.
                aQuery.id(holderThumb.iconImage).image(featureListingArrayBean.get(position).getProduct_thumb_image(),
                        true, true, 200, R.drawable.default_thumb_red, null, AQuery.FADE_IN);

                // The listener is set again on each bind, so a recycled cell opens the product it
                // now shows, not the one it first held.
                holderThumb.iconImage.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Marks the hand-off as coming from the featured list and stores the
                        // tapped position as productID, e.g. the third cell stores 2, before
                        // ProductListingActivity starts.
                        VirtueMartConstantData.hasSubCategory = true;
                        VirtueMartConstantData.isTab = false;
                        VirtueMartConstantData.category = false;
                        VirtueMartConstantData.from = "Feature";
                        VirtueMartConstantData.productID = position;
                        Intent i = new Intent(context, ProductListingActivity.class);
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
     * Row adapter for the list layout with title, price, stock, rating, description and image;
     * being static, it reaches the activity only through the static list and the context it is
     * given.
     */
    public static class EfficientAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        final Context context;
        public AQuery aQuery;

        /**
         * Row views for one list item; this nested holder shadows the activity-level ViewHolder
         * inside this adapter.
         */
        static class ViewHolder {
            TextView productTitle;
            ImageView productImage;
            TextView grossPrice;
            Button priceImage;
            TextView textDescription;
            RatingBar ratingbar;
            TextView textStock;
            TextView stockCount;
        }

        public EfficientAdapter(Context context) {
            this.context = context;
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            // Each adapter has its own AQuery for image loading, tied to the context it was given.
            aQuery = new AQuery(context);
        }

        /**
         * The number of items is the number of featured products.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return featureListingArrayBean.size();
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return null;
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.feature_listing_adapter, null);
                holder = new ViewHolder();
                holder.productTitle = (TextView) convertView.findViewById(R.id.textProductTitle);
                holder.productImage = (ImageView) convertView.findViewById(R.id.ImgProductThumb);
                holder.priceImage = (Button) convertView.findViewById(R.id.ImgPrice);
                holder.grossPrice = (TextView) convertView.findViewById(R.id.textGrossPrice);
                holder.textDescription = (TextView) convertView.findViewById(R.id.textDescription);
                holder.textStock = (TextView) convertView.findViewById(R.id.textStock);
                holder.stockCount = (TextView) convertView.findViewById(R.id.Stock);
                holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (ViewHolder) convertView.getTag();
            }
            // Bind the data efficiently with the holder.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Same hand-off as a grid tap; context here is the one passed to this adapter.
                    VirtueMartConstantData.hasSubCategory = true;
                    VirtueMartConstantData.isTab = false;
                    VirtueMartConstantData.category = false;
                    VirtueMartConstantData.from = "Feature";
                    VirtueMartConstantData.productID = position;
                    Intent i = new Intent(context, ProductListingActivity.class);
                    context.startActivity(i);
                }
            });
            holder.productTitle.setText(featureListingArrayBean.get(position).getProduct_name());
            // Turns the HTML euro entity into the sign, e.g. "12,00 &euro;" becomes "12,00 €".
            holder.grossPrice.setText(featureListingArrayBean.get(position).getGross_price().replace("&euro;", "\u20ac"));

            // Show the HTML euro entity as the euro sign
            if ((featureListingArrayBean.get(position).getGross_price()).toString().contains("&euro;")) {
                // Trims and converts only when the entity is present; other prices are shown
                // exactly as received.
                holder.priceImage.setText((featureListingArrayBean.get(position).getGross_price()).toString().trim()
                        .replace("&euro;", "\u20ac"));
            } else {
                holder.priceImage.setText(featureListingArrayBean.get(position).getGross_price());
            }

            try {
                int Stockcount = 0;
                // An empty or "0" stock value gives 0 without parsing; any other value goes
                // through Integer.valueOf, so "3.5" throws and the catch skips the stock and
                // rating updates for this row.
                if ("".equals(featureListingArrayBean.get(position).getProduct_in_stock())
                        || "0".equals(featureListingArrayBean.get(position).getProduct_in_stock())) {/* NO i18N */
                    Stockcount = 0;
                } else {
                    Stockcount = Integer.valueOf(featureListingArrayBean.get(position).getProduct_in_stock());
                }
                // A positive count shows the in-stock text in dark blue with the number, e.g. "7";
                // zero or negative, such as "-1", shows out-of-stock in red and hides the number.
                if (Stockcount > 0) {
                    holder.textStock.setText(context.getString(R.string.vmInStock));
                    holder.textStock.setTextColor(context.getResources().getColor(R.color.darkBlue));
                    // Concatenating with "" passes a String, because setText with a bare int would
                    // treat it as a resource id.
                    holder.stockCount.setText("" + Stockcount);/* NO i18N */
                    holder.stockCount.setVisibility(View.VISIBLE);
                } else {
                    holder.textStock.setText(context.getString(R.string.vmOutStock));
                    holder.textStock.setTextColor(context.getResources().getColor(R.color.red));
                    holder.stockCount.setVisibility(View.GONE);
                }

                // A rating is applied only when non-blank, e.g. "4.5" becomes 4.5f; a blank value
                // leaves the bar as it is.
                if (featureListingArrayBean.get(position).getRating() != null
                        && featureListingArrayBean.get(position).getRating().trim().length() > 0) {/* NO i18N */
                    float ratingFloat = Float.valueOf(featureListingArrayBean.get(position).getRating());
                    holder.ratingbar.setRating(ratingFloat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set outside the try, so the description appears even when the stock or rating parse
            // fails.
            holder.textDescription.setText(featureListingArrayBean.get(position).getProduct_desc());

            holder.productImage.setTag(featureListingArrayBean.get(position).getProduct_thumb_image());
            // Same AQuery settings as the grid: both caches on, 200 pixel width, default_thumb_red
            // fallback and fade-in.
            aQuery.id(holder.productImage).image(featureListingArrayBean.get(position).getProduct_thumb_image(), true,
                    true, 200, R.drawable.default_thumb_red, null, AQuery.FADE_IN);

            return convertView;
        }
    }

    /**
     * Writes the given DOM through a default Transformer with indented output into a local
     * StringWriter; any transform failure reaches the caller through the throws clause.
     */
    public void CDATAtextnode(Document doc) throws Exception {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");/* NO i18N */
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        DOMSource source1 = new DOMSource(doc);
        transformer.transform(source1, result);
    }
}
