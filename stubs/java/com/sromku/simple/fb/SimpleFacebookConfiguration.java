/* Stand-in for the Simple Facebook configuration (see SimpleFacebook). */
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {
	private String appId;
	private Permission[] permissions = new Permission[0];

	String getAppId() {
		return appId;
	}

	Permission[] getPermissions() {
		return permissions;
	}

	public static class Builder {
		private final SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

		public Builder setAppId(String appId) {
			configuration.appId = appId;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			configuration.permissions = permissions;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return configuration;
		}
	}
}
