/*
 * Holds global tab state in static fields: five fixed tab codes 0 to 4 with their tags, five slot
 * codes with tags derived from them, and the last resolved tab. setTabCode fills the slots. Each
 * slot setter also stores the tag that getTagFromClassCode gives for its code, so slot codes and
 * tags stay in step only when they are set through those setters.
 * getCurrentTabAllocationFromClassTag turns a screen's tag into a code, checks it against the
 * slots with CheckAllocation and records the result as the last code and tag. Until setTabCode
 * runs, every slot code is the int default 0.
 */
package com.fennono.tabwidget;

public class TabBeanVm {

	public static final int code_tab_Home = 0;

	public static final String tag_tab_Home = "Vetrina";

	public static final int code_tab_Category = 1;
	public static final String tag_tab_Category = "Categoria";

	public static final int code_tab_Search = 2;
	public static final String tag_tab_Search = "Cerca";

	public static final int code_tab_Cart = 3;
	public static final String tag_tab_Cart = "Carrello";

	public static final int code_tab_More = 4;
	public static final String tag_tab_More = "Altro";

	/**
	 * Slot codes. A direct write to one of them skips the matching tag update done by its setter.
	 */
	public static int Zero_tab_code;
	public static String Zero_tab_tag = "";

	static int one_tab_code;
	public static String one_tab_tag = "";

	static int two_tab_code;
	public static String two_tab_tag = "";

	static int three_tab_code;
	public static String three_tab_tag = "";

	static int four_tab_code;
	public static String four_tab_tag = "";

	/**
	 * Tag that getTagFromClassCode returns for any code outside 0 to 4.
	 */
	public static String tag_other = "main";
	
	/**
	 * Last tab resolved by getCurrentTabAllocationFromClassTag. last_code starts at 0 and last_tag
	 * at null.
	 */
	static int last_code;
	static String last_tag;
	
	public static int getLast_code() {
		return last_code;
	}
	public static void setLast_code(int last_code) {
		TabBeanVm.last_code = last_code;
	}
	public static String getLast_tag() {
		return last_tag;
	}
	public static void setLast_tag(String last_tag) {
		TabBeanVm.last_tag = last_tag;
	}
	
	public static int getCode_tab_Home() {
		return code_tab_Home;
	}

	public static int getCode_tab_Category() {
		return code_tab_Category;
	}

	public static int getCode_tab_Search() {
		return code_tab_Search;
	}

	public static int getCode_tab_Cart() {
		return code_tab_Cart;
	}

	public static int getCode_tab_More() {
		return code_tab_More;
	}

	public static int getCurrentTabAllocationFromClassTag(
			String CurrentClassTag) {

		// Matching ignores case. A tag that matches none of the five falls back to the Home code
		// 0.
		int code = getCode_tab_Home();

		if (CurrentClassTag.equalsIgnoreCase(tag_tab_Home)) {
			code = getCode_tab_Home();
		} else if (CurrentClassTag.equalsIgnoreCase(tag_tab_Category)) {
			code = getCode_tab_Category();
		} else if (CurrentClassTag.equalsIgnoreCase(tag_tab_Search)) {
			code = getCode_tab_Search();
		} else if (CurrentClassTag.equalsIgnoreCase(tag_tab_Cart)) {
			code = getCode_tab_Cart();
		} else if (CurrentClassTag.equalsIgnoreCase(tag_tab_More)) {
			code = getCode_tab_More();
		}

		// Example: after setTabCode(0, 1, 2, 3, 4), "cerca" maps to 2, which matches the third
		// slot. last_code then becomes 2 and last_tag becomes "Cerca".
		code = CheckAllocation(code);

		if (code != -1) {
			setLast_code(code);
			setLast_tag(getTagFromClassCode(code));

		} else if (code == -1) {
			// When the code is in no slot, only the tag changes, to the literal "main", so the
			// method returns the previous last_code.
			setLast_tag("main");
		}
		System.out.println("*********** ********* " + code);
		return getLast_code();
	}

	

	/**
	 * Returns the code itself if any slot holds it, otherwise -1. Slots are compared in order from
	 * zero to four, so duplicate slot codes do not change the result.
	 */
	public static int CheckAllocation(int code) {
		int checkCode = -1;
		if (code == getZero_tab_code()) {
			checkCode = getZero_tab_code();
		} else if (code == getOne_tab_code()) {
			checkCode = getOne_tab_code();
		} else if (code == getTwo_tab_code()) {
			checkCode = getTwo_tab_code();
		} else if (code == getThree_tab_code()) {
			checkCode = getThree_tab_code();
		} else if (code == getFour_tab_code()) {
			checkCode = getFour_tab_code();
		}

		return checkCode;
	}

	public static void setTabCode(int zero_tab_code, int one_tab_code,
			int two_tab_code, int three_tab_code, int four_tab_code) {

		setZero_tab_code(zero_tab_code);
		setOne_tab_code(one_tab_code);
		setTwo_tab_code(two_tab_code);
		setThree_tab_code(three_tab_code);
		setFour_tab_code(four_tab_code);

	}

	public static String getZero_tab_tag() {
		return Zero_tab_tag;
	}

	public static void setZero_tab_tag(String zero_tab_tag) {
		Zero_tab_tag = zero_tab_tag;
	}

	public static String getOne_tab_tag() {
		return one_tab_tag;
	}

	public static void setOne_tab_tag(String one_tab_tag) {
		TabBeanVm.one_tab_tag = one_tab_tag;
	}

	public static String getTwo_tab_tag() {
		return two_tab_tag;
	}

	public static void setTwo_tab_tag(String two_tab_tag) {
		TabBeanVm.two_tab_tag = two_tab_tag;
	}

	public static String getThree_tab_tag() {
		return three_tab_tag;
	}

	public static void setThree_tab_tag(String three_tab_tag) {
		TabBeanVm.three_tab_tag = three_tab_tag;
	}

	public static String getFour_tab_tag() {
		return four_tab_tag;
	}

	public static void setFour_tab_tag(String four_tab_tag) {
		TabBeanVm.four_tab_tag = four_tab_tag;
	}

	public static String getTag_other() {
		return tag_other;
	}

	public static void setTag_other(String tag_other) {
		TabBeanVm.tag_other = tag_other;
	}

	public static int getZero_tab_code() {
		return Zero_tab_code;
	}

	public static void setZero_tab_code(int zero_tab_code) {
		Zero_tab_code = zero_tab_code;
		setZero_tab_tag(getTagFromClassCode(zero_tab_code));
	}

	public static int getOne_tab_code() {
		return one_tab_code;
	}

	public static void setOne_tab_code(int one_tab_code) {
		TabBeanVm.one_tab_code = one_tab_code;
		setOne_tab_tag(getTagFromClassCode(one_tab_code));
	}

	public static int getTwo_tab_code() {
		return two_tab_code;
	}

	public static void setTwo_tab_code(int two_tab_code) {
		TabBeanVm.two_tab_code = two_tab_code;
		setTwo_tab_tag(getTagFromClassCode(two_tab_code));
	}

	public static int getThree_tab_code() {
		return three_tab_code;
	}

	public static void setThree_tab_code(int three_tab_code) {
		TabBeanVm.three_tab_code = three_tab_code;
		setThree_tab_tag(getTagFromClassCode(three_tab_code));
	}

	public static int getFour_tab_code() {
		return four_tab_code;
	}

	public static void setFour_tab_code(int four_tab_code) {
		TabBeanVm.four_tab_code = four_tab_code;
		setFour_tab_tag(getTagFromClassCode(four_tab_code));
	}

	/**
	 * Maps 0 to 4 to the fixed tags. Any other code, such as -1, gives the current tag_other.
	 */
	public static String getTagFromClassCode(int CurrentClassCode) {
		String newTag = "";
		switch (CurrentClassCode) {

		case 0:
			newTag = tag_tab_Home;

			break;

		case 1:
			newTag = tag_tab_Category;

			break;

		case 2:
			newTag = tag_tab_Search;

			break;

		case 3:
			newTag = tag_tab_Cart;

			break;

		case 4:
			newTag = tag_tab_More;

			break;

		default:
			newTag = getTag_other();
			break;
		}
		return newTag;
	}

}
