/*
 * Callbacks a request task makes on the UI thread, chosen by response code.
 */
package com.fennono.data;

public interface RequestTaskDelegate {
	public void timeOut();

	public void codeError(int errorCode);

	public void backgroundActivityComp(String data);

}
