/*
 * Reads and writes the user's profile fields, login state, social-account ids, timestamps and
 * service flags as string, boolean and long entries. Each getter returns a fixed default when its
 * key is absent. Each setter opens a fresh editor into the shared editor field and commits one
 * key, so a run of setters costs one write each. ClearUserPrefrence is the only method that writes
 * several keys in one batch, and it then calls further setters.
 */
package com.evtato.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the private SharedPreferences file "EvtaToApp". Every setter commits at once and
 * synchronously, and the commit result is ignored.
 */
public class UserPrefrence {

	/**
	 * Opened once in the constructor; instances built from any context of the same app with this
	 * file name see the same values.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Each setter reassigns this field, so it carries no state from one call to the next.
	 */
	private SharedPreferences.Editor editor;

	private Context context;

	public UserPrefrence(Context context) {
		this.context = context;
		mSharedPreferences = context.getSharedPreferences("EvtaToApp",
				Context.MODE_PRIVATE);
	}

	
	public String getlatitude() {
		// Coordinates are kept as strings, so an absent value reads as an empty string rather than
		// 0.
		return mSharedPreferences.getString("latitude", "");
	}

	public void setlatitude(String latitude) {
		editor = mSharedPreferences.edit();
		editor.putString("latitude", latitude);
		editor.commit();
	}
        /**
         * Stored under the key created_on, which gettime reads back.
         */
        public void setTime(String time) {
            editor = mSharedPreferences.edit();
            editor.putString("created_on", time);
            editor.commit();
        }

        public void setContact(String contact) {
            editor = mSharedPreferences.edit();
            editor.putString("user_contact", contact);
            editor.commit();
        }
        
        public String getContact() {
            return mSharedPreferences.getString("user_contact", "");
        }
    public String gettime() {
        return mSharedPreferences.getString("created_on", "");
    }

    /**
     * The key is spelled Longitude with a capital, while latitude is lower case. Keys are
     * case-sensitive, so each setter and its getter must match exactly.
     */
    public String getLongitude() {
		return mSharedPreferences.getString("Longitude", "");
	}

	public void setLongitude(String Longitude) {
		editor = mSharedPreferences.edit();
		editor.putString("Longitude", Longitude);
		editor.commit();
	}

    public String getUserId() {
        // Unlike the other string getters, this one defaults to Guest_user. After
        // ClearUserPrefrence the key holds an empty string, so this returns an empty string, not
        // Guest_user.
        return mSharedPreferences.getString("userID", "Guest_user");
    }
    
    public void setUserId(String userId)
    {
        editor = mSharedPreferences.edit();
        editor.putString("userID", userId);
        editor.commit();    
    }

	public void setUsername(String username) {
		editor = mSharedPreferences.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public String getUsername() {
		return mSharedPreferences.getString("username", "");
	}

	public void setEmail(String email) {
		editor = mSharedPreferences.edit();
		editor.putString("email", email);
		editor.commit();
	}

	public String getEmail() {
		return mSharedPreferences.getString("email", "");
	}

	public String getLocation() {
		return mSharedPreferences.getString("user_location", "");
	}

	public void setLocation(String location) {
		editor = mSharedPreferences.edit();
		editor.putString("user_location", location);
		editor.commit();
	}

	public void setfbID(String fbID) {
		editor = mSharedPreferences.edit();
		editor.putString("fbID", fbID);
		editor.commit();
	}

	public String getfbID() {
		return mSharedPreferences.getString("fbID", "");
	}

	public void SettwitterID(String twitterID) {
		editor = mSharedPreferences.edit();
		editor.putString("twitterID", twitterID);
		editor.commit();
	}

	public String gettwitterID() {
		return mSharedPreferences.getString("twitterID", "");
	}

	public void SetAddress(String address) {
		editor = mSharedPreferences.edit();
		editor.putString("address", address);
		editor.commit();
	}

	public String getAddress() {
		return mSharedPreferences.getString("address", "");
	}

	/**
	 * Uses the lower-case key image, which is a separate entry from the Image key written by
	 * setImageFb.
	 */
	public void Setimage(String image) {
		editor = mSharedPreferences.edit();
		editor.putString("image", image);
		editor.commit();
	}

	public String getImage() {
		return mSharedPreferences.getString("image", "");
	}

	public void setdeviceToken(String deviceToken) {
		editor = mSharedPreferences.edit();
		editor.putString("deviceToken", deviceToken);
		editor.commit();
	}

	public String getdeviceToken() {
		return mSharedPreferences.getString("deviceToken", "");
	}

	/**
	 * Writes the isFirstRun flag. The getter defaults it to true, so a fresh install reads as a
	 * first run until this is set to false.
	 */
	public void SetRunningFirstTime(boolean isLogin) {
		editor = mSharedPreferences.edit();
		editor.putBoolean("isFirstRun", isLogin);
		editor.commit();
	}

	public boolean isRunningFirstTime() {
		return mSharedPreferences.getBoolean("isFirstRun", true);
	}
    
    public void SetIsLogin(boolean isLogin)
    {
        editor = mSharedPreferences.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    public boolean getIsLogin()
    {
        // Defaults to false, so a fresh install reads as logged out.
        return mSharedPreferences.getBoolean("isLogin", false);
    }
    
    public void setTweetTime(long TweetTime)
    {
        editor = mSharedPreferences.edit();
        editor.putLong("TweetTime", TweetTime);
        editor.commit();
    }
    
    /**
     * Returns the stored long boxed as a Long, or 0 when it was never set.
     */
    public Long getTweetTime()
    {
        return mSharedPreferences.getLong("TweetTime", 0l);
    }
    public boolean isTweetServiceRunning() {
        // Returns only the last stored value; a stored true persists across process restarts until
        // it is set back to false.
        return mSharedPreferences.getBoolean("isTweetServiceRunning", false);
    }

    public void SetTweetServiceRunning(boolean isTweetServiceRunning)
    {
        editor = mSharedPreferences.edit();
        editor.putBoolean("isTweetServiceRunning", isTweetServiceRunning);
        editor.commit();
    }
    
    public boolean isFeedServiceRunning()
    {
        return mSharedPreferences.getBoolean("isFeedServiceRunning", false);
    }

    public void SetFeedServiceRunning(boolean isFeedServiceRunning)
    {
        editor = mSharedPreferences.edit();
        editor.putBoolean("isFeedServiceRunning", isFeedServiceRunning);
        editor.commit();
    }
    
    public void setFeedTime(long FeedTime)
    {
        editor = mSharedPreferences.edit();
        editor.putLong("FeedTime", FeedTime);
        editor.commit();
    }
    
    public Long getFeedTime()
    {
        return mSharedPreferences.getLong("FeedTime", 0l);
    }
    
    /**
     * The first batch empties the stored user's keys, as the setters here name them, and isLogin.
     */
    public void ClearUserPrefrence(){
    	
    	// Eleven string keys are set to empty rather than removed, so their getters return an
    	// empty string, and isLogin becomes false. Latitude, Longitude, created_on, isFirstRun,
    	// the times and the service flags are left untouched.
    	editor = mSharedPreferences.edit();    	
		editor.putString("deviceToken","");
		editor.putString("email","");
		editor.putString("user_contact","");
		editor.putString("address","");
		editor.putString("fbID","");
		editor.putString("user_id",""); 
		editor.putString("image","");
		editor.putString("user_location","");
		editor.putString("username","");
		editor.putString("twitterID","");
		editor.putString("user_typelogin","");
		editor.putBoolean("isLogin", false);
		// the setters below replace the editor, so commit these changes first
		editor.commit();
		// Each of these setters opens and commits its own editor, so the Facebook keys and userID
		// are cleared in separate writes after the batch above.
		setfbName("");
	    setEmailFb("");
	    setImageFb("");
	    setLocationfb("");
	    setUserId("");
	    setFacebookId(0);
        editor.commit();    
    }
    
    //facebook
    public void setfbName(String UserName)
    {
        // Facebook values use the capitalised keys UserName, Image, Email, Location and ID, which
        // are separate from the lower-case profile keys.
        editor = mSharedPreferences.edit();
        editor.putString("UserName", UserName);
        editor.commit();       
    }
    
    public String getfbName()
    {
        return mSharedPreferences.getString("UserName", "");
    }
    
    
    public void setImageFb(String image)
    {
        editor = mSharedPreferences.edit();
        editor.putString("Image", image);
        editor.commit();       
    }
    
    public String getImageFb()
    {
        return mSharedPreferences.getString("Image", "");
    }
    
    public void setEmailFb(String email)
    {
        editor = mSharedPreferences.edit();
        editor.putString("Email", email);
        editor.commit();       
    }
    
    public String getEmailFb()
    {
        return mSharedPreferences.getString("Email", "");
    }
    
    public void setLocationfb(String location)
    {
        editor = mSharedPreferences.edit();
        editor.putString("Location", location);
        editor.commit();       
    }
    
    public String getLocationFb()
    {
        return mSharedPreferences.getString("Location", "");
    }
   
    public Long getFacebookId()
    {
        // Returns 0 when no id is stored, which is also the value ClearUserPrefrence writes.
        return mSharedPreferences.getLong("ID", 0l);
    }
    
    public void setFacebookId(long id)
    {
        editor = mSharedPreferences.edit();
        editor.putLong("ID", id);
        editor.commit();
    }
    
    
    
    
}
