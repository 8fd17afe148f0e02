/*
 * Launches the home screen under Robolectric's native graphics on a fixed 360 by 640 dp,
 * extra-high-density screen. It waits until the Articles list has at least one child row, prints
 * the text of every shown TextView, and renders the decor view into a PNG. print recurses
 * depth-first through ViewGroups, so the texts come out in view-tree order.
 */
package com.evtato;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.R;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README): launches BaseTabActivity as the launcher does, prints the texts on
 * screen and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		final BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// The condition checks for laid-out child rows, not just adapter rows, so the screenshot
		// contains articles.
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) home.findViewById(R.id.lstViewArticles)).getChildCount() > 0;
			}
		});
		View root = home.getWindow().getDecorView();
		print(root);
		// The bitmap takes the decor view's measured size. NATIVE graphics mode is what makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is resolved against the working directory, and the target folder must already
		// exist or the stream cannot be opened.
		FileOutputStream out = new FileOutputStream("target/home.png");
		// The quality value of 100 has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/home.png");
	}

	private static void print(View view) {
		// isShown leaves out text in hidden views and in views under hidden ancestors.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
