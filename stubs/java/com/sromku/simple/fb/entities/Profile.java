/*
 * Stand-in for the Simple Facebook profile: the requested fields of the account signed in with
 * the com.facebook Session stand-in.
 */
package com.sromku.simple.fb.entities;

import com.facebook.Session;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Profile {
	private final JSONObject user;
	private final Properties properties;

	private Profile(JSONObject user, Properties properties) {
		this.user = user;
		this.properties = properties;
	}

	/** The signed-in account's profile, limited to the given properties. */
	public static Profile of(Properties properties) {
		return new Profile(Session.getAccount(), properties);
	}

	private String get(String name) {
		return properties.fields.containsKey(name) ? user.optString(name, null) : null;
	}

	public String getId() {
		return get("id");
	}

	public String getName() {
		return get("name");
	}

	public String getEmail() {
		return get("email");
	}

	public String getHometown() {
		return get("hometown");
	}

	public Location getLocation() {
		String location = get("location");
		return location == null ? null : new Location(location);
	}

	public String getPicture() {
		if (!properties.fields.containsKey("picture")) {
			return null;
		}
		// This stub builds the picture address itself from the account id and the attributes given
		// to add, rather than reading the picture URL from the Graph response as Simple Facebook
		// does.
		return "https://graph.facebook.com/" + user.optString("id") + "/picture?"
				+ properties.fields.get("picture");
	}

	public static class Location {
		private final String name;

		Location(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static class Properties {
		private final Map<String, PictureAttributes> fields;

		private Properties(Map<String, PictureAttributes> fields) {
			this.fields = fields;
		}

		public static class Builder {
			private final Map<String, PictureAttributes> fields = new HashMap<String, PictureAttributes>();

			public Builder add(String property) {
				fields.put(property, null);
				return this;
			}

			public Builder add(String property, PictureAttributes attributes) {
				fields.put(property, attributes);
				return this;
			}

			public Properties build() {
				return new Properties(fields);
			}
		}
	}
}
