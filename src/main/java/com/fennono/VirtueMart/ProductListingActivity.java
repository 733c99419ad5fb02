/*
 * Shows one product's detail screen. It picks a product id from shared static state, requests that
 * product's XML, and parses it into a FeatureListingBean holding images, related products,
 * attributes, product types, subproducts and reviews. From that bean it builds overlay bars,
 * attribute buttons and two image flippers. The add button runs addCartValues, and the AsyncTask's
 * onPostExecute then checks the attribute choices and calls addToCart (server) or insertRecord
 * (local database). Many steps read and write static flags that other screens also use, so the
 * order of these calls matters.
 */
package com.fennono.VirtueMart;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.fennono.BaseActivity;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.Utils;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskDelegate;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;
import com.fennono.tabwidget.TabBeanVm;
import com.fennono.tabwidget.TabHostProviderVm;
import com.fennono.tabwidget.TabViewVm;
import com.fennono.tabwidget.TabbarViewVm;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the delegate for two request types. The product fetch reports to backgroundActivityComp,
 * codeError and timeOut, and the add-to-cart post reports to backgroundActivityResponse. The class
 * also implements both gesture listener interfaces, so one GestureDetector drives both image
 * flipping and overlay toggling.
 */
public class ProductListingActivity extends BaseActivity implements RequestTaskDelegate,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, RequestTaskWithStreamDelegate
{
	/**
	 * Created again for each response in backgroundActivityComp. It loads the main image, the
	 * related thumbnails and the flipper pages, each with memory and file caching, a 300 pixel
	 * target width and a fade-in.
	 */
	private AQuery aQuery;
	/**
	 * Id of the product this screen shows, set by whichever fetchData branch runs. getXml sends
	 * it, insertRecord stores it as Product_Id, and onResume restores it as the shared review id.
	 * It stays empty until fetchData runs.
	 */
	public String productDisplayedId = "";
	TextView txtGroup;
	Button backBttn, grossPriceImage, prodDescriptionImage, wishList, review;
	static Element updateElement;
	int cartProductCount = VirtueMartConstantData.cartProductCount;

	/**
	 * The bean and list fields in this block are scratch variables that are reused while each
	 * response is parsed. After parsing, only featureListingBean and featureListingArrayBean are
	 * read again.
	 */
	ParameterBean parameterBean;
	ArrayList<ParameterBean> parameterArrayBean;

	RelatedProductBean relatedProductBean;
	ArrayList<RelatedProductBean> relatedProductArrayBean;

	ReviewsBean reviewsBean;
	ArrayList<ReviewsBean> reviewsArrayBean;

	PropertiesBean propertiesBean;
	ArrayList<PropertiesBean> propertiesArrayBean;

	ArrayList<AttributeTitleBean> attributeTitleArrayBean;
	AttributesBean attributesBean;
	ArrayList<AttributesBean> attributesArrayBean;
	ArrayList<FeatureListingBean> featureListingArrayBean;
	FeatureListingBean featureListingBean;

	ProductImageBean productImageBean;
	ArrayList<ProductImageBean> productImageArrayBean;
	static NodeList nodeList;

	ArrayList<ProductTypeBean> productTypeArrayBean;
	ProductTypeBean productTypeBean;
	ArrayList<SubProductDetailBean> subProductDetailArrayBean;
	SubProductDetailBean subProductDetailBean;
	Element productElement;
	int pageNo = ConstantData.pageNo;
	Node productNode;
	/**
	 * attributeList is set only when the response contains an attributes element. It is kept after
	 * parsing, and its null-and-empty test later decides whether attribute buttons are built at
	 * all.
	 */
	NodeList productNodeList, attributeList;
	Spinner quantitySpinner;
	Document doc;
	Context context;
	String productStock;
	/**
	 * Holds one button per attribute title, in title order. onPostExecute compares each button's
	 * text with the title at the same index to tell whether a property was chosen.
	 */
	ArrayList<Button> bttnAttributesArray;
	String startValue, endValue, stepValue;
	private TabHostProviderVm tabProvider;
	private TabViewVm tabView;
	/**
	 * Tab index chosen in onCreate from the navigation flags and passed to render, so the matching
	 * tab is drawn as current.
	 */
	int tabId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so it comes before the tab view
		// is rendered and passed to setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.onActivityCreateSetTheme(this);
		tabProvider = new TabbarViewVm(this);
		// isTab takes precedence over isSearch. When neither flag is set, the third tag string is
		// looked up. Each lookup turns a tag into the tab index used by render.
		if (VirtueMartConstantData.isTab)
		{
			tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Categoria");
		} else if (VirtueMartConstantData.isSearch)
		{
			tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Cerca");
		} else
		{
			tabId = TabBeanVm.getCurrentTabAllocationFromClassTag("Vetrina");
		}
		// The tab host wraps the product layout. Every findViewById below therefore searches the
		// rendered tab view, so setContentView must run first.
		tabView = tabProvider.getTabHost(TabBeanVm.getLast_tag());
		tabView.setCurrentView(R.layout.virtue_mart_product_list_layout);
		setContentView(tabView.render(tabId));
		context = this;
		txtGroup = (TextView) findViewById(R.id.txtGroup);
		backBttn = (Button) findViewById(R.id.backBttn);
		// The header text and the back button show the product name from whichever list opened
		// this screen, indexed by the shared productID. If from matches none of the three values,
		// as happens after a related thumbnail tap, the layout's own text stays.
		if (VirtueMartConstantData.from.equalsIgnoreCase("Product"))
		{
			txtGroup.setText(VirtueMartConstantData.getSubProductDetailBean().get(
					VirtueMartConstantData.productID).getProduct_name());
			backBttn.setText(VirtueMartConstantData.getSubProductDetailBean().get(
					VirtueMartConstantData.productID).getProduct_name());
		} else if (VirtueMartConstantData.from.equalsIgnoreCase("Feature"))
		{
			txtGroup.setText(VirtueMartConstantData.getFeatureListingBean().get(
					VirtueMartConstantData.productID).getProduct_name());
			backBttn.setText(VirtueMartConstantData.getFeatureListingBean().get(
					VirtueMartConstantData.productID).getProduct_name());
		} else if (VirtueMartConstantData.from.equalsIgnoreCase("Search"))
		{
			txtGroup.setText(VirtueMartConstantData.getSearchBean().get(VirtueMartConstantData.productID)
					.getProduct_name());
			backBttn.setText(VirtueMartConstantData.getSearchBean().get(VirtueMartConstantData.productID)
					.getProduct_name());
		}
		// These containers are created in code rather than inflated. They join the detail layout
		// only after the response arrives. The tap and fling handlers change their visibility even
		// before that, so they must exist from onCreate.
		relatedProductHorizontalView1 = new HorizontalScrollView(context);
		attributePropertyRelativeLayout = new RelativeLayout(context);
		descriptionLayout = new RelativeLayout(context);
		attributeFeatureLayout = new RelativeLayout(context);
		attributeRelativeLayout = new RelativeLayout(context);
		// The activity is both the gesture listener and the double-tap listener. onTouchEvent
		// feeds it every touch that reaches the activity.
		this.gestureDetector = new GestureDetector(this, this);
		gestureDetector.setOnDoubleTapListener(this);
		rv1 = (RelativeLayout) findViewById(R.id.mainLayout);
		rvImageView = (RelativeLayout) findViewById(R.id.detailLayout);
		grossPrice = (TextView) findViewById(R.id.textGrossPrice);
		currencySymbol = (TextView) findViewById(R.id.textCurrenySymbol);
		productImage = (ImageView) findViewById(R.id.ImgProductThumb);
		prodDescriptionImage = (Button) findViewById(R.id.prodDescriptionImage);
		grossPriceImage = (Button) findViewById(R.id.grossPriceImage);
		wishList = (Button) findViewById(R.id.wishList);
		// The wishlist button is shown only when a config list exists and its first entry's flag
		// equals "1". Otherwise it is set to GONE, which removes it from the layout.
		wishList.setVisibility(VirtueMartConstantData.getConfigBean() != null && VirtueMartConstantData.getConfigBean().get(0)
				.getDisplay_wishlist_btn().equals("1") ? View.VISIBLE : View.GONE);
		wishList.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(context, AddWishListActivity.class);
				startActivity(i);
			}
		});
		review = (Button) findViewById(R.id.review);
		review.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(context, ReviewListActivity.class);
				startActivity(i);
			}
		});
		backBttn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Clears the related-product flag so that this screen's exit does not leave a
				// later fetchData taking the related branch.
				VirtueMartConstantData.isRelatedProduct = false;
				finish();
			}
		});
		textStock = (TextView) findViewById(R.id.textStock);
		quantitySpinner = (Spinner) findViewById(R.id.quantitySpinner);
		textTaxRate = (TextView) findViewById(R.id.textTaxRate);
		textProductName = (TextView) findViewById(R.id.txtProductName);
		// The URL templates must be set before fetchData formats PRODUCT_LIST with a product id.
		VirtueMartStrUrl.setURL(context);
		fetchData();
	}

	/**
	 * Chooses the product id from shared static state in this order: category mode without a
	 * related product, then a related product, then search, then the category list when there are
	 * no subcategories, then the saved original id, then the feature list. Each branch sets
	 * productDisplayedId and the shared review id to the same value and formats PRODUCT_LIST with
	 * it. The progress dialog shown here is hidden by backgroundActivityComp, by timeOut, or by
	 * codeError for codes 0 and 2.
	 */
	public void fetchData()
	{
		showProgressDialog();
		String url;
		// Category mode reads the first sub-product group, indexed by mainProductId. A
		// related-product screen skips this branch even while category mode is set.
		if (VirtueMartConstantData.category && VirtueMartConstantData.isRelatedProduct == false)
		{
			productDisplayedId = VirtueMartConstantData.getSubProductBean().get(0).getSubProductDetailBean()
					.get(VirtueMartConstantData.mainProductId).getProduct_id();
			VirtueMartConstantData.productReviewID = VirtueMartConstantData.getSubProductBean().get(0)
					.getSubProductDetailBean().get(VirtueMartConstantData.mainProductId).getProduct_id();
			System.out.println("::: REVIEW PRODUCT ID ::::::::: " + VirtueMartConstantData.productReviewID);
			url = String.format(VirtueMartStrUrl.PRODUCT_LIST, VirtueMartConstantData.getSubProductBean()
					.get(0).getSubProductDetailBean().get(VirtueMartConstantData.mainProductId).getProduct_id());
		} else if (VirtueMartConstantData.isRelatedProduct)
		{
			VirtueMartConstantData.productReviewID = String.valueOf(VirtueMartConstantData.productID);
			productDisplayedId = VirtueMartConstantData.productReviewID;
			// The flag is consumed here. A screen opened later without a thumbnail tap therefore
			// takes the other branches. productID here holds the related product's numeric id,
			// taken from the tapped thumbnail's view id.
			VirtueMartConstantData.isRelatedProduct = false;
			url = String.format(VirtueMartStrUrl.PRODUCT_LIST,
					VirtueMartConstantData.productID);
		} else
		{
			if (VirtueMartConstantData.isSearch)
			{
				url = String.format(VirtueMartStrUrl.PRODUCT_LIST, VirtueMartConstantData.getSearchBean()
						.get(VirtueMartConstantData.productID).getProduct_id());
				productDisplayedId = VirtueMartConstantData.getSearchBean()
						.get(VirtueMartConstantData.productID).getProduct_id();
				VirtueMartConstantData.productReviewID = productDisplayedId;
			} else
			{
				if (VirtueMartConstantData.hasSubCategory == false)
				{
					productDisplayedId = VirtueMartConstantData.getCategoryArrayBean().get(VirtueMartConstantData.subCategoryID).getCategory_id();
					VirtueMartConstantData.productReviewID = productDisplayedId;
					url = String.format(VirtueMartStrUrl.PRODUCT_LIST, VirtueMartConstantData.getCategoryArrayBean()
							.get(VirtueMartConstantData.subCategoryID).getCategory_id());
				} else
				{
					// This branch is reached only when subcategories exist. If neither category
					// mode nor sub-products apply, the saved originalProductID is used; otherwise
					// the feature list entry at productID is used.
					if ((VirtueMartConstantData.category == false)
							&& (VirtueMartConstantData.hasSubProducts == false))
					{
						VirtueMartConstantData.productReviewID = String
								.valueOf(VirtueMartConstantData.originalProductID);
						productDisplayedId = VirtueMartConstantData.originalProductID;
						url = String.format(VirtueMartStrUrl.PRODUCT_LIST,
								VirtueMartConstantData.originalProductID);
					} else
					{
						productDisplayedId = VirtueMartConstantData.getFeatureListingBean()
								.get(VirtueMartConstantData.productID).getProduct_id();
						VirtueMartConstantData.productReviewID = productDisplayedId;
						url = String.format(
								VirtueMartStrUrl.PRODUCT_LIST,
								VirtueMartConstantData.getFeatureListingBean().get(
										VirtueMartConstantData.productID).getProduct_id());
					}
				}
			}
		}
		String[] strArray = { url };
		System.out.println("URL *************" + url);
		// RequestTask runs with the one-element URL array and reports to backgroundActivityComp
		// through the delegate set just before execute.
		requestTask = new RequestTask();
		requestTask.delegate = this;
		requestTask.execute(strArray);
	}

	TextView textAfterTaxRate, grossPrice, textProductName, currencySymbol, textTaxRate, textStock;
	View recycleView;
	ImageView productImage;
	/**
	 * Static, so all instances of this screen share it. Each fetchData overwrites it, while
	 * addToCart uses a local task of its own.
	 */
	static RequestTask requestTask;
	static int limit = ConstantData.pageLimit;
	RelativeLayout attributeFeatureLayout, attributePropertyRelativeLayout, attributeRelativeLayout,
			descriptionLayout, rv1, rvImageView;
	RelativeLayout attributeButton;
	LinearLayout relatedProductLayout, attributeProperty;
	HorizontalScrollView relatedProductHorizontalView1, imageScroll;
	int pos = 0;
	boolean hasAttribute = false;
	/**
	 * A fling counts as a swipe when it moves more than 120 pixels sideways, drifts no more than
	 * 250 pixels vertically, and goes faster than 200 pixels per second horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	static AddToCartBean addToCartBean;
	static ArrayList<AddToCartBean> addToCartArrayBean = new ArrayList<AddToCartBean>();
	ArrayList<View> recycleViews = new ArrayList<View>();
	public GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	public Adapter mAdapter;
	/**
	 * Holds one page per product image. It stays hidden until the first fling, then replaces
	 * productImage until a tap restores the still view.
	 */
	private ViewFlipper viewFlipper;
	private ViewFlipper otherProductFlipper; 
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	Button addToCart;
	Spinner spinner;
	EditText textSize;
	static AttributeTitleBean attributeTitleBean;

	/**
	 * Action behind the add button. When the stock text is present and parses to more than zero,
	 * it starts DownloadWebPageTask, whose onPostExecute does the attribute check and the cart
	 * write. Otherwise it shows an out-of-stock notice whose button clears the shared attribute
	 * name. For example, stock "3" starts the task, while "0" or blank shows the notice. A stock
	 * that is not a number throws NumberFormatException, which is caught below, so no dialog
	 * appears.
	 */
	public void addCartValues()
	{
		try
		{
			if(featureListingBean.getProduct_stock() != null && featureListingBean.getProduct_stock().trim().length() >0)
			{
				if (Integer.valueOf(featureListingBean.getProduct_stock()) > 0)
				{
					new DownloadWebPageTask().execute();
				} else
				{
					final String message = context.getString(R.string.lblOutOfStock);
					final AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
					alt_bld.setMessage(message).setCancelable(false)
							.setPositiveButton("continuare", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									VirtueMartConstantData.attributeName = "";
								}
							});
					final AlertDialog alert = alt_bld.create();
					alert.setTitle(context.getString(R.string.notice));
					alert.show();
				}
			}else
			{
				final String message = context.getString(R.string.lblOutOfStock);
				final AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
				alt_bld.setMessage(message).setCancelable(false)
						.setPositiveButton("continuare", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								VirtueMartConstantData.attributeName = "";
							}
						});
				final AlertDialog alert = alt_bld.create();
				alert.setTitle(context.getString(R.string.notice));
				alert.show();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs on every path, including after an exception. The cart paths show their own dialogs
		// later, from onPostExecute.
		hideProgressDialog();
	}

	/**
	 * Handles the product XML. Each product element becomes featureListingBean with its nested
	 * lists. The top text views are then filled and the list is published to shared state. Next
	 * come the overlay bars, the attribute buttons, the add button and both flippers. The bars are
	 * stacked bottom-up with ABOVE rules on fixed ids: 1 for the related strip, 2 for the
	 * attribute bar, 4 for the features bar and 5 for the description, with 3 for the property
	 * popup. Each bar's rule therefore depends on which bars exist below it.
	 */
	@Override
	public void backgroundActivityComp(String response)
	{
		aQuery = new AQuery(context);
		doc = XmlParser.XMLfromString(response);
		// Fresh lists are made for each response. featureListingArrayBean is the list that
		// onResume later republishes to shared state.
		featureListingArrayBean = new ArrayList<FeatureListingBean>();
		relatedProductArrayBean = new ArrayList<RelatedProductBean>();
		productNodeList = doc.getElementsByTagName("product");

		// Each pass builds a new featureListingBean. Each nested list setter is called only inside
		// its own loop. So a product with no related_product element, for example, never gets
		// setRelatedProductBean called, and the layout code below tests these lists for null.
		for (int i = 0; i < productNodeList.getLength(); i++)
		{
			featureListingBean = new FeatureListingBean();
			productNode = productNodeList.item(0);
			productElement = (Element) productNode;
			featureListingBean.setProduct_id(ConstantData.getTagValue(productElement, "product_id"));
			featureListingBean.setProduct_name(ConstantData.getTagValue(productElement, "product_name"));
			featureListingBean.setProduct_full_image(ConstantData.getTagValue(productElement,
					"product_full_image"));
			featureListingBean.setProduct_desc(ConstantData.getTagValue(productElement, "product_desc"));
			featureListingBean.setProduct_sku(ConstantData.getTagValue(productElement, "product_sku"));
			featureListingBean.setProduct_thumb_image(ConstantData.getTagValue(productElement,
					"product_thumb_image"));
			featureListingBean.setGross_price(ConstantData.getTagValue(productElement, "gross_price"));
			featureListingBean.setPrice(ConstantData.getTagValue(productElement, "price"));
			featureListingBean.setDiscount_amount(ConstantData.getTagValue(productElement,
					"discount_amount"));
			featureListingBean.setTax_rate(ConstantData.getTagValue(productElement, "tax_rate"));
			featureListingBean.setAfter_tax_amount(ConstantData
					.getTagValue(productElement, "after_tax_amount"));
			featureListingBean.setCurrency_symbol(ConstantData.getTagValue(productElement, "currency"));
			featureListingBean.setCategory_id(ConstantData.getTagValue(productElement, "category_id"));
			featureListingBean.setNo_sub_pro(ConstantData.getTagValue(productElement, "no_sub_pro"));
			featureListingBean.setProduct_stock(ConstantData.getTagValue(productElement, "product_stock"));
			featureListingBean.setProduct_avability(ConstantData.getTagValue(productElement,
					"product_avability"));
			featureListingBean.setMin_purchase(ConstantData.getTagValue(productElement, "min_purchase"));
			featureListingBean.setMax_purchase(ConstantData.getTagValue(productElement, "max_purchase"));
			featureListingBean.setStartValue(ConstantData.getTagValue(productElement, "start_value"));
			featureListingBean.setEndValue(ConstantData.getTagValue(productElement, "end_value"));
			featureListingBean.setStepValue(ConstantData.getTagValue(productElement, "step_value"));
			featureListingBean.setBtn_AddToCart(ConstantData.getTagValue(productElement, "btn_AddToCart"));

			startValue = featureListingBean.getStartValue();
			endValue = featureListingBean.getEndValue();
			stepValue = featureListingBean.getStepValue();
			productStock = featureListingBean.getProduct_stock();
			// Each product_images element starts a new list, and the setter runs after every
			// image. The bean therefore ends up holding the list from the last product_images
			// element that has any image children.
			NodeList productImageMainList = productElement.getElementsByTagName("product_images");
			for (int p = 0; p < productImageMainList.getLength(); p++)
			{
				productImageArrayBean = new ArrayList<ProductImageBean>();
				Node productImageMainNode = productImageMainList.item(p);
				Element productImageMainElement = (Element) productImageMainNode;
				NodeList imageList = productImageMainElement.getElementsByTagName("image");
				for (int e = 0; e < imageList.getLength(); e++)
				{
					productImageBean = new ProductImageBean();
					Node imageNode = imageList.item(e);
					Element imageElement = (Element) imageNode;
					productImageBean.setImage_id(ConstantData.getTagValue(imageElement, "image_id"));
					productImageBean
							.setProduct_image(ConstantData.getTagValue(imageElement, "product_image"));
					productImageArrayBean.add(productImageBean);
					featureListingBean.setProductImageBean(productImageArrayBean);
				}
			}

			// Uses the same pattern as the images: the bean keeps the product1 entries of the last
			// related_product element that has any. Each entry gives an id, a name and a thumbnail
			// URL. The id is later parsed as an integer for a view id.
			NodeList relatedProductList = productElement.getElementsByTagName("related_product");
			for (int j = 0; j < relatedProductList.getLength(); j++)
			{
				relatedProductArrayBean = new ArrayList<RelatedProductBean>();
				Node relatedProductNode = relatedProductList.item(j);
				Element relatedElement = (Element) relatedProductNode;
				NodeList productList = relatedElement.getElementsByTagName("product1");
				for (int a = 0; a < productList.getLength(); a++)
				{
					relatedProductBean = new RelatedProductBean();
					Node productNode = productList.item(a);
					Element relatedproductElement = (Element) productNode;
					relatedProductBean.setId(ConstantData.getTagValue(relatedproductElement, "id"));
					relatedProductBean.setName(ConstantData.getTagValue(relatedproductElement, "name"));
					relatedProductBean.setImage_thumb(ConstantData.getTagValue(relatedproductElement,
							"image_thumb"));
					relatedProductArrayBean.add(relatedProductBean);
					featureListingBean.setRelatedProductBean(relatedProductArrayBean);
				}
			}

			// Unlike the other sections, one AttributesBean and one title list are created per
			// product, before the loop. The layout code afterwards reads only index 0 of the
			// resulting list.
			NodeList attributeMainList = productElement.getElementsByTagName("attributes");
			attributesBean = new AttributesBean();
			attributeTitleArrayBean = new ArrayList<AttributeTitleBean>();
			attributesArrayBean = new ArrayList<AttributesBean>();
			for (int b = 0; b < attributeMainList.getLength(); b++)
			{
				Node attributeMainNode = attributeMainList.item(0);
				Element attributeMainElement = (Element) attributeMainNode;
				attributeList = attributeMainElement.getElementsByTagName("attribute");
				for (int j = 0; j < attributeList.getLength(); j++)
				{
					// attributeTitleBean is a static field, so the last parsed title stays
					// reachable from any instance. Each attribute gets its own properties list,
					// which is attached only if it has at least one property.
					attributeTitleBean = new AttributeTitleBean();
					propertiesArrayBean = new ArrayList<PropertiesBean>();
					Node attributeNode = attributeList.item(j);
					Element attributeElement = (Element) attributeNode;
					attributeTitleBean.setTitle(ConstantData.getTagValue(attributeElement, "title"));
					attributeTitleBean.setType(ConstantData.getTagValue(attributeElement, "type"));
					attributeTitleBean.setRequired(ConstantData.getTagValue(attributeElement, "required"));
					attributeTitleBean.setAttribute_id(ConstantData.getTagValue(attributeElement,
							"attribute_id"));

					// Each property carries a name, an operand and an amount for its button label,
					// plus a value. The selection handler uses that value to compute a price when
					// the operand is -, + or *.
					NodeList propertyList = attributeElement.getElementsByTagName("property");
					for (int a = 0; a < propertyList.getLength(); a++)
					{
						Node propertyNode = propertyList.item(a);
						Element propertyElement = (Element) propertyNode;
						propertiesBean = new PropertiesBean();
						propertiesBean.setName(ConstantData.getTagValue(propertyElement, "name"));
						propertiesBean.setAmount(ConstantData.getTagValue(propertyElement, "amount"));
						propertiesBean.setOperand(ConstantData.getTagValue(propertyElement, "operand"));
						propertiesBean.setProperty_id(ConstantData.getTagValue(propertyElement,
								"property_id"));
						propertiesBean.setMedia(ConstantData.getTagValue(propertyElement, "media"));
						propertiesBean.setValue(ConstantData.getTagValue(propertyElement, "value"));
						propertiesBean.setTitle(ConstantData.getTagValue(propertyElement, "title"));
						propertiesBean.setType(ConstantData.getTagValue(propertyElement, "type"));
						propertiesArrayBean.add(propertiesBean);
						attributeTitleBean.setPropertiesBeans(propertiesArrayBean);
					}
					attributeTitleArrayBean.add(attributeTitleBean);
				}
				attributesBean.setAttributeTitleBean(attributeTitleArrayBean);
				attributesArrayBean.add(attributesBean);
				featureListingBean.setAttributesBean(attributesArrayBean);
			}

			// Each product_type gets its own parameter list. Whether the product's type list was
			// set decides both whether the features bar exists and where the description bar sits.
			NodeList productTypeMainList = productElement.getElementsByTagName("product_types");
			for (int p = 0; p < productTypeMainList.getLength(); p++)
			{
				productTypeArrayBean = new ArrayList<ProductTypeBean>();
				Node productTypeMainNode = productTypeMainList.item(p);
				Element productTypeMainElement = (Element) productTypeMainNode;
				NodeList productTypeList = productTypeMainElement.getElementsByTagName("product_type");
				for (int t = 0; t < productTypeList.getLength(); t++)
				{
					parameterArrayBean = new ArrayList<ParameterBean>();
					productTypeBean = new ProductTypeBean();
					Node productTypeNode = productTypeList.item(t);
					Element productTypeElement = (Element) productTypeNode;
					productTypeBean.setProduct_type_name(ConstantData.getTagValue(productTypeElement,
							"product_type_name"));
					productTypeBean.setProduct_type_count_params(ConstantData.getTagValue(productTypeElement,
							"product_type_count_params"));

					NodeList parameterList = productTypeElement.getElementsByTagName("parameters");
					for (int f = 0; f < parameterList.getLength(); f++)
					{
						parameterBean = new ParameterBean();
						Node parameterNode = parameterList.item(f);
						Element parameterElement = (Element) parameterNode;
						parameterBean.setParameter_description(ConstantData.getTagValue(parameterElement,
								"parameter_description"));
						parameterBean.setParameter_label(ConstantData.getTagValue(parameterElement,
								"parameter_label"));
						parameterBean.setParameter_value(ConstantData.getTagValue(parameterElement,
								"parameter_value"));

						parameterArrayBean.add(parameterBean);
						productTypeBean.setParameterArrayBean(parameterArrayBean);
					}

					productTypeArrayBean.add(productTypeBean);
					featureListingBean.setProductTypeArrayBean(productTypeArrayBean);
				}
			}

			// Sub-products and reviews are parsed with the same nested pattern. They are only
			// stored on the bean; nothing in this class displays them.
			NodeList subProductMainList = productElement.getElementsByTagName("subproducts");
			for (int c = 0; c < subProductMainList.getLength(); c++)
			{
				subProductDetailArrayBean = new ArrayList<SubProductDetailBean>();
				Node subMainProduct = subProductMainList.item(c);
				Element subMainElement = (Element) subMainProduct;
				NodeList subProductList = subMainElement.getElementsByTagName("subproduct");
				for (int j = 0; j < subProductList.getLength(); j++)
				{
					subProductDetailBean = new SubProductDetailBean();
					Node subProductNode = subProductList.item(j);
					Element subProductElement = (Element) subProductNode;
					subProductDetailBean.setProduct_name(ConstantData.getTagValue(subProductElement,
							"product_name"));
					subProductDetailBean
							.setProduct_desc(ConstantData.getTagValue(subProductElement, "product_desc"));
					subProductDetailBean.setGross_price(ConstantData.getTagValue(subProductElement,
							"gross_price"));
					subProductDetailBean
							.setProduct_sku(ConstantData.getTagValue(subProductElement, "product_sku"));
					subProductDetailBean
							.setProduct_id(ConstantData.getTagValue(subProductElement, "product_id"));
					subProductDetailBean.setProduct_full_image(ConstantData.getTagValue(subProductElement,
							"product_full_image"));
					subProductDetailBean.setProduct_thumb_image(ConstantData.getTagValue(subProductElement,
							"product_thumb_image"));
					subProductDetailArrayBean.add(subProductDetailBean);
					featureListingBean.setSubProductDetailBean(subProductDetailArrayBean);
				}
			}

			NodeList reviewMainNodeList = productElement.getElementsByTagName("reviews");
			for (int r = 0; r < reviewMainNodeList.getLength(); r++)
			{
				reviewsArrayBean = new ArrayList<ReviewsBean>();
				Node reviewMainNode = reviewMainNodeList.item(r);
				Element reviewMainElement = (Element) reviewMainNode;
				NodeList reviewList = reviewMainElement.getElementsByTagName("review");
				for (int d = 0; d < reviewList.getLength(); d++)
				{
					reviewsBean = new ReviewsBean();
					Node reviewNode = reviewList.item(d);
					Element reviewElement = (Element) reviewNode;
					reviewsBean.setCreate_date(ConstantData.getTagValue(reviewElement, "create_date"));
					reviewsBean.setReview_content(ConstantData.getTagValue(reviewElement, "review_content"));
					reviewsBean.setRating(ConstantData.getTagValue(reviewElement, "rating"));
					reviewsBean.setUsername(ConstantData.getTagValue(reviewElement, "username"));
					reviewsArrayBean.add(reviewsBean);
					featureListingBean.setReviewsBean(reviewsArrayBean);
				}
			}
			featureListingArrayBean.add(featureListingBean);

			// The view texts read index 0, the first parsed product. They are written again on
			// every pass of the loop.
			textProductName.setText(featureListingArrayBean.get(0).getProduct_name());
			grossPrice.setText(featureListingArrayBean.get(0).getGross_price().replace("&euro;", "€"));
			// The server may send the euro sign as the "&euro;" entity. It is turned into "€"
			// after trimming, e.g. " 12.50&euro;" becomes "12.50€".
			if(featureListingArrayBean.get(0).getGross_price().toString().contains("&euro;"))
			{
				grossPriceImage.setText(featureListingArrayBean.get(0).getGross_price().toString().trim().replace("&euro;", "€"));
			}else
			{
				grossPriceImage.setText(featureListingArrayBean.get(0).getGross_price());
			}
			textStock.setText(featureListingArrayBean.get(0).getMax_purchase());
			textTaxRate.setText(featureListingArrayBean.get(0).getTax_rate());
			// Makes this list the shared current product. The full image below and the image
			// flipper later both read back through this shared list, so this call must come before
			// them.
			VirtueMartConstantData.setProductArrayList(featureListingArrayBean);

			// Loads the full image into the still view, which is shown until the first tap or
			// fling.
			aQuery.id(productImage).image(
					VirtueMartConstantData.getProductArrayList().get(0).getProduct_full_image(), true,
					true, 300, 0, null, AQuery.FADE_IN);

		}

		// strip of related product thumbnails at the bottom
		try
		{
			// The strip is built only when the related list was set, which means some
			// related_product element had product1 children.
			if (featureListingBean.getRelatedProductBean() != null)
			{
				// Id 1 is the target of the ABOVE rules that the attribute bar and the description
				// bar use.
				relatedProductHorizontalView1.setId(1);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				relatedProductHorizontalView1.setLayoutParams(params1);
				LinearLayout imageLayout = new LinearLayout(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(5, 0, 5, 5);
				imageLayout.setLayoutParams(params2);
				for (int i = 0; i < featureListingBean.getRelatedProductBean().size(); i++)
				{
					relatedProductHorizontalView1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.related_pro));
					final ImageView productImages = new ImageView(context);
					// Thumbnails are fixed 60 by 60 pixel squares with 5 pixel margins. The 2
					// pixel padding leaves the black border drawable visible around each image.
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(60, 60);
					params3.setMargins(5, 5, 5, 5);
					productImages.setBackgroundResource(R.drawable.black_bor);
					productImages.setPadding(2, 2, 2, 2);
					productImages.setLayoutParams(params3);
					aQuery.id(productImages).image(
							featureListingBean.getRelatedProductBean().get(i).getImage_thumb(), true, true,
							300, 0, null, AQuery.FADE_IN);
					// The related product's id becomes the view id, and the click handler reads it
					// back as the next product id. A non-numeric id throws NumberFormatException
					// here. The catch below then skips adding the strip to the layout.
					productImages.setId(Integer.valueOf(featureListingBean.getRelatedProductBean().get(i)
							.getId()));
					productImages.setTag(featureListingBean.getRelatedProductBean().get(i).getId());
					productImages.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// These flags make the new screen's fetchData take the related-product
							// branch with this id. Clearing from makes the new onCreate leave the
							// header text as laid out.
							VirtueMartConstantData.isMainProduct = false;
							VirtueMartConstantData.isRelatedProduct = true;
							VirtueMartConstantData.from = "";
							VirtueMartConstantData.productID = productImages.getId();
							Intent i = new Intent(context, ProductListingActivity.class);
							startActivity(i);
						}
					});
					imageLayout.addView(productImages);
				}
				relatedProductHorizontalView1.addView(imageLayout);
				rvImageView.addView(relatedProductHorizontalView1);
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// The attribute bar, id 2, sits above the related strip when there is one and at the
		// bottom otherwise. It is always added, even for products without attributes, because it
		// also holds the add button.
		attributeRelativeLayout.setId(2);
		attributeRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.related_pro));
		RelativeLayout.LayoutParams attributeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (featureListingBean.getRelatedProductBean() != null)
		{
			attributeParams.addRule(RelativeLayout.ABOVE, relatedProductHorizontalView1.getId());
		} else
		{
			attributeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		rvImageView.addView(attributeRelativeLayout, attributeParams);
		// The add button's text later shows the price computed from a chosen property. Its click
		// handler is set further down, depending on whether attributes exist.
		final Button addButton = new Button(context);
		addButton.setMaxHeight(1);
		addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
		addButton.setPadding(5, 2, 5, 2);
		addButton.setTextColor(Color.WHITE);
		addButton.setTypeface(null, Typeface.BOLD);
		addButton.setText(context.getString(R.string.vmAdd));

		attributeFeatureLayout.setId(4);
		attributeFeatureLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pro_desc1));
		RelativeLayout.LayoutParams attributeFeatureParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams featureTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView featureText = new TextView(context);
		featureTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		featureText.setPadding(5, 3, 10, 3);
		featureText.setText(getString(R.string.vmFeatures));
		featureText.setTextColor(getResources().getColor(R.color.purple));
		featureText.setTypeface(null, Typeface.BOLD);
		featureText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(ProductListingActivity.this, FeatureParameterActivity.class);
				startActivity(i);
			}
		});
		// The first two branches give the same rule, and both require a product type list. So any
		// product with types gets its features bar above the attribute bar, and any other product
		// gets the bottom rule. The bar itself is added only in the first case.
		if (featureListingBean.getRelatedProductBean() != null && featureListingBean.getAttributesBean() != null
				&& VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean() != null)
		{
			attributeFeatureParams.addRule(RelativeLayout.ABOVE, attributeRelativeLayout.getId());
		} else if (VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean() != null)
		{
			attributeFeatureParams.addRule(RelativeLayout.ABOVE, attributeRelativeLayout.getId());
		} else
		{
			attributeFeatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if (VirtueMartConstantData.getProductArrayList().get(0).getProductTypeArrayBean() != null)
		{
			attributeFeatureLayout.addView(featureText, featureTextParams);
			rvImageView.addView(attributeFeatureLayout, attributeFeatureParams);
		}

		descriptionLayout.setId(5);
		descriptionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pro_desc1));
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Picks the view directly below the description. That is the features bar if types exist,
		// otherwise the attribute bar if attributes exist, otherwise the related strip, otherwise
		// the bottom. The second condition holds exactly when attributes exist, whatever the
		// related list is.
		if (featureListingBean.getProductTypeArrayBean() != null)
		{
			descriptionParams.addRule(RelativeLayout.ABOVE, attributeFeatureLayout.getId());
		} else if ((featureListingBean.getRelatedProductBean() != null && featureListingBean.getAttributesBean() != null)
				|| (featureListingBean.getRelatedProductBean() == null && featureListingBean.getAttributesBean() != null))
		{
			descriptionParams.addRule(RelativeLayout.ABOVE, attributeRelativeLayout.getId());
		} else if (featureListingBean.getRelatedProductBean() != null)
		{
			descriptionParams.addRule(RelativeLayout.ABOVE, relatedProductHorizontalView1.getId());
		} else if (featureListingBean.getAttributesBean() != null)
		{
			descriptionParams.addRule(RelativeLayout.ABOVE, attributeRelativeLayout.getId());
		} else
		{
			descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		RelativeLayout.LayoutParams bttnPrams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bttnPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bttnPrams.rightMargin = 7;
		// Shows a one-line description preview that is cut with an ellipsis, and tapping it opens
		// the full description screen. It is added only when the trimmed description is not empty.
		TextView tv = new TextView(context);
		tv.setText(featureListingBean.getProduct_desc().trim());
		tv.setPadding(5, 3, 7, 3);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setTypeface(null, Typeface.BOLD);
		tv.setMaxLines(1);
		tv.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(context, DescriptionActivity.class);
				context.startActivity(i);
			}
		});
		if (featureListingBean.getProduct_desc() != null
				&& featureListingBean.getProduct_desc().trim().length() > 0)
		{
			descriptionLayout.addView(tv, bttnPrams);
			rvImageView.addView(descriptionLayout, descriptionParams);
		}

		// row of attribute buttons; each opens a list of its properties
		int leftMargin = 0;
		// Button margins are estimated from title length, not measured widths. The estimate is 12
		// pixels per character when half the screen height exceeds 300, and 5 pixels otherwise.
		int rightMargin = 100;
		HorizontalScrollView attributeHorizontalLayout = new HorizontalScrollView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The scroll view leaves 100 pixels on the right for the add button, which is aligned to
		// the parent's right edge.
		params1.rightMargin = rightMargin;
		attributeHorizontalLayout.setLayoutParams(params1);
		attributeRelativeLayout.addView(attributeHorizontalLayout);
		RelativeLayout bttnRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bttnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		attributeHorizontalLayout.addView(bttnRelativeLayout, bttnParams);
		bttnAttributesArray = new ArrayList<Button>();
		// Attribute buttons are built only when the response had attribute elements. Otherwise the
		// add button's handler below skips the attribute checks.
		if (attributeList != null && attributeList.getLength() > 0)
		{
			System.out.println(":::::: inside IF @@@###$$$$"
					+ featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().size());
			for (int i = 0; i < featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().size(); i++)
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				final Button bttn = new Button(context);
				params.topMargin = 5;
				params.leftMargin = 0;
				params.rightMargin = 0;
				bttn.setMaxHeight(1);
				// The button id is the title index. The touch handler uses it to find that title's
				// properties, and onPostExecute relies on the list order matching the title order.
				bttn.setId(i);
				bttn.setPadding(3, 0, 3, 1);
				bttn.setTypeface(null, Typeface.NORMAL);
				bttn.setTextColor(Color.WHITE);
				bttn.setText(featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getTitle());
				// The keyed tag starts as the attribute's own id. It is replaced by the chosen
				// property's id, and onPostExecute sends it as the second half of each id pair.
				bttn.setTag(R.string.tag_attribute,
						featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getAttribute_id());
				bttn.setBackgroundDrawable(getResources().getDrawable(R.drawable.color));
				if (i == 0)
				{
					if (ConstantData.screenHeight / 2 > 300)
					{
						rightMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i)
								.getTitle().length() * 12;
					} else
					{
						rightMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i)
								.getTitle().length() * 5;
					}
					params.rightMargin = rightMargin;
				} else
				{
					if (ConstantData.screenHeight / 2 > 300)
					{
						leftMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i - 1)
								.getTitle().length() * 12;
						rightMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i)
								.getTitle().length() * 12;
					} else
					{
						leftMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i - 1)
								.getTitle().length() * 5;
						rightMargin += featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i)
								.getTitle().length() * 5;
					}
					params.leftMargin = leftMargin;
					params.rightMargin = rightMargin;
				}
				bttnAttributesArray.add(bttn);
				bttnRelativeLayout.addView(bttn, params);
				// The popup column is 150 pixels wide and placed above the attribute bar. Its left
				// margin is set from the press position each time a button is pressed.
				final RelativeLayout.LayoutParams attributePropertyParams = new RelativeLayout.LayoutParams(150,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				attributePropertyParams.addRule(RelativeLayout.ABOVE, attributeRelativeLayout.getId());
				// The shared popup container gets id 3, which the removal loop below searches for.
				// Clipping is turned off so the popup can draw beyond its parent's bounds.
				attributePropertyRelativeLayout.setId(3);
				attributePropertyRelativeLayout.setVisibility(View.VISIBLE);
				rvImageView.bringChildToFront(attributePropertyRelativeLayout);
				rvImageView.setClipChildren(false);
				// Fires for every touch phase, not only presses. It always empties the popup
				// first, and on ACTION_DOWN it toggles it: the popup is added when the shared
				// isAttribute flag is false and otherwise removed by id. The popup is then
				// refilled with one button per property of this title. Each button is stacked
				// below the previous one by the button's height plus 5 pixels. Returning false
				// lets the button's own handling continue.
				bttn.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						attributePropertyRelativeLayout.removeAllViews();
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							// The raw screen x of the press is stored as the button's plain tag,
							// and later becomes the popup's left margin. For example, a press at x
							// 240 places the popup 240 pixels from the left.
							float startX = event.getRawX();
							float newV = startX - bttn.getLeft();
							if (String.valueOf(newV).contains("-"))
							{
								newV = Float.valueOf(String.valueOf(newV).replace("-", ""));
							}
							bttn.setTag(Float.valueOf(startX));
							if (!VirtueMartConstantData.isAttribute)
							{
								System.out.println("VirtueMartConstantData" + VirtueMartConstantData.isAttribute);
								attributePropertyRelativeLayout.setVisibility(View.VISIBLE);
								VirtueMartConstantData.isAttribute = true;
								rvImageView.addView(attributePropertyRelativeLayout, attributePropertyParams);
							} else
							{
								// The flag is reset inside the loop, so any layout with at least
								// one child ends with isAttribute false.
								for (int k = 0; k < rvImageView.getChildCount(); k++)
								{
									if (rvImageView.getChildAt(k).getId() == 3)
									{
										rvImageView.removeViewAt(k);
									}
									VirtueMartConstantData.isAttribute = false;
								}
							}
						}
						int bttnId = v.getId();
						int attributeTopMargin = 0;
						for (int j = 0; j < featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
								.get(bttnId).getPropertiesBeans().size(); j++)
						{
							RelativeLayout pa = new RelativeLayout(context);
							RelativeLayout.LayoutParams bttnPrams1 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							pa.setId(j);
							float mar = Float.valueOf(bttn.getTag().toString());
							attributePropertyParams.leftMargin = (int) mar;
							final Button bttnProperty = new Button(context);
							RelativeLayout.LayoutParams bttnPrams2 = new RelativeLayout.LayoutParams(150,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							bttnProperty.setBackgroundDrawable(getResources().getDrawable(R.drawable.color));
							bttnProperty.setMaxLines(1);
							bttnProperty.setId(j);
							// The property id goes in the keyed tag and the name in the plain tag.
							// Selecting the property copies both back onto the attribute button.
							bttnProperty.setTag(R.string.tag_property, featureListingBean.getAttributesBean().get(0)
									.getAttributeTitleBean().get(bttnId).getPropertiesBeans().get(j).getProperty_id());
							bttnProperty.setTag(featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
									.get(bttnId).getPropertiesBeans().get(j).getName());
							bttnProperty.setTypeface(null, Typeface.NORMAL);
							bttnProperty.setTextColor(Color.WHITE);
							final String operand = featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
									.get(bttnId).getPropertiesBeans().get(j).getOperand();
							final String amount = featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
									.get(bttnId).getPropertiesBeans().get(j).getAmount();
							final String value = featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
									.get(bttnId).getPropertiesBeans().get(j).getValue();
							// The label joins name, operand and amount with no separator. For
							// example, "Large", "+" and "2.00" show "Large+2.00".
							bttnProperty.setText(featureListingBean.getAttributesBean().get(0).getAttributeTitleBean()
									.get(bttnId).getPropertiesBeans().get(j).getName() + operand + amount);
							System.out.println("featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(bttnId).getPropertiesBeans().get(j).getName()+"
									+ featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(bttnId)
											.getPropertiesBeans().get(j).getName() + operand + amount);
							// Fires on every touch phase. It closes the popup and renames the
							// attribute button to the property name, so onPostExecute no longer
							// sees the title text and treats the attribute as chosen. It also
							// writes a price into the add button. With operand -, + or *, the
							// product price is combined with value: price "10" with value "2" and
							// "+" gives the currency symbol plus "12.0". Any other operand shows
							// amount unchanged.
							bttnProperty.setOnTouchListener(new View.OnTouchListener()
							{
								public boolean onTouch(View v, MotionEvent event)
								{
									descriptionLayout.setClipChildren(true);
									descriptionLayout.setVisibility(View.VISIBLE);
									String name = bttnProperty.getTag().toString();
									String attribute_id = bttnProperty.getTag(R.string.tag_property).toString();
									attributePropertyRelativeLayout.setVisibility(View.GONE);
									rvImageView.removeView(attributePropertyRelativeLayout);
									VirtueMartConstantData.isAttribute = false;
									bttn.setText(name);
									bttn.setTag(R.string.tag_attribute, attribute_id);
									bttn.setMaxWidth(80);
									String addName;
									if (operand.equals("-"))
									{
										addName = value;
										float calculate = Float.valueOf(featureListingArrayBean.get(0).getPrice())
												- Float.valueOf(addName);
										addName = featureListingArrayBean.get(0).getCurrency_symbol()
												+ String.valueOf(calculate);
									} else if (operand.equals("+"))
									{
										addName = value;
										float calculate = Float.valueOf(featureListingArrayBean.get(0).getPrice())
												+ Float.valueOf(addName);
										addName = featureListingArrayBean.get(0).getCurrency_symbol()
												+ String.valueOf(calculate);
									} else if (operand.equals("*"))
									{
										addName = value;
										float calculate = Float.valueOf(featureListingArrayBean.get(0).getPrice())
												* Float.valueOf(addName);
										addName = featureListingArrayBean.get(0).getCurrency_symbol()
												+ String.valueOf(calculate);
									} else
									{
										addName = amount;
									}
									addButton.setText(addName);
									return false;
								}
							});
							pa.addView(bttnProperty, bttnPrams2);
							attributePropertyRelativeLayout.addView(pa, bttnPrams1);
							int heigh = bttn.getHeight();
							attributeTopMargin = attributeTopMargin + heigh + 5;
							bttnPrams1.topMargin = attributeTopMargin;
						}
						return false;
					}
				});
				// Margins add up across buttons. On a tall screen with titles "Size" then "Color",
				// button 0 ends with left 65 and right 148 (100+4*12). Button 1 ends with left 178
				// (65+48+65) and right 208 (148+5*12).
				leftMargin += 65;
				params.leftMargin = leftMargin;
				// The same listener is set again on every pass and the last one wins. Every
				// version sets hasAttribute, which sends onPostExecute down the
				// validation path.
				addButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						hasAttribute = true;
						addCartValues();
					}
				});
			}
		} else
		{
			// This branch sets the handler once and leaves hasAttribute false, so onPostExecute
			// skips the attribute checks.
			addButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					addCartValues();
				}
			});
		}
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bar's right edge, inside the 100 pixels that the attribute scroll view
		// leaves free.
		addParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addParams.topMargin = 5;
		addParams.rightMargin = 5;
		attributeRelativeLayout.addView(addButton, addParams);

		// Adds one flipper page per product image, read back through the shared product list, with
		// the image index as the page id. The flipper becomes visible only after the first fling.
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		for (int i = 0; i < VirtueMartConstantData.getProductArrayList().get(0).getProductImageBean().size(); i++)
		{
			ImageView imageview = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageview.setLayoutParams(params);
			imageview.setId(i);
			aQuery.id(imageview).image(
					VirtueMartConstantData.getProductArrayList().get(0).getProductImageBean().get(i)
							.getProduct_image(), true, true, 300, 0, null, AQuery.FADE_IN);
			viewFlipper.addView(imageview);
		}
		// Related thumbnails also fill a second flipper, which a restoring tap hides along with
		// the main one.
		otherProductFlipper = (ViewFlipper) findViewById(R.id.otherProductFlipper);
		try
		{
			if (featureListingBean.getRelatedProductBean() != null)
			{
				for (int i = 0; i < featureListingBean.getRelatedProductBean().size(); i++)
				{
					ImageView imageview = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					imageview.setLayoutParams(params);
					imageview.setId(i);
					aQuery.id(imageview).image(
							featureListingBean.getRelatedProductBean().get(i).getImage_thumb(), true, true,
							300, 0, null, AQuery.FADE_IN);
					otherProductFlipper.addView(imageview);
				}
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// Animations are loaded once per response for the swipe handlers. onFling and onScroll set
		// them on the flipper before each page change.
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		hideProgressDialog();
	}

	/**
	 * Hides the fetch progress dialog only for codes 2 and 0. Other codes leave it showing.
	 */
	@Override
	public void codeError(int code)
	{
		if (code == 2)
		{
			hideProgressDialog();
		} else if (code == 0)
		{
			hideProgressDialog();
		}
	}

	/**
	 * Hides the progress dialog when the fetch times out. The screen keeps its layout without any
	 * product content.
	 */
	@Override
	public void timeOut()
	{
		hideProgressDialog();
	}

	/**
	 * Back clears the related-product flag and the attribute name, then finishes. Returning true
	 * stops the default back handling from also running.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			VirtueMartConstantData.isRelatedProduct = false;
			VirtueMartConstantData.attributeName = "";
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the attribute text and hands this screen's product again to the screens it opens,
	 * which a related product's screen may have replaced.
	 */
	protected void onResume()
	{
		super.onResume();
		VirtueMartConstantData.attributeName = null;
		// With clickedOnce false, the next tap or fling hides the overlays again, which matches
		// the freshly shown state.
		VirtueMartConstantData.clickedOnce = false;
		if (featureListingArrayBean != null)
		{
			VirtueMartConstantData.setProductArrayList(featureListingArrayBean);
			VirtueMartConstantData.productReviewID = productDisplayedId;
		}
	}

	/**
	 * Stores the product as one local cart row when there is no session. It reads the thumbnail
	 * bytes on a worker thread and waits for it, formats the price, and inserts a row with
	 * quantity 1 and the shared attribute text. A notice appears only when isLogged is false, and
	 * onPostExecute ensures that on this path. The database is closed at the end and again by
	 * either dialog button.
	 */
	public void insertRecord()
	{
		showProgressDialog();
		System.out.println("Put In DataBase");
		final DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		dbAdapter.openDataBase();
		// Android allows no network access on the main thread, so the thumbnail is read on a thread
		// of its own, which the insert waits for. It stays empty when the picture cannot be read.
		final ByteArrayBuffer baf = new ByteArrayBuffer(128);
		Thread download = new Thread()
		{
			public void run()
			{
				try
				{
					URL url = new URL(featureListingBean.getProduct_thumb_image());
					URLConnection ucon = null;
					try
					{
						ucon = url.openConnection();
					} catch (IOException e2)
					{
						e2.printStackTrace();
					}
					InputStream is = null;
					try
					{
						is = ucon.getInputStream();
					} catch (IOException e1)
					{
						e1.printStackTrace();
					}
					// Reads one byte at a time through a 128-byte buffered stream until end of
					// stream, and appends each byte to baf, which grows as needed.
					BufferedInputStream bis = new BufferedInputStream(is, 128);
					int current = 0;
					try
					{
						while ((current = bis.read()) != -1)
						{
							baf.append((byte) current);
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
			}
		};
		download.start();
		try
		{
			// join blocks the calling thread until the download ends, so the row holds whatever
			// bytes arrived. An interrupt lets the insert go ahead with what was read so far.
			download.join();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		ContentValues initialValues = new ContentValues();
		String quantity = "1";
		initialValues.put("Product_Id", productDisplayedId);
		initialValues.put("Product_Name", featureListingBean.getProduct_name());
		String Product_Price;
		if (featureListingBean.getPrice().toString().contains("&euro;"))
		{
			Product_Price = featureListingBean.getPrice().toString().trim().replace("&euro;", "€");
		}
		// The price is parsed as a double and written with at most two decimals and no trailing
		// zeros. For example, "12.500" becomes "12.5" and "7.456" becomes "7.46". A price
		// containing "&euro;" fails to parse, and onPostExecute catches the exception.
		DecimalFormat df = new DecimalFormat("##.##");
		initialValues.put("Product_Price", df.format(Double.valueOf(featureListingBean.getPrice())));
		initialValues.put("Product_Attribute", VirtueMartConstantData.attributeName);
		// The image column is an empty array when the thumbnail could not be read.
		initialValues.put("Product_Image", baf.toByteArray());
		initialValues.put("Product_Stock", featureListingBean.getProduct_stock());
		initialValues.put("Product_Quantity", quantity);
		initialValues.put("Image_Url", featureListingBean.getProduct_thumb_image());
		dbAdapter.insertRecordsInDB("cart_product", null, initialValues);

		hideProgressDialog();
		// The positive button clears the attribute name and the negative one opens the cart list.
		// Both close the database, and each close is wrapped so an exception is only printed.
		if (VirtueMartConstantData.isLogged == false)
		{
			final AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			alt_bld
					.setCancelable(false)
					.setTitle(getString(R.string.notice))
					.setIcon(R.drawable.notice)
					.setMessage("Prodotto è stato aggiunto al tuo carrello")
					.setPositiveButton("continuare", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							VirtueMartConstantData.attributeName = "";
							try
							{
								dbAdapter.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							hideProgressDialog();
						}

					}).setNegativeButton("carrello", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							try
							{
								dbAdapter.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							Intent i = new Intent(context, CartListActivity.class);
							startActivity(i);
						}
					}

			);
			alt_bld.create().show();
		}
		try
		{
			// Closes right after the dialog is shown. Any exception here is printed and does not
			// stop the method.
			dbAdapter.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	/**
	 * The first fling hides every overlay and swaps the still image for the image flipper. Then a
	 * mostly horizontal fling moves a page: right-to-left shows the next image and left-to-right
	 * the previous one. For example, x from 400 to 200 at 900 px/s with 50 px vertical drift shows
	 * the next page, while a 300 px drift is ignored. Always returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		try
		{
			int currentChild = viewFlipper.getDisplayedChild();
			int childCount = viewFlipper.getChildCount();
			// On the last page, any automatic flipping is stopped.
			if (currentChild == (childCount - 1))
			{
				viewFlipper.stopFlipping();
			}
		} catch (Exception e)
		{
			try
			{
				e.printStackTrace();
			} catch (Exception ex)
			{
				return false;
			}
		}

		try
		{
			if (VirtueMartConstantData.clickedOnce == false)
			{
				System.out.println("inside If");
				relatedProductHorizontalView1.setVisibility(View.GONE);
				attributePropertyRelativeLayout.setVisibility(View.GONE);
				descriptionLayout.setVisibility(View.GONE);
				attributeFeatureLayout.setVisibility(View.GONE);
				attributeRelativeLayout.setVisibility(View.GONE);
				grossPriceImage.setVisibility(View.GONE);
				VirtueMartConstantData.clickedOnce = true;
				viewFlipper.setVisibility(View.VISIBLE);
				productImage.setVisibility(View.GONE);
				VirtueMartConstantData.singleTap = false;
			}
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			{
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				viewFlipper.setInAnimation(this.slideLeftIn);
				viewFlipper.setOutAnimation(this.slideLeftOut);
				viewFlipper.showNext();
			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();
			}
		} catch (Exception e)
		{
			// nothing
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	/**
	 * Applies the same 250 pixel off-path check and 120 pixel distance check to a drag. It uses
	 * the per-call scroll distances where onFling uses velocity, and it always returns false.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		try
		{
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			{
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(distanceX) > SWIPE_THRESHOLD_VELOCITY)
			{
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();

			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(distanceY) > SWIPE_THRESHOLD_VELOCITY)
			{
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();

			}
		} catch (Exception e)
		{
			// nothing
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	/**
	 * Toggles the overlays. The first tap hides them, and the next tap shows them again, hides
	 * both flippers and restores the still image. The shared clickedOnce flag links this method
	 * with onFling: a fling after a hiding tap does not hide again, and a tap after a fling
	 * restores the overlays. Returns true to consume the tap.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		gestureDetector.onTouchEvent(e);
		VirtueMartConstantData.singleTap = true;
		if (VirtueMartConstantData.clickedOnce == false)
		{
			relatedProductHorizontalView1.setVisibility(View.GONE);
			attributePropertyRelativeLayout.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
			attributeFeatureLayout.setVisibility(View.GONE);
			attributeRelativeLayout.setVisibility(View.GONE);
			grossPriceImage.setVisibility(View.GONE);
			VirtueMartConstantData.clickedOnce = true;
			VirtueMartConstantData.singleTap = true;
		} else
		{
			relatedProductHorizontalView1.setVisibility(View.VISIBLE);
			attributePropertyRelativeLayout.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
			attributeFeatureLayout.setVisibility(View.VISIBLE);
			attributeRelativeLayout.setVisibility(View.VISIBLE);
			grossPriceImage.setVisibility(View.VISIBLE);
			viewFlipper.setVisibility(View.GONE);
			otherProductFlipper.setVisibility(View.GONE);
			productImage.setVisibility(View.VISIBLE);
			VirtueMartConstantData.clickedOnce = false;
		}
		return true;
	}

	/**
	 * Only touches that no child view consumed reach the activity. Each one is passed to the
	 * detector first, then to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		this.gestureDetector.onTouchEvent(me);
		return super.onTouchEvent(me);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	/**
	 * Builds the cart request body by joining strings. It holds the product id, quantity 1, the
	 * shared attribute text and ids, category 1, the session id and a fixed attribute_value. For
	 * example, with id 42 and attribute "Size:L", the body begins
	 * <data><cart><product_id>42</product_id><quantity>1</quantity><attribute>Size:L</attribute>.
	 */
	public String getXml()
	{
		String xml = "";
		xml += "<data><cart>";
		xml += "<product_id>" + productDisplayedId + "</product_id>";
		xml += "<quantity>1</quantity>";
		xml += "<attribute>" + VirtueMartConstantData.attributeName + "</attribute>";
		xml += "<attribute_id>" + VirtueMartConstantData.attribute_id + "</attribute_id>";
		xml += "<category_id>1</category_id>";
		xml += "<session_id>" + ConstantData.session_id + "</session_id>";
		xml += "<attribute_value>" + "Size" + "</attribute_value>";
		xml += "</cart></data>";
		System.out.println("inside getXml ::::::::::::" + xml);
		return xml;
	}

	/**
	 * Posts getXml to ADD_TO_CART, formatted with the session id. It uses a local
	 * RequestTaskWithStream, not the static field. The reply arrives in
	 * backgroundActivityResponse, which hides the dialog shown here.
	 */
	public void addToCart()
	{
		System.out.println("Put On Server");
		showProgressDialog();
		String url = String.format(VirtueMartStrUrl.ADD_TO_CART, ConstantData.session_id);
		String[] strArray = { url, getXml() };
		RequestTaskWithStream requestTask = new RequestTaskWithStream();
		requestTask.delegate = this;
		requestTask.execute(strArray);
	}

	/**
	 * Reads the text of the first child of the document's last node. For example,
	 * <result>1</result> yields "1", which in any case shows the added notice with continue and
	 * go-to-cart buttons. Any other text only hides the progress dialog.
	 */
	@Override
	public void backgroundActivityResponse(String response)
	{
		Document doc = XmlParser.XMLfromString(response);
		Node resultNode = doc.getLastChild().getFirstChild();
		String result = resultNode.getTextContent();
		if (result.equalsIgnoreCase("1"))
		{
			final AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			alt_bld
					.setMessage(getString(R.string.vmProductAdded))
					.setCancelable(false)
					.setPositiveButton("continuare", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							VirtueMartConstantData.attributeName = "";
							hideProgressDialog();
						}
					}).setNegativeButton("Goto Carrello", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent i = new Intent(context, CartListActivity.class);
							startActivity(i);
						}
					});
			final AlertDialog alert = alt_bld.create();
			alert.setTitle(context.getString(R.string.notice));
			alert.show();
		}

		hideProgressDialog();
	}

	/**
	 * doInBackground returns at once, so onPostExecute runs on the main thread soon after execute.
	 * All the cart logic sits there.
	 */
	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... urls)
		{
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute(); 
		}

		/**
		 * With attributes, it walks the buttons in title order. A button still showing its title
		 * means nothing was chosen, so it toasts that title, sets isError and stops. Otherwise it
		 * joins "title:name" pairs and "attribute_id:property_id" pairs with ";". For example,
		 * titles Size and Color chosen as L and Red give "Size:L;Color:Red". Without an error, the
		 * item goes to the server or the local table, and any exception is printed.
		 */
		protected void onPostExecute(Void unused)
		{
			try{
			// Reset first so that insertRecord's notice shows. It is set true again only on the
			// server path.
			VirtueMartConstantData.isLogged = false;
			if (hasAttribute)
			{
				String attributeName = null;
				String attribute_id = null;
				for (int i = 0; i < bttnAttributesArray.size(); i++)
				{
					if (bttnAttributesArray.get(i).getText()
							.equals(featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getTitle()))
					{
						String error = context.getString(R.string.vmError) + " "
								+ featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getTitle();
						Toast.makeText(ProductListingActivity.this, error, Toast.LENGTH_SHORT).show();
						VirtueMartConstantData.isError = true;
						break;
					}
					if (attributeName != null)
					{
						attributeName += ";"
								+ featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getTitle()
								+ ":"
								+ bttnAttributesArray.get(i).getText().toString();
						attribute_id += ";"
								+ featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getAttribute_id()
								+ ":"
								+ bttnAttributesArray.get(i).getTag(R.string.tag_attribute)
										.toString();
					} else
					{
						attribute_id = featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getAttribute_id() + ":"
								+ bttnAttributesArray.get(i).getTag(R.string.tag_attribute)
										.toString();
						attributeName = featureListingBean.getAttributesBean().get(0).getAttributeTitleBean().get(i).getTitle()
								+ ":"
								+ bttnAttributesArray.get(i).getText()
										.toString();
					}
					// Reset after each attribute that passes, so it ends false when every button
					// passed. A break leaves it true.
					VirtueMartConstantData.isError = false;
				}
				if (attributeName != null || attributeName != "")
				{
					// The pairs are stored even when the loop stopped on an error. The error
					// branch then writes nothing to the cart.
					VirtueMartConstantData.attributeName = attributeName;
					VirtueMartConstantData.attribute_id = attribute_id;
				}
				if (VirtueMartConstantData.isError)
				{
					// An error only hides the dialog, because the toast above already named the
					// attribute that is missing.
					hideProgressDialog();
				} else
				{
					// With a non-empty session id the item is sent to the server. Without one it
					// is stored locally.
					if (ConstantData.session_id.trim().toString().length() > 0)
					{
						VirtueMartConstantData.isLogged = true;
						addToCart();
					} else
					{
						System.out.println("Not Logged In");
						insertRecord();
					}
				}
			} else
			{
					// Without attributes, the attribute fields are emptied before getXml and the
					// local insert read them.
					VirtueMartConstantData.attributeName = "";
					VirtueMartConstantData.attribute_id = "";
					if (ConstantData.session_id.trim().toString().length() > 0)
					{
						VirtueMartConstantData.isLogged = true;
						addToCart();
					} else
						insertRecord();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		}
	}
}
