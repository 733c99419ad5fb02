/*
 * One named group of form fields: group_name labels the group and the list holds its field beans.
 */
package com.fennono.VirtueMart;

import java.util.ArrayList;

public class VirtueMart_GroupBean {
	
	public String group_name;
	
		/**
		 * The list is null until set; the setter stores the caller's list reference as given.
		 */
		public ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean;
			
		public ArrayList<VirtueMart_GroupFieldBean> getVirtueMartGroupFieldBean() {
			return virtueMartGroupFieldBean;
		}

		public void setVirtueMartGroupFieldBean(
				ArrayList<VirtueMart_GroupFieldBean> virtueMartGroupFieldBean) {
			this.virtueMartGroupFieldBean = virtueMartGroupFieldBean;
		}
		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}	

}
