package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsArticlesAndProfileButtonOpensSignIn() {
		final BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) home.findViewById(R.id.lstViewArticles);
				return list != null && list.getAdapter().getCount() > 0;
			}
		});
		home.findViewById(R.id.circle_img_header).performClick();
		assertEquals(SignInActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(true);
	}
}
