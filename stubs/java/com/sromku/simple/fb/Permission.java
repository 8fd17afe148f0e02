/* Stand-in for the Simple Facebook permissions (see SimpleFacebook). */
package com.sromku.simple.fb;

public enum Permission {
	PUBLIC_PROFILE("public_profile"), EMAIL("email"), USER_LOCATION("user_location"),
	USER_HOMETOWN("user_hometown");

	private final String value;

	Permission(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * No constants in this stub, unlike the library's Type.
	 */
	public enum Type {
	}
}
