/*
 * Describes one product type: its name, a parameter count kept as text, and the list of
 * ParameterBean entries that belong to it.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class ProductTypeBean {

	public String product_type_name, product_type_count_params;
	/**
	 * Package-private; the setter stores the caller's list reference, so later changes to that
	 * list show through the getter.
	 */
	ArrayList<ParameterBean> parameterArrayBean;

	public String getProduct_type_name() {
		return product_type_name;
	}

	public void setProduct_type_name(String product_type_name) {
		this.product_type_name = product_type_name;
	}

	public String getProduct_type_count_params() {
		return product_type_count_params;
	}

	public void setProduct_type_count_params(String product_type_count_params) {
		this.product_type_count_params = product_type_count_params;
	}

	public ArrayList<ParameterBean> getParameterArrayBean() {
		return parameterArrayBean;
	}

	public void setParameterArrayBean(
			ArrayList<ParameterBean> parameterArrayBean) {
		this.parameterArrayBean = parameterArrayBean;
	}

}
