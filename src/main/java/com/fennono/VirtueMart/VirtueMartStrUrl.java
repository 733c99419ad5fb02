/*
 * Builds the server endpoint URLs for the shop screens by joining a base address to fixed query
 * strings, and stores each one in a public static field. setURL must run before any field is read,
 * because every field stays null until then, and it must run again after the saved base address
 * changes. Many of the strings contain %s and %d placeholders, so callers fill them in with
 * String.format, passing arguments in the order and types the placeholders appear in. The method
 * also writes the logout URL into ConstantData.
 */
package com.fennono.VirtueMart;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennono.VirtueMart.util.ConstantData;

public class VirtueMartStrUrl {

	/**
	 * Any field read before setURL runs is null. When a placeholder and its argument don't match
	 * in type or count, String.format throws, for example IllegalFormatConversionException when a
	 * String is passed for %d.
	 */
	public static String	POST_BILLING_INFO,SAVE_BILLING_INFO,loginUrl,REGISTRATION_FORM,UPDATE_BILLING_FORM,DELETE_CART,UPDATE_CART,
	CHECK_CONFIG,SHIPPING_FORM,SAVE_SHIPPING_FORM,UPDATE_SHIPPING_FORM,SHIP_METHODS,CHECKOUT_STEP3,CHECKOUT_STEP4,
	CONFIRM_ORDER,VIEW_ORDER_DETAILS,DEL_WISHLIST,ADD_WISH_LIST,SAVE_UPDATE_BILLING_FORM,SAVE_REGISTRATION_FORM,WISH_LIST_DETAIL,MY_ACCOUNT_DETAIL,
	CATEGORY_LIST ,GET_WISH_LIST,SUBCATEGORY_LIST ,SUBPRODUCT_LIST ,EXTENDED_SEARCH,REVIEW_LIST ,ADD_REVIEW ,PRODUCT_LIST,MY_ACCOUNT,SEARCH_DETAIL,
	FEATURE_PRODUCT_LIST,CART_LIST,CHECK_OUT_1,ADD_TO_CART;
	/**
	 * The SharedPreferences file name; the base address is kept in it under the key "url".
	 */
	private static String URL_PREFS= "newurl";
	
	public static void setURL(Context context){
		// The preferences are read again on every call, so a newly saved base address takes effect
		// the next time setURL runs.
		SharedPreferences pref = context.getSharedPreferences(URL_PREFS, Context.MODE_PRIVATE);
		// With no saved "url" entry, the base address falls back to ConstantData.serverUrl.
		String serverUrl = pref.getString("url", ConstantData.serverUrl);
		// The base is joined to "index.php" with no separator added, so it must already end with a
		// slash, otherwise the host and path run together.
		loginUrl = serverUrl
				+"index.php?option=com_ijoomer&plg_name=iuser&pview=iusermain&ptask=login&tmpl=component";	
		// The arguments are userid, then sessionid.
		ConstantData.LOGOUT_URL = serverUrl
				+"index.php?option=com_ijoomer&plg_name=iuser&pview=iusermain&ptask=logout&tmpl=component&userid=%s&sessionid=%s";
		FEATURE_PRODUCT_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=feature&device=aa";
		PRODUCT_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=getproductdetail&pid=%s&device=aa";
		
		// Takes three ints in order: pageno, limite and limit. For example,
		// String.format(CATEGORY_LIST, 1, 10, 10) fills in pageno=1&limite=10&limit=10.
		CATEGORY_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icategory&ptask=getcategory&pageno=%d&limite=%d&limit=%d&device=aa";
		
		SUBCATEGORY_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icategory&ptask=getsubcategory&catid=%s&device=aa";
		// The arguments are two strings, catid and sort, followed by three ints, pageno, limite
		// and limit.
		SUBPRODUCT_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=getproductlist&catid=%s&sort=%s&pageno=%d&limite=%d&limit=%d&device=aa";
		
		REVIEW_LIST = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=getreview&id=%s&device=aa";
		
		ADD_REVIEW = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=addreview&device=aa";
		// The arguments are coupon_code, then sessionid.
		CART_LIST = serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icart&ptask=display_cart&coupon_code=%s&sessionid=%s&tmpl=component&device=aa";
		
		CHECK_OUT_1 = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step1&ptask=step1&sessionid=%s&device=aa";
		// This string is built the same way as SAVE_REGISTRATION_FORM, while
		// SAVE_UPDATE_BILLING_FORM adds a sessionid placeholder to the same task.
		POST_BILLING_INFO = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkoutIndex&ptask=saveRegister&device=aa";
		CHECK_CONFIG = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=product&ptask=getconfig&device=aa";
		ADD_TO_CART = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icart&ptask=addCart&sessionid=%s&device=aa";
		DELETE_CART = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icart&ptask=delete_cart&device=aa";
		UPDATE_CART = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=icart&ptask=update_cart&device=aa";
		
		SAVE_BILLING_INFO = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkoutIndex&ptask=saveBillRegister&device=aa";

		SHIPPING_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=accountShipTo&ptask=ShippingAddressForm&sessionid=%s&device=aa";
		
		SAVE_SHIPPING_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=accountShipTo&ptask=saveShipAddress&device=aa";
		
		UPDATE_SHIPPING_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=accountShipTo&ptask=updateShippingAddressForm&infoid=%s&device=aa";
		
		SHIP_METHODS = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step2&ptask=displayShipMethod&device=aa";
		
		CHECKOUT_STEP3 = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step3&ptask=step3&device=aa";
		
		CHECKOUT_STEP4 = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step4&ptask=step4&device=aa";
		
		CONFIRM_ORDER = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step4&ptask=confirm&device=aa";
		
		VIEW_ORDER_DETAILS = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step4&ptask=viewOrderDetail&device=aa";
		
		// The arguments are infoid, then sessionid.
		UPDATE_BILLING_FORM = serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkout_step1&ptask=updateBillAddressForm&infoid=%s&sessionid=%s&device=aa";
		
		SAVE_UPDATE_BILLING_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkoutIndex&ptask=saveRegister&sessionid=%s&device=aa";

		
		EXTENDED_SEARCH = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=searchVm&ptask=extendedSearch&device=aa";
		// The keyword is inserted exactly as passed, so any URL encoding has to be done by the
		// caller before formatting; the three ints follow it.
		SEARCH_DETAIL = serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=searchVm&ptask=searchDetail&keyword=%s&pageno=%d&limite=%d&limit=%d&device=aa";
		
		GET_WISH_LIST = serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=wishlist&ptask=getwishlist&device=aa";
		
		WISH_LIST_DETAIL =  serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=wishlist&ptask=wishlistdetail&wlid=%s&device=aa";
		
		// The arguments are wid, then wname.
		ADD_WISH_LIST =  serverUrl
		+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=wishlist&ptask=addwishlist&wid=%s&wname=%s&device=aa";
		
		MY_ACCOUNT =  serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=myOrderAccount&ptask=myAccount&sessionid=%s&device=aa";
		
		DEL_WISHLIST =  serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=wishlist&ptask=delete_wdetail&delid=%s&device=aa";
		
		MY_ACCOUNT_DETAIL =  serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=myOrderAccount&ptask=viewOrderDetail&order_id=%s&device=aa";
		
		REGISTRATION_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkoutIndex&ptask=fullRegisterForm&device=aa";
		
		SAVE_REGISTRATION_FORM = serverUrl
				+"index.php?option=com_ijoomer&plg_name=virtuemart&pview=checkoutIndex&ptask=saveRegister&device=aa";
	}
}
