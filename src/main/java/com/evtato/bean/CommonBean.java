/*
 * The base type for every server reply: error_code, the server's message, an exception text that
 * starts empty, and spare extra and extraInt slots. The screens shown treat error_code 1 as
 * success and show response_string in either case.
 */
package com.evtato.bean;

public class CommonBean {
	private int error_code;
	private String response_string;
	private String exception = "";
	private String extra;
	private int extraInt;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getResponse_string() {
		return response_string;
	}

	public void setResponse_string(String response_string) {
		this.response_string = response_string;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getExtraInt() {
		return extraInt;
	}

	public void setExtraInt(int extraInt) {
		this.extraInt = extraInt;
	}
}
