/*
 * When PayPal reports a payment result, this class records it in PayPalExample's static result
 * fields, and on success also posts an order-confirmation XML to the server. fetchData sends
 * getXml's body through a RequestTaskWithStream whose delegate is this object, so the server reply
 * comes back to backgroundActivityResponse, timeOut or codeError. backgroundActivityResponse
 * parses the order details into a ConfirmBean held in instance fields shared across its nested
 * loops, then publishes it with VirtueMartConstantData.setConfirmBean. Failure and cancel only set
 * the result fields and send nothing, so no confirmation is parsed for them. The order matters:
 * getXml reads PayPalExample.resultExtra, so that field must hold the pay key before fetchData
 * runs.
 */
package com.fennono.VirtueMart;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.MEP.PayPalResultDelegate;
import com.fennono.VirtueMart.util.ConstantData;
import com.fennono.VirtueMart.util.XmlParser;
import com.fennono.data.RequestTask;
import com.fennono.data.RequestTaskWithStream;
import com.fennono.data.RequestTaskWithStreamDelegate;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Receives the result of a PayPal payment and, on success, confirms the order
 * with the server and parses the returned order details.
 *
 */
public class ResultDelegate implements PayPalResultDelegate,Serializable,RequestTaskWithStreamDelegate
{
	Button checkOut,vmPostBttn,nextButton;
	GridView gallery;
	
	Context context;
	
	// XMl PArsing done here
	Node	productNode;
	Document doc;
	NodeList productNodeList;
	
	// Beans Declaration
    CheckOutStep1Bean checkOutStep1Bean;
	ShippingMethodBean shippingMethodBean;
	BillToBean billToBean;
	ShipToBean shipToBean;
	ArrayList<AddressBean> addressArrayBean;
	AddressBean addressBean;
	VirtueMart_GroupBean groupBean;
	ArrayList<VirtueMart_GroupBean> groupArrayBean;
	VirtueMart_GroupFieldBean groupFieldBean;
	ConfirmBean confirmBean;
	ArrayList<VirtueMart_GroupFieldBean> groupFieldArrayBean;	
	OrderAmountBean orderAmountBean;
	ArrayList<OrderItemBean> orderItemArrayBean;
	OrderItemBean orderItemBean;
	ArrayList<OrderProductBean> orderProductArrayBean;
	OrderProductBean orderProductBean;
	ArrayList<Total_AmountBean> totalAmountArrayBean;
	Total_AmountBean totalAmountBean;
	
	TextView textPaymentMethod,textShippingAddress,textShippingRate,noteLabel
	,textCheckOutSubtotal,textCheckOutTax,textCheckOutTotal;	
	
	
	/**
	 * Fixed version id for Java serialization, which the class takes part in by implementing
	 * Serializable.
	 */
	private static final long serialVersionUID = 10001L;
	
	static FeatureListingBean featureListingBean;
	static ArrayList<FeatureListingBean> featureListingArrayBean;
	static RequestTask requestTask;	
	
	ProgressDialog pdialog;
	
	RelativeLayout shippingAddress,billingInfoLayout,billingForm,subTotal;
	
	EditText orderNote;
	
	
	
	View footerView;

	/* (non-Javadoc)
	 * @see com.paypal.android.MEP.PayPalResultDelegate#onPaymentSucceeded(java.lang.String, java.lang.String)
	 */
	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		
		
		// These static fields are shared with PayPalExample. resultExtra must be set to the pay
		// key before fetchData, because getXml copies it into the transactionID element of the
		// request.
		PayPalExample.resultTitle = "SUCCESS";
		PayPalExample.resultInfo = "You have successfully completed your transaction.";
		PayPalExample.resultExtra = payKey;
		System.out.println("payPal Example :::::::::::"+PayPalExample.resultExtra);
		fetchData();
	}

	/* (non-Javadoc)
	 * @see com.paypal.android.MEP.PayPalResultDelegate#onPaymentFailed(java.lang.String, java.lang.String)
	 */
	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey,
			String errorID, String errorMessage) {
		
		// No server request is made on failure. resultExtra becomes a three-line text of error id,
		// correlation id and pay key instead of a bare pay key.
		PayPalExample.resultTitle = "FAILURE";
		PayPalExample.resultInfo = errorMessage;
		PayPalExample.resultExtra = "Error ID: " + errorID + "\nCorrelation ID: " + correlationID +
			"\nPay Key: " + payKey;
	}

	/* (non-Javadoc)
	 * @see com.paypal.android.MEP.PayPalResultDelegate#onPaymentCanceled(java.lang.String)
	 */
	@Override
	public void onPaymentCanceled(String paymentStatus) {
		// Cancel clears resultExtra to an empty string, so a later getXml call would send an empty
		// transactionID.
		PayPalExample.resultTitle = "CANCELED";
		PayPalExample.resultInfo = "The transaction has been cancelled.";
		PayPalExample.resultExtra = "";
	}
	
	
	
	
	/** This  method is used to fetch the data from server	 */
	public void fetchData() {
		
		// String.format with no arguments returns the constant with only its format sequences
		// processed; for example, a "%%" in it would become "%".
		String url = String.format(VirtueMartStrUrl.CONFIRM_ORDER);
		
		// The task takes a two-element array: index 0 is the target URL and index 1 the XML
		// request body.
		String[] strArray= new String[2]; 
		strArray[0] = url;
		strArray[1] = getXml();
		RequestTaskWithStream task = new RequestTaskWithStream();
		// The delegate is set before execute so that the reply is handed to this object's
		// backgroundActivityResponse, timeOut or codeError.
		task.delegate = this;
		task.execute(strArray);
		
	}
	public  String getXml(){
		// The body is built by plain concatenation. customer_note is always sent empty, ack is
		// fixed to success, and the ids come from VirtueMartConstantData. For example, with a pay
		// key stored as resultExtra the body carries <transactionID> followed by that key.
		String xmltoSend = "";

        xmltoSend = xmltoSend + "<data>";
        xmltoSend = xmltoSend + "<payment_method_id>"+VirtueMartConstantData.payment_method_id+"</payment_method_id>";
        xmltoSend = xmltoSend + "<ship_to_info_id>"+VirtueMartConstantData.ship_to_info_id+"</ship_to_info_id>";
        xmltoSend = xmltoSend + "<shipping_rate_id>"+VirtueMartConstantData.shipping_rate_id+"</shipping_rate_id>";
        xmltoSend = xmltoSend + "<customer_note></customer_note>";
        xmltoSend = xmltoSend + "<transactionID>"+PayPalExample.resultExtra+"</transactionID>";
        xmltoSend = xmltoSend + "<ack>success</ack>";
        xmltoSend = xmltoSend + "</data>";
		System.out.println("::::::::::::::::::::: xml :::::::::"+xmltoSend);
		return xmltoSend; 
	}
	

	@Override
	public void backgroundActivityResponse(String Xml) {
		
		doc = XmlParser.XMLfromString(Xml);
		
		// getElementsByTagName searches all descendants of the document, so this list holds nested
		// order_detail elements as well as outer ones. The inner lookup on each element finds only
		// the order_detail elements inside it, and only those produce a ConfirmBean.
		NodeList order_details = doc.getElementsByTagName("order_detail");
		System.out.println("order_detail ::::::::"+order_details.getLength());
		for(int i=0;i<order_details.getLength();i++){
			
			Node nNode1 = order_details.item(i);
			Element eElement1 = (Element)nNode1;
			// By using tagname,we are accessing from xml
			NodeList order = eElement1.getElementsByTagName("order_detail");
			
			for (int j = 0; j < order.getLength(); j++) {
				Node nNode = order.item(j);
				Element eElement = (Element) nNode;	
				// A new ConfirmBean is made for each inner order_detail, and the field keeps only
				// the last one. If no inner element is ever found, the field stays null, or keeps
				// a bean from an earlier response.
				confirmBean = new ConfirmBean();		
				confirmBean.setPayment_method(ConstantData.getTagValue(eElement,
						"payment_method"));
				confirmBean.setShipping_info(ConstantData.getTagValue(eElement,
						"shipping_info"));
				NodeList vendor_infoList = eElement.getElementsByTagName("vendor_information");
				System.out.println("vendor_information  ::"+vendor_infoList.getLength());
				// Each vendor_information element overwrites the vendor values, so the last one in
				// the element wins.
				for(int p=0;p<vendor_infoList.getLength();p++){
					
					Node vendor_infoNode = vendor_infoList.item(p);
					Element vendor_infoElement = (Element) vendor_infoNode;	
					confirmBean.setVendor_info(ConstantData.getTagValue(vendor_infoElement, "vendor_info"));
					confirmBean.setVendor_fullimage(ConstantData.getTagValue(vendor_infoElement, "vendor_fullimage"));
				}
				
				NodeList purchaseOrderList = eElement.getElementsByTagName("purchase_order");
				System.out.println("purchaseList :::::"+purchaseOrderList.getLength());
				for(int v=0;v<purchaseOrderList.getLength();v++){
					
					Node vpurchaseOrderNode = purchaseOrderList.item(v);
					Element vpurchaseOrderElement = (Element) vpurchaseOrderNode;
					confirmBean.setOrder_info(ConstantData.getTagValue(vpurchaseOrderElement, "order_info"));
					System.out.println("::::confirmBean :::::::::"+confirmBean.getOrder_info());
				}
				
				NodeList order_items = eElement.getElementsByTagName("order_items");
				System.out.println("orderItemMainList:::::::::::::::" + order_items);
				for (int q = 0; q < order_items.getLength(); q++) {
					orderItemArrayBean = new ArrayList<OrderItemBean>();
					Node order_itemsNode = order_items.item(q);
					Element order_itemsElement = (Element) order_itemsNode;
					NodeList grouElement = order_itemsElement.getElementsByTagName("group_name");
					// Each group_name gets its own OrderItemBean and product list. The same list
					// reference is set again after every product is added, so the item ends up
					// holding all its products. A group with no product1 element never gets a
					// product list set.
					for (int g = 0; g < grouElement.getLength(); g++) {
						orderProductArrayBean = new ArrayList<OrderProductBean>();
						orderItemBean = new OrderItemBean();
						Node grouNode = grouElement.item(g);
						Element grouElement1 = (Element) grouNode;						
						orderItemBean.setGroup(ConstantData.getTagValue(grouElement1, "group"));
						orderItemBean.setTotal(ConstantData.getTagValue(grouElement1, "total"));
						orderItemBean.setProduct_name(ConstantData.getTagValue(grouElement1, "product_name"));
						orderItemBean.setQty(ConstantData.getTagValue(grouElement1, "qty"));
						NodeList productList = grouElement1.getElementsByTagName("product1");
						for (int k = 0; k < productList.getLength(); k++) {
							Node productNode = productList.item(k);
							Element productElement1 = (Element) productNode;
							orderProductBean = new OrderProductBean();
							
							orderProductBean.setProduct_attribute(ConstantData.getTagValue(productElement1, "product_attribute"));
							orderProductBean.setProduct_final_price(ConstantData.getTagValue(productElement1, "product_final_price"));
							orderProductBean.setProduct_item_price(ConstantData.getTagValue(productElement1, "product_item_price"));
							orderProductBean.setProduct_name(ConstantData.getTagValue(productElement1, "product_name"));
							orderProductBean.setProduct_quantity(ConstantData.getTagValue(productElement1, "product_quantity"));
							orderProductBean.setProduct_sku(ConstantData.getTagValue(productElement1, "product_sku"));
							
							orderProductArrayBean.add(orderProductBean);
							
							orderItemBean.setOrderProductBean(orderProductArrayBean);
						}					
							
						
					}
					// Only the item from the last group_name of each order_items reaches
					// confirmBean. If there are no groups, the OrderItemBean left from earlier
					// parsing is stored, or null if none exists yet.
					confirmBean.setOrderItemBean(orderItemBean);
				}
				
				
				// Amounts are attached to orderItemBean, the last item built above, not to
				// confirmBean. This step therefore depends on order_items having produced at least
				// one OrderItemBean first.
				NodeList order_amount = eElement.getElementsByTagName("order_amount");
				for (int q = 0; q < order_amount.getLength(); q++) {
					Node order_amountNode = order_amount.item(q);
					Element order_amountElement = (Element) order_amountNode;
					orderAmountBean = new OrderAmountBean();
										
					orderAmountBean.setCoupon_discount(ConstantData.getTagValue(order_amountElement, "coupon_discount"));
					orderAmountBean.setFee(ConstantData.getTagValue(order_amountElement, "fee"));
					orderAmountBean.setOrder_subtotal(ConstantData.getTagValue(order_amountElement, "order_subtotal"));
					orderAmountBean.setOrder_total(ConstantData.getTagValue(order_amountElement, "order_total"));
					orderAmountBean.setOrder_tax(ConstantData.getTagValue(order_amountElement, "order_tax"));
					orderAmountBean.setShipping_fee(ConstantData.getTagValue(order_amountElement, "shipping_fee"));
					
					// Several order_amount elements each replace the previous amounts, so the last
					// one is kept.
					orderItemBean.setOrderAmountBean(orderAmountBean);
					
				}
				
				
									
			}
			
			// The search runs under the outer order_detail, not the inner one. Customer data is
			// therefore written into whichever ConfirmBean the inner loop created last.
			NodeList customer_infoList = eElement1.getElementsByTagName("customer_information");
			System.out.println("customer_information ::::::::"+customer_infoList.getLength());
			for(int c =0;c<customer_infoList.getLength();c++){
				
				Node customer_infoNode = customer_infoList.item(c);
				Element customer_infoElement = (Element) customer_infoNode;
				groupArrayBean=new ArrayList<VirtueMart_GroupBean>();
				NodeList group =  customer_infoElement.getElementsByTagName("group_name");
				for(int h=0;h<group.getLength();h++){
					groupBean=new VirtueMart_GroupBean();
					Node groupNode = group.item(h);
					Element groupElement = (Element) groupNode;
					groupBean.setGroup_name(ConstantData.getTagValue(groupElement, "group"));
					groupArrayBean.add(groupBean);
					
					System.out.println(":::::::::::::::"+groupBean.getGroup_name());
					// setBillToBean runs inside the field loop, so a bill_to with no field
					// elements is never attached to confirmBean. With several bill_to elements,
					// the last one that has fields wins.
					NodeList bill_to =  groupElement.getElementsByTagName("bill_to");	
					for(int y=0;y<bill_to.getLength();y++){
						billToBean = new BillToBean();
						Node bill_toNode = bill_to.item(y);
						Element bill_toElement = (Element) bill_toNode;
						billToBean.setGroup(ConstantData.getTagValue(bill_toElement, "group"));
						
						groupFieldArrayBean=new ArrayList<VirtueMart_GroupFieldBean>();							
						NodeList field =  bill_toElement.getElementsByTagName("field");
						System.out.println("fieldList:::::::::::"+field.getLength());
						for(int f=0;f<field.getLength();f++){
							groupFieldBean=new VirtueMart_GroupFieldBean();
							Node fieldNode = field.item(f);
							Element fieldElement = (Element) fieldNode;
							
							groupFieldBean.setFieldname(ConstantData.getTagValue(fieldElement, "field_name"));
							System.out.println("field_name ::::::"+groupFieldBean.getFieldname());
							groupFieldBean.setFieldvalue(ConstantData.getTagValue(fieldElement, "value"));
							System.out.println("value ::::::"+groupFieldBean.getFieldvalue());
							
							groupFieldArrayBean.add(groupFieldBean);
							
							billToBean.setVirtueMartGroupFieldBean(groupFieldArrayBean);
							
							confirmBean.setBillToBean(billToBean);
						}
					}
					// This mirrors the bill_to parsing for ship_to elements, with the same rule
					// that a ship_to without fields is not attached. The local names are reused
					// from the bill_to loop.
					NodeList ship_to =  groupElement.getElementsByTagName("ship_to");
					for(int y=0;y<ship_to.getLength();y++){
						shipToBean = new ShipToBean();
						Node bill_toNode = ship_to.item(y);
						Element bill_toElement = (Element) bill_toNode;
						shipToBean.setGroup(ConstantData.getTagValue(bill_toElement, "group"));
						System.out.println("billToBean ::::::::;"+shipToBean.getGroup());
						
						groupFieldArrayBean=new ArrayList<VirtueMart_GroupFieldBean>();							
						NodeList field =  bill_toElement.getElementsByTagName("field");
						System.out.println("fieldList:::::::::::"+field.getLength());
						for(int f=0;f<field.getLength();f++){
							groupFieldBean=new VirtueMart_GroupFieldBean();
							Node fieldNode = field.item(f);
							Element fieldElement = (Element) fieldNode;
							
							groupFieldBean.setFieldname(ConstantData.getTagValue(fieldElement, "field_name"));
							groupFieldBean.setFieldvalue(ConstantData.getTagValue(fieldElement, "value"));
							
							groupFieldArrayBean.add(groupFieldBean);
							
							shipToBean.setVirtueMartGroupFieldBean(groupFieldArrayBean);
							
							confirmBean.setShipToBean(shipToBean);
						}
					}
					
					
					
				}
			}
			
		
			
			
			
			// The bean is published once per outer order_detail, so the last call decides the
			// stored ConfirmBean.
			VirtueMartConstantData.setConfirmBean(confirmBean);
		}
		
		
		
	
		
		
}

	/**
	 * A timeout is ignored: nothing is retried and no confirmation is stored.
	 */
	@Override
	public void timeOut() {
		
	}

	/**
	 * Error codes from the request are ignored, so a failed confirmation leaves the stored
	 * ConfirmBean unchanged.
	 */
	@Override
	public void codeError(int code) {
		
	}
	
	}
