/*
 * Callbacks RequestTaskWithStream uses for a reply body, an error code or a timeout.
 */
package com.fennono.data;

public interface RequestTaskWithStreamDelegate {
	public void backgroundActivityResponse(String response);

	public void codeError(int code);

	public void timeOut();
}
