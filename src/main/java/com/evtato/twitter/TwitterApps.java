/*
 * Runs Twitter's three-legged OAuth flow and keeps a twitter4j client set up with the resulting
 * access token. authorize fetches a request token on a worker thread. The main-thread handler then
 * opens a TwitterDialog on the authorization URL, and that dialog's completion hands the callback
 * URL to processToken. processToken extracts the oauth_verifier, trades it for an access token on
 * another thread, verifies the account and saves the token and profile through TwitterSession.
 * Both threads report to mHandler, which dismisses the progress dialog and forwards the outcome to
 * mListener. A token already stored in the session is loaded in the constructor, so no new login
 * is needed.
 */
package com.evtato.twitter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

//******************************************************************************
//
//  TwitterApps.java
//
//******************************************************************************
public class TwitterApps
{
  /**
   * Sent with the request token; getVerifier reads oauth_verifier from the query of the URL later
   * handed to processToken.
   */
  public static final String CALLBACK_URL = "http://gmail.com";
  /**
   * resetAccessToken swaps in a fresh, unauthenticated instance.
   */
  private Twitter mTwitter;
  private TwitterSession mSession;
  /**
   * Null means not authorized; it is filled from the session in the constructor or by
   * processToken.
   */
  private AccessToken mAccessToken = null;
  /**
   * The consumer holds the request token between authorize and processToken, so both steps must
   * use this same instance.
   */
  private CommonsHttpOAuthConsumer mHttpOauthConsumer;
  private CommonsHttpOAuthProvider mHttpOauthprovider;
  private String mConsumerKey;
  private String mSecretKey;
  private ProgressDialog mProgressDlg;
  private TwDialogListener mListener;
  private User user = null;
  private Context context;
  /**
   * Cleared when the progress dialog is cancelled. Once it is false the handler no longer opens
   * the login page, and nothing here sets it back to true.
   */
  private boolean dialogshow=true;

  /**
   * Instantiates a new twitter apps.
   *
   * @param context the context
   * @param consumerKey the consumer key
   * @param secretKey the secret key
   */
  public TwitterApps(Context context, String consumerKey, String secretKey)
  {
    this.context = context;
    mTwitter = new TwitterFactory().getInstance();
    mSession = new TwitterSession(context);
    mProgressDlg = new ProgressDialog(context);
    // A window feature must be requested before the dialog is first shown, which is why it is done
    // at construction.
    mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mConsumerKey = consumerKey;
    mSecretKey = secretKey;
    mHttpOauthConsumer = new CommonsHttpOAuthConsumer( mConsumerKey, mSecretKey);

    // Endpoints for the request-token, access-token and authorize steps, in that order.
    mHttpOauthprovider = new CommonsHttpOAuthProvider( "https://api.twitter.com/oauth/request_token", "https://api.twitter.com/oauth/access_token",
         "https://api.twitter.com/oauth/authorize");    
    mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener()
    {

      /* (non-Javadoc)
       * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
       */
      public void onCancel(DialogInterface dialog)
      {
        mProgressDlg.dismiss();
             dialogshow=false;

      }
    });
    // A saved token lets the client be set up immediately; without one, hasAccessToken stays false
    // until processToken succeeds.
    mAccessToken = mSession.getAccessToken();
    if (mAccessToken != null)
    {
     configureToken();
    }
    }

  /**
   * Sets the listener.
   *
   * @param listener the new listener
   */
  public void setListener(TwDialogListener listener)
  {
    mListener = listener;
     
  }

  /**
   * Configure token.
   */
  public void configureToken()
  {
    // Without a token this leaves the client unchanged.
    if (mAccessToken != null)
    {
      mTwitter.setOAuthConsumer(mConsumerKey, mSecretKey);
      mTwitter.setOAuthAccessToken(mAccessToken);
    }
  }

  /**
   * Checks for access token.
   *
   * @return true, if successful
   */
  public boolean hasAccessToken()
  {
    return (mAccessToken == null) ? false : true;
  }

  /**
   * Reset access token.
   */
  public void resetAccessToken()
  {
    if (mAccessToken != null)
    {
      mSession.resetAccessToken();
      mAccessToken = null;
      // A fresh client is needed because twitter4j refuses to set the consumer key twice on one
      // instance, and configureToken does exactly that on the next login.
      mTwitter = new TwitterFactory().getInstance();
    }
  }

  /**
   * Gets the username.
   *
   * @return the username
   */
  public String getUsername()
  {
    return mSession.getUsername();
  }
  
  public String getScreenName()
  {
    return mSession.getScreenName();
  }
  
  public String getLocation()
  {
    return mSession.getLocation();
  }
  
  public long getUserID()
        
   
  {
    // Throws NullPointerException when there is no token, so check hasAccessToken first.
    return mAccessToken.getUserId();
  }
  
  /**
   * Update status.
   *
   * @param status the status
   * @throws Exception the exception
   */
  public void updateStatus(String status) throws Exception
  {
    try
    {
      // Makes a network call with the configured token, so Android requires it to run off the main
      // thread; a TwitterException is rethrown unchanged.
      mTwitter.updateStatus(status);
    }
    catch (TwitterException e)
    {
      throw e;
    }
  }
  
  
 
  /**
   * Authorize.
   */
  public void authorize()
  {
    mProgressDlg.setMessage("Initializing ...");
    mProgressDlg.setIndeterminate(true);
    mProgressDlg.setCancelable(false);
    mProgressDlg.show();

    new Thread()
    {

      @Override
      public void run()
      {
        String authUrl = "";
        // what starts as 1 (failure) and becomes 0 only after the request token arrives, so any
        // exception is reported as an error.
        int what = 1;

        try
        {
          

          HttpClient client = new DefaultHttpClient();
          // Sets a 60-second connect timeout and a 50-second read timeout on a new client built
          // for each attempt.
          HttpConnectionParams.setConnectionTimeout(client.getParams(), 60000);
          HttpConnectionParams.setSoTimeout(client.getParams(), 50000);
          mHttpOauthprovider.setHttpClient(client);
          // Returns the authorization URL and leaves the request token inside the consumer for the
          // access step.
          authUrl = mHttpOauthprovider.retrieveRequestToken( mHttpOauthConsumer, CALLBACK_URL);
          what = 0;

         
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        
         // arg1 1 marks the request step, and obj carries the URL, which is empty on failure. The
         // handler runs this on its own thread, where dialogs may be touched.
         mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0, authUrl));
      }
    }.start();
  }

  /**
   * Process token.
   *
   * @param callbackUrl the callback url
   */
  public void processToken(String callbackUrl)
  {
    mProgressDlg.setMessage("Finalizing ...");
    mProgressDlg.show();
    
    // The verifier is parsed on the calling thread before the worker starts.
    final String verifier = getVerifier(callbackUrl);

    new Thread()
    {

      @Override
      public void run()
      {
        int what = 1;

        try
        {
          
          // Uses the request token held by the consumer and leaves the access token and secret in
          // it, where the next line reads them.
          mHttpOauthprovider.retrieveAccessToken( mHttpOauthConsumer,verifier);
          // If the steps below throw, the catch resets it again, so hasAccessToken stays false.
          mAccessToken = new AccessToken( mHttpOauthConsumer.getToken(), mHttpOauthConsumer.getTokenSecret());
          configureToken();

          // Confirms that the new token works and supplies the name, screen name, location and
          // image URL saved with it.
          user = mTwitter.verifyCredentials();
           mSession.storeAccessToken(mAccessToken, user.getName(),user.getScreenName(),user.getLocation(),mHttpOauthConsumer.getToken(),mHttpOauthConsumer.getTokenSecret(),user.getBiggerProfileImageURL());
          what = 0;
   
        }
        catch (Exception e)
        {
          e.printStackTrace();
          resetAccessToken();
        }

        
        // arg1 2 marks the access step; this message carries no payload.
        mHandler.sendMessage(mHandler.obtainMessage(what, 2, 0));
      }
    }.start();
  }

  /**
   * Gets the verifier.
   *
   * @param callbackUrl the callback url
   * @return the verifier
   */
  private String getVerifier(String callbackUrl)
  {
    // Stays empty when the URL is malformed or has no oauth_verifier parameter.
    String verifier = "";

    try
    {
      callbackUrl = callbackUrl.replace("twitterapp", "https");

      URL url = new URL(callbackUrl);       
      String query = url.getQuery();       
      // Pairs are split on & and then on =; for oauth_token=t&oauth_verifier=v the loop returns v.
      String array[] = query.split("&");

      for (String parameter : array)
      {
        String v[] = parameter.split("=");

        // Names and values are URL-decoded with the platform default charset before the
        // comparison.
        if (URLDecoder.decode(v[0]).equals(oauth.signpost.OAuth.OAUTH_VERIFIER))
        {
          verifier = URLDecoder.decode(v[1]);
          break;
        }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    return verifier;
  }

  /**
   * Show login dialog.
   *
   * @param url the url
   */
  private void showLoginDialog(String url)
  {
    // The login page's result goes straight into processToken. Its errors are reported with a
    // fixed message and the page's own value is dropped.
    final TwDialogListener listener = new TwDialogListener()
    {
      public void onComplete(String value)
      {
        processToken(value);
      }

      public void onTwitterError(String value)
      {
        mListener.onTwitterError("Failed opening authorization page");
      }
    };

    new TwitterDialog(context, url,listener).show();
  }

  /** The m handler. */
  @SuppressLint("HandlerLeak")
private Handler mHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
        mProgressDlg.dismiss();

      // what 1 reports a request error (arg1 1) or an access error (arg1 2). what 0 with arg1 1
      // opens the login page unless the progress dialog was cancelled, and what 0 with arg1 2
      // reports completion with an empty value.
      if (msg.what == 1)
      {
        if (msg.arg1 == 1)
        {
          // mListener must be set before authorize is called, or this line and the other listener
          // calls throw.
          mListener.onTwitterError("Error getting request token");
        }
        else
        {
          mListener.onTwitterError("Error getting access token");
        }
      }
      else
      {
        if (msg.arg1 == 1)
        {
            if(dialogshow){
          showLoginDialog((String) msg.obj);
            }
        }
        else
        {
          mListener.onComplete("");
        }
      }
    }
  };

  /**
   * The listener interface for receiving twDialog events.
   */
  public interface TwDialogListener
  {
    
    /**
     * On complete.
     *
     * @param value the value
     */
    public void onComplete(String value);

    /**
     * On twitter error.
     *
     * @param value the value
     */
    public void onTwitterError(String value);
  }
  
  public String getO_Auth_Token()
  {
    // The token and secret are read from what the session saved, not from the current consumer.
    return mSession.getOauthToken();    
  }
  
  public String getO_Auth_Secret()
  {
    return mSession.getOauthSecret();    
  }
  public String getProfileUrl()
  {
    return mSession.getProfileUrl();    
  }
}
