/*
 * Declares one callback per failure a network call can end in: the four HTTP-side exceptions and a
 * JSON error, each passed the exception itself.
 */
package com.evtato.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * The failures a network call can end in.
 */
public interface NetworkException {
	void onUnsupportedEncodingException(UnsupportedEncodingException eUEnE);

	void onClientProtocolException(ClientProtocolException eCPE);

	void onIOException(IOException eIO);

	void onParseException(ParseException ePE);

	void onJSONException(JSONException eJSON);
}
