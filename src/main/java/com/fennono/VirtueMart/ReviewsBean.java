/*
 * Plain data holder with a getter and a setter for every public field. The rating and the creation
 * date are kept as text as received; nothing here parses or validates them.
 */
package com.fennono.VirtueMart;

/**
 * Holds one review: its author, date, text and rating.
 */
public class ReviewsBean {
	public String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public String create_date;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String review_content;

	public String getReview_content() {
		return review_content;
	}

	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}
	public String rating;

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
