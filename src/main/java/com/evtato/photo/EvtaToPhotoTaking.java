/*
 * Static helpers for a picture step run from an activity. onPhotoResult takes each activity result
 * in turn: it passes a gallery or camera picture to doCrop and saves the bitmap the crop app
 * returns. The activity must start the gallery and camera with the request codes checked here and
 * forward every result. For a camera picture the URI must already be in dialog.mImageCaptureUri;
 * for a gallery picture it is taken from the result.
 */
package com.evtato.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtato.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo step: a picture from the gallery (136) or the camera (137) is cropped by a crop app
 * (144) and saved under the application folder.
 */
public class EvtaToPhotoTaking {

	/**
	 * Starts a crop app on the picture; where several can crop, the user chooses one, and where
	 * none can, a toast says so.
	 */
	public static void doCrop(final Activity activity, Uri imageUri, String from, String path) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		PackageManager packageManager = activity.getPackageManager();
		// The crop action is first matched by type alone, to learn whether any app can crop before
		// the picture is attached.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list.isEmpty()) {
			Toast.makeText(activity, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setDataAndType(imageUri, "image/*");
		// Asks for a 300 by 300 square crop, returned as a bitmap in the result's extras.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);

		final List<CropOption> cropOptions = new ArrayList<CropOption>();
		CharSequence[] titles = new CharSequence[list.size()];
		for (ResolveInfo res : list) {
			CropOption option = new CropOption();
			option.title = res.loadLabel(packageManager);
			option.icon = res.loadIcon(packageManager);
			// Each option gets its own copy of the intent, aimed at that app's activity.
			option.appIntent = new Intent(intent);
			option.appIntent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			// titles is filled at cropOptions.size() before the add, so titles[i] always names
			// cropOptions.get(i), and the dialog's which indexes both.
			titles[cropOptions.size()] = option.title;
			cropOptions.add(option);
		}
		// With one app there is nothing to choose, so it starts directly.
		if (cropOptions.size() == 1) {
			activity.startActivityForResult(cropOptions.get(0).appIntent, 144);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("Choose Crop App")
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(cropOptions.get(which).appIntent, 144);
					}
				}).show();
	}

	/**
	 * Takes a result of the photo step: a picture goes on to the crop app, and the cropped one is
	 * shown and saved. Returns the saved file's path once cropped, else the current one.
	 */
	public static String onPhotoResult(Activity activity, EvtaToDialogBox dialog, int requestCode,
			int resultCode, Intent data, ImageView imageView, String currentPath) {
		// Cancelled or failed results keep the current path.
		if (resultCode != Activity.RESULT_OK) {
			return currentPath;
		} else if (requestCode == 137) {
			doCrop(activity, dialog.mImageCaptureUri, "CAMERA", "");
		} else if (requestCode == 136) {
			dialog.mImageCaptureUri = data.getData();
			doCrop(activity, dialog.mImageCaptureUri, "PHONE", "");
		} else if (requestCode == 144 && data != null && data.getExtras() != null) {
			Bundle extras = data.getExtras();
			String path = FileUtils.getApplicationFolder() + "imageLarge.png";
			// The bitmap is scaled to 300 by 300 whatever size the crop app returned.
			Bitmap bitmap = Bitmap.createScaledBitmap((Bitmap) extras.getParcelable("data"), 300, 300, true);
			try {
				FileOutputStream out = new FileOutputStream(new File(path));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// If saving fails, the image view isn't updated and the old path stays.
				return currentPath;
			}
			imageView.setImageBitmap(bitmap);
			return path;
		}
		return currentPath;
	}
}
