/*
 * Holds a payment recipient string and a list of payment method beans, with public fields as well
 * as matching getters and setters and no other logic.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class PaymentBean {

	public String recipient;

	public ArrayList<PaymentMethodBean> payPalMethodBean;
	     
	
	public String getRecipient() {
		return recipient;
	}



	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}



	public ArrayList<PaymentMethodBean> getPayPalMethodBean() {
		return payPalMethodBean;
	}



	public void setPayPalMethodBean(ArrayList<PaymentMethodBean> payPalMethodBean) {
		this.payPalMethodBean = payPalMethodBean;
	}

}
