/*
 * Callbacks from RequestTaskWithMultiPart on the UI thread, chosen by response code.
 */
package com.fennono.data;

public interface RequestTaskWithMultiPartDelegate {
	public void backgroundMultiPartActivityResponse(String data);

	public void timeOut();

	public void codeError(int errorCode);
}
