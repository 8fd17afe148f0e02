/*
 * Shows a two-button dialog: one button opens the media-store image picker and the other starts an
 * image-capture app, each launched with startActivityForResult so the hosting activity receives
 * the result under request code 136 or 137. A lazily created shared instance keeps the first
 * context passed in, and hideKeyboard uses that stored context. onCreateDialog uses the context
 * passed on each call instead. The capture path stores the target file Uri in the public
 * mImageCaptureUri field, where it stays after the result returns.
 */
package com.evtato.photo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evtato.activity.R;
import com.evtato.utils.FileUtils;

import java.io.File;

//******************************************************************************
//
//  EvtaToDialogBox.java
//
//******************************************************************************
/**
 * The Class EvtaToDialogBox.
 */
public class EvtaToDialogBox
{
    /** The single shared instance. */
    private static EvtaToDialogBox mInstance;

    /** The activity. */
    private Context activity       = null;
    private Resources resource       = null;
    /**
     * Holds the most recently built dialog; each onCreateDialog call replaces it, and both click
     * handlers cancel whatever dialog this field holds at click time.
     */
    private Dialog dialogStatus;
    private Object callingClassObject;
    private ProgressDialog dialog;
    /**
     * Stays null until the capture button is first clicked, and after that keeps the last Uri
     * passed as EXTRA_OUTPUT.
     */
    public Uri mImageCaptureUri; 

    /**
     * Instantiates a new dialog box.
     * 
     * @param activity
     *            the activity
     */
    public EvtaToDialogBox(Context activity)
    {
        super();
        this.activity = activity;
        // Resources are read from the given context at once, so a null context fails here with a
        // NullPointerException.
        resource = activity.getResources();
    }

    /**
     * Gets the single instance of EvtaToDialogBox.
     * 
     * @param activity
     *            the activity
     * @return single instance of EvtaToDialogBox
     */
    public static EvtaToDialogBox getInstanceOfClass(Activity activity)
    {

        // Once the instance exists, later activity arguments are ignored, so the stored context
        // remains the first activity passed in.
        if (mInstance == null)
        {
            mInstance = new EvtaToDialogBox(activity);
        }
        return mInstance;
    }

    public void setCallingClass(Object object)
    {
        callingClassObject = object;
    }

    
    /**
     * On create dialog.
     * 
     * @param id
     *            the id
     * @return the dialog
     */
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(int id, final Context activity, String Title, String LeftButton, String RightButton,String forWhat)
    {
      
      // A new dialog is built on every call; the context parameter shadows the stored field and
      // supplies the style, the inflater and the activity that receives results.
      dialogStatus = new Dialog(activity,R.style.FullHeightDialog);
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View layout = inflater.inflate(R.layout.two_buton_dialog,null, false);
      dialogStatus.setContentView(layout);

      dialogStatus.setCancelable(true);
      // The dialog is already visible when it is returned, and the title and labels are filled in
      // right after showing it.
      dialogStatus.show();
      Button btn1 = (Button) dialogStatus.findViewById(R.id.camera_btn);
      Button btn2 = (Button) dialogStatus.findViewById(R.id.gallery_btn);
      TextView text = (TextView)dialogStatus.findViewById(R.id.message_text_view); 
      text.setText(Title);
      // LeftButton labels the view with id camera_btn and RightButton the view with id
      // gallery_btn.
      btn1.setText(LeftButton);
      btn2.setText(RightButton);
      
      btn1.setOnClickListener(new View.OnClickListener()
        {
      public void onClick(View v)
      {
        dialogStatus.cancel();
        // This button opens the media-store image picker, and the result comes back under request
        // code 136. The context must be an Activity, or the cast throws ClassCastException.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) activity).startActivityForResult(i,136);
      }

      });
      btn2.setOnClickListener(new View.OnClickListener() 
      {
	         public void onClick(View v) 
	         {
                dialogStatus.cancel();
	            // This button asks an image-capture app to write its full-size image to a fixed
	            // file, and the result comes back under request code 137.
	            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(FileUtils.getApplicationFolder());
                // Creates the application folder when it is not yet a directory, so the capture
                // app has a place to write.
                if (!file.isDirectory()) {
                    file.mkdir();
                }

                // Every capture uses the same file name, so each new photo replaces the previous
                // one.
                mImageCaptureUri = Uri.fromFile(new File(FileUtils.getApplicationFolder(), "/imageLarge.png"));

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                try {
                    intent.putExtra("return-data", true);
                    ((Activity) activity).startActivityForResult(intent, 137);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the capture intent, the exception is only printed; the
                    // dialog is already cancelled and no result arrives.
                    e.printStackTrace();
                }
                
	         }
      });
      return dialogStatus;
    }



    public void hideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The stored context, not the view's, supplies the input method manager. With
        // HIDE_NOT_ALWAYS the keyboard stays up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

}
