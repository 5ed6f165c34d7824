/*
 * Callback a caller implements to receive an action's result as an untyped object.
 */
package com.application.beans;

public interface DatabaseListener {
		
	public void onCompleteAction(Object response);

}
