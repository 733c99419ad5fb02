/*
 * Callbacks RequestTaskWithMultiTag uses to report a reply body, an error code or a timeout.
 */
package com.fennono.data;

public interface RequestTaskWithMultiTagDelegate {
	public void backgroundMultiPartActivityResponse(String response);

	public void codeError(int error_code);

	public void timeOut();
}
