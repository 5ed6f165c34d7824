/*
 * Callback pair that receives either a request's response text or its error text.
 */
package com.application.beans;

public interface ResponseListener {

	void onSuccessResponse(String VolleyResponse);

	void onFailureResponse(String VolleyError);
}
