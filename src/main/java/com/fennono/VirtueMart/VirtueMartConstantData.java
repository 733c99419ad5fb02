/*
 * Holds app-wide state in static fields, so every screen reads and writes one shared copy that
 * lasts as long as the process: flags, IDs, text values and lists of beans. The getters and
 * setters only read or replace those static references, and because the fields are public, direct
 * assignment reaches the same storage. Nothing is synchronized, and none of the values are reset,
 * so a screen that reads a value depends on an earlier screen having written it. getBitmapFromURL
 * is the one method with logic: it downloads and decodes an image, and returns null on any
 * failure.
 */
package com.fennono.VirtueMart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VirtueMartConstantData {

	/**
	 * These two start as empty strings rather than null, so calling equals on them cannot throw
	 * even before any screen assigns them.
	 */
	public static String from ="",originalProductID="";

	/**
	 * hasSubProducts starts true, while the other flags in this group start false, so code that
	 * reads it before it is set sees true.
	 */
	public static boolean hasSubProducts = true, discountCode = false;
	/**
	 * The string DiscountCode, which defaults to "0", and the boolean discountCode above differ
	 * only in case; Java treats them as two unrelated fields.
	 */
	public static String DiscountCode = "0";
	public static String productReviewID ="";
	public static boolean isLogged = false;
	/**
	 * Every ID here starts at 0 and keeps the last value written until it is overwritten, so a
	 * stale value from an earlier screen is read if no one updates it first.
	 */
	public static int productID = 0, categoryID = 0,subCategoryID = 0;
	public static boolean hasSubCategory = false;
	public static int subProductID = 0;
	public static String sort = "0";
	public static boolean category = false;
	/**
	 * The count starts at 1, not 0.
	 */
	public static int cartProductCount =1;
	public static boolean isRelatedProduct = false;
	public static boolean isTab = false;
	public static boolean isConfig = false,isProduct = false;
	public static boolean clickedOnce = false,singleTap = false,isAttribute = false;
	/**
	 * Both start null, so readers must check for null before calling methods on them.
	 */
	public static String attributeName = null,attributeValue = null;
	public static boolean isError = false,isMainProduct = false;
	public static int mainProductId = 0;
	

	//Update Shipping form bean
	public static ArrayList<VirtueMart_GroupBean> updateShippingForm;
	//My Account Bean
	public static ArrayList<MyAccountBean> accountBean;

	/**
	 * Each list and bean field below holds null until its setter runs or it is assigned directly.
	 */
	public static ArrayList<AddToCartBean> allCartBean;

	public static ArrayList<VirtueMart_OptionBean> virtueMartOptionBeans;

	//Wish list Detail
	public static ArrayList<WishListDetailBean> wishListDetailBean;

	//Wish List Bean
	public static ArrayList<WishListBean> wishListBean;

	public static CheckOutStep1Bean checkOutStep1Bean;

	//Advance Search
	public static ArrayList<FeatureListingBean> searchBean;

	public static ConfirmBean confirmBean;

	public static ArrayList<VirtueMart_GroupBean> shippingForm;

	/**
	 * All four IDs default to null; they are plain strings and are set independently of the
	 * matching bean fields.
	 */
	public static String attribute_id,shipping_rate_id,ship_to_info_id,payment_method_id;

	public static FeatureListingBean checkOutStep3Bean;

	public static ArrayList<FeatureListingBean> checkOutBean;

	public static CategoryBean categoryBean;

	public static ArrayList<FeatureListingBean> productArrayList;

	public static ArrayList<ConfigBean> configBean;

	//Register Form Beans
	public static ArrayList<VirtueMart_GroupBean> virtueMartGroupBean;

	public static ArrayList<AddToCartBean> addToCartBean;

	public static ArrayList<SubProductDetailBean> subProductDetailArrayBean;

	public static ArrayList<FeatureListingBean> featureListingBean;

	public static ArrayList<CategoryBean> categoryArrayBean;

	public static ArrayList<SubCategoryBean> subCategoryArrayBean;

	public static ArrayList<SubProductBean> subProductBean;

	public static ArrayList<ReviewsBean> reviewsArrayBean;

	public static ArrayList<String> editArrayString;

	public static boolean isSearch = false;

	public static int shippingID = 0;

	/**
	 * The label ends with a colon and has no trailing space, so any text appended to it runs
	 * straight on after the colon.
	 */
	public static String categoryString = "No Of SubCategory :";

	public static String productString = "No Of Product :";

	/**
	 * cart_delete_id and addedWishListId default to null, and wishListId and cartSize default to
	 * 0.
	 */
	public static String cart_delete_id ;

	public static int wishListId ;

	public static String addedWishListId ;

	public static int cartSize;

	public static boolean isWishListAdded = false;

	public static boolean discountCoupon = false;

	/**
	 * Each getter in this class returns the stored reference itself, not a copy, so a change made
	 * to the returned list is seen by every other reader, and each setter stores the caller's list
	 * as given.
	 */
	public static ArrayList<VirtueMart_GroupBean> getUpdateShippingForm() {
		return updateShippingForm;
	}

	public static void setUpdateShippingForm(ArrayList<VirtueMart_GroupBean> updateShippingForm) {
		VirtueMartConstantData.updateShippingForm = updateShippingForm;
	}

	public static ArrayList<MyAccountBean> getAccountBean() {
		return accountBean;
	}

	public static void setAccountBean(ArrayList<MyAccountBean> accountBean) {
		VirtueMartConstantData.accountBean = accountBean;
	}

	public static ArrayList<AddToCartBean> getAllCartBean() {
		return allCartBean;
	}

	public static void setAllCartBean(ArrayList<AddToCartBean> allCartBean) {
		VirtueMartConstantData.allCartBean = allCartBean;
	}

	public static ArrayList<VirtueMart_OptionBean> getVirtueMartOptionBeans() {
		return virtueMartOptionBeans;
	}

	public static void setVirtueMartOptionBeans(
			ArrayList<VirtueMart_OptionBean> virtueMartOptionBeans) {
		VirtueMartConstantData.virtueMartOptionBeans = virtueMartOptionBeans;
	}

	public static ArrayList<WishListDetailBean> getWishListDetailBean() {
		return wishListDetailBean;
	}

	public static void setWishListDetailBean(
			ArrayList<WishListDetailBean> wishListDetailBean) {
		VirtueMartConstantData.wishListDetailBean = wishListDetailBean;
	}

	public static ArrayList<WishListBean> getWishListBean() {
		return wishListBean;
	}

	public static void setWishListBean(ArrayList<WishListBean> wishListBean) {
		VirtueMartConstantData.wishListBean = wishListBean;
	}

	public static CheckOutStep1Bean getCheckOutStep1Bean() {
		return checkOutStep1Bean;
	}

	public static void setCheckOutStep1Bean(CheckOutStep1Bean checkOutStep1Bean) {
		VirtueMartConstantData.checkOutStep1Bean = checkOutStep1Bean;
	}

	public static ArrayList<FeatureListingBean> getSearchBean() {
		return searchBean;
	}

	public static void setSearchBean(ArrayList<FeatureListingBean> searchBean) {
		VirtueMartConstantData.searchBean = searchBean;
	}

	public static ConfirmBean getConfirmBean() {
		return confirmBean;
	}

	public static void setConfirmBean(ConfirmBean confirmBean) {
		VirtueMartConstantData.confirmBean = confirmBean;
	}

	public static ArrayList<VirtueMart_GroupBean> getShippingForm() {
		return shippingForm;
	}

	public static void setShippingForm(ArrayList<VirtueMart_GroupBean> shippingForm) {
		VirtueMartConstantData.shippingForm = shippingForm;
	}

	public static FeatureListingBean getCheckOutStep3Bean() {
		return checkOutStep3Bean;
	}

	public static void setCheckOutStep3Bean(FeatureListingBean checkOutStep3Bean) {
		VirtueMartConstantData.checkOutStep3Bean = checkOutStep3Bean;
	}

	public static ArrayList<FeatureListingBean> getCheckOutBean() {
		return checkOutBean;
	}

	public static void setCheckOutBean(ArrayList<FeatureListingBean> checkOutBean) {
		VirtueMartConstantData.checkOutBean = checkOutBean;
	}

	public static CategoryBean getCategoryBean() {
		return categoryBean;
	}

	public static void setCategoryBean(CategoryBean categoryBean) {
		VirtueMartConstantData.categoryBean = categoryBean;
	}

	public static ArrayList<FeatureListingBean> getProductArrayList() {
		return productArrayList;
	}

	public static void setProductArrayList(
			ArrayList<FeatureListingBean> productArrayList) {
		VirtueMartConstantData.productArrayList = productArrayList;
	}

	public static ArrayList<ConfigBean> getConfigBean() {
		return configBean;
	}

	public static void setConfigBean(ArrayList<ConfigBean> configBean) {
		VirtueMartConstantData.configBean = configBean;
	}

	public static ArrayList<VirtueMart_GroupBean> getVirtueMartGroupBean() {
		return virtueMartGroupBean;
	}

	public static void setVirtueMartGroupBean(
			ArrayList<VirtueMart_GroupBean> virtueMartGroupBean) {
		VirtueMartConstantData.virtueMartGroupBean = virtueMartGroupBean;
	}

	public static ArrayList<AddToCartBean> getAddToCartBean() {
		return addToCartBean;
	}

	public static void setAddToCartBean(ArrayList<AddToCartBean> addToCartBean) {
		VirtueMartConstantData.addToCartBean = addToCartBean;
	}

	/**
	 * The name of this accessor pair differs from the field it uses: both read and write
	 * subProductDetailArrayBean.
	 */
	public static ArrayList<SubProductDetailBean> getSubProductDetailBean() {
		return subProductDetailArrayBean;
	}

	public static void setSubProductDetailBean(
			ArrayList<SubProductDetailBean> subProductDetailBean) {
		VirtueMartConstantData.subProductDetailArrayBean = subProductDetailBean;
	}

	public static ArrayList<FeatureListingBean> getFeatureListingBean() {
		return featureListingBean;
	}

	public static void setFeatureListingBean(
			ArrayList<FeatureListingBean> featureListingBean) {
		VirtueMartConstantData.featureListingBean = featureListingBean;
	}

	public static ArrayList<CategoryBean> getCategoryArrayBean() {
		return categoryArrayBean;
	}

	public static void setCategoryArrayBean(
			ArrayList<CategoryBean> categoryArrayBean) {
		VirtueMartConstantData.categoryArrayBean = categoryArrayBean;
	}

	public static ArrayList<SubCategoryBean> getSubCategoryArrayBean() {
		return subCategoryArrayBean;
	}

	public static void setSubCategoryArrayBean(
			ArrayList<SubCategoryBean> subCategoryArrayBean) {
		VirtueMartConstantData.subCategoryArrayBean = subCategoryArrayBean;
	}

	public static ArrayList<SubProductBean> getSubProductBean() {
		return subProductBean;
	}

	public static void setSubProductBean(ArrayList<SubProductBean> subProductBean) {
		VirtueMartConstantData.subProductBean = subProductBean;
	}

	public static ArrayList<ReviewsBean> getReviewsArrayBean() {
		return reviewsArrayBean;
	}

	public static void setReviewsArrayBean(ArrayList<ReviewsBean> reviewsArrayBean) {
		VirtueMartConstantData.reviewsArrayBean = reviewsArrayBean;
	}

	/**
	 * Opens an HTTP connection to src, decodes the response body with BitmapFactory and returns
	 * the image, closing the stream and disconnecting on the success path. It blocks until the
	 * download finishes, and any failure yields null.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        // decodeStream returns null when the bytes are not a decodable image, so a null result
	        // can come from here as well as from the catch below.
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (Exception e) {
	        // Every Exception ends up here, including an unparsable src, I/O errors and Android's
	        // NetworkOnMainThreadException when this is called on the UI thread; callers only ever
	        // see null.
	        e.printStackTrace();
	        return null;
	    }
	}

}
