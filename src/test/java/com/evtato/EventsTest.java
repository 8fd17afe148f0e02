/*
 * Opens the home screen's Events tab against a live event server and checks the list, the detail
 * dialog, answers, paging, lifecycle and the map. Rows load in the background, so showEvents waits
 * for the adapter to fill and then lays the list out at a fixed size so row views exist for
 * getChildAt and clicks. The status on a row's bean tells the answer: rl_yes gives "1", rl_no "2"
 * and rl_maybe "3".
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.bean.EventBean;
import com.evtato.fragments.EventMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Events tab: list, detail with attendees, attending, the map and the device's location. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	private static BaseTabActivity openEvents() {
		return openEventsTab().get();
	}

	/** The launcher's home screen with the Events tab open and its rows shown. */
	private static ActivityController<BaseTabActivity> openEventsTab() {
		// setup takes the activity through create, start and resume; the controller is kept so
		// tests can later destroy or recreate it.
		ActivityController<BaseTabActivity> controller = Robolectric.buildActivity(BaseTabActivity.class).setup();
		showEvents(controller.get());
		return controller;
	}

	private static void showEvents(final BaseTabActivity home) {
		home.findViewById(R.id.events_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
				return list != null && list.getAdapter().getCount() > 0;
			}
		});
		ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
		// Without a measure and layout the ListView creates no child rows; 480 by 3000 pixels
		// gives views to the first rows the tests click.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
	}

	private static EventBean row(BaseTabActivity home, int position) {
		// Reads the bean behind a row from the adapter, so it reflects the data even for a row
		// without a view.
		return (EventBean) ((ListView) home.findViewById(R.id.lstViewEvents)).getAdapter().getItem(position);
	}

	private static Dialog awaitDetail(final String title) {
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for a showing dialog whose title field holds this title, since the latest
				// dialog may still be an earlier one or one without that field.
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txv_title) != null
						&& title.equals(((TextView) dialog.findViewById(R.id.txv_title)).getText().toString());
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listShowsEventsAndLoadsTheNextPage() {
		final BaseTabActivity home = openEvents();
		assertEquals("Event 1", row(home, 0).getEventtitle());
		// Date and month are kept apart, as day "11" and month "FEB".
		assertEquals("11", row(home, 0).getDate());
		assertEquals("FEB", row(home, 0).getMonth());
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
				// Laying out again on each poll gives views to rows as they arrive; the wait ends
				// when the adapter holds 12 beans, after the next page is added.
				list.layout(0, 0, 480, 3000);
				return list.getAdapter().getCount() == 12;
			}
		});
	}

	@Test
	public void attendingChangesTheStatusAndTheDetailShowsTheAttendee() {
		Flows.signIn("asha@example.org", "asha12345");
		final BaseTabActivity home = openEvents();
		ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
		// Row 1 is the second event; its status changes only once the server has answered the yes.
		list.getChildAt(1).findViewById(R.id.rl_yes).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(row(home, 1).getEventStatus());
			}
		});
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog detail = awaitDetail("Event 2");
		GridView attendees = (GridView) detail.findViewById(R.id.gridview);
		assertEquals(1, attendees.getAdapter().getCount());
		// After the yes, both the attendee grid and the count text include the signed-in user.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_attend_count)).getText().toString());

		detail.findViewById(R.id.rl_maybe).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(row(home, 1).getEventStatus());
			}
		});
		// the detail opens again, without Asha among those who come
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog.isShowing() && dialog.findViewById(R.id.gridview) != null
						&& ((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount() == 0;
			}
		});
	}

	@Test
	public void answersStayWhenTheTabIsOpenedAgain() {
		Flows.signIn("asha@example.org", "asha12345");
		final BaseTabActivity home = openEvents();
		ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
		list.getChildAt(0).findViewById(R.id.rl_yes).performClick();
		// Two answers go out one after another on different rows, and both must land before the
		// tab is left.
		list.getChildAt(1).findViewById(R.id.rl_no).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(row(home, 0).getEventStatus()) && "2".equals(row(home, 1).getEventStatus());
			}
		});
		home.findViewById(R.id.articles_btn).performClick();
		// Leaving and reopening the tab rebuilds the list, and the answers must survive the
		// rebuild.
		showEvents(home);
		assertEquals("1", row(home, 0).getEventStatus());
		assertEquals("2", row(home, 1).getEventStatus());
		// the answered first row, reused for an unanswered event, shows no answer
		list = (ListView) home.findViewById(R.id.lstViewEvents);
		// getView gets row 0's answered view as the recycled view for position 2, an event with no
		// answer.
		View reused = list.getAdapter().getView(2, list.getChildAt(0), list);
		assertEquals(home.getResources().getColor(R.color.gray),
				((TextView) reused.findViewById(R.id.txv_yes)).getCurrentTextColor());
	}

	@Test
	public void leavingTheHomeScreenOnTheEventsTabClosesIt() {
		ActivityController<BaseTabActivity> controller = openEventsTab();
		// Destroying the activity while the Events tab is showing must end in a destroyed
		// activity.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void turningThePhoneOnTheEventsTabKeepsTheHomeScreen() {
		ActivityController<BaseTabActivity> controller = openEventsTab();
		// recreate builds a new activity, and get then returns that new instance.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().findViewById(R.id.fl_fragContainer) != null);
	}

	@Test
	public void aGuestIsSentToSignIn() {
		BaseTabActivity home = openEvents();
		ListView list = (ListView) home.findViewById(R.id.lstViewEvents);
		// Each test starts with empty preferences, so nobody is signed in and answering a row
		// sends the user to sign in instead.
		list.getChildAt(0).findViewById(R.id.rl_no).performClick();
		assertEquals(SignInActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mapShowsTheEventsFollowsTheDeviceAndOpensADetail() {
		final BaseTabActivity home = openEvents();
		home.findViewById(R.id.btnMap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final GoogleMap map = ((MapView) home.findViewById(R.id.map_container)).getMap();
		// The map button replaces the tab's fragment with EventMapFragment.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tab_framelayout) instanceof EventMapFragment);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// Markers are added as events load; at least five must appear, the first titled
				// after the first event.
				return map.getMarkers().size() >= 5;
			}
		});
		assertEquals("Event 1", map.getMarkers().get(0).getTitle());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(15.49);
		fix.setLongitude(73.82);
		fix.setTime(System.currentTimeMillis());
		LocationManager device = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// the map itself asks the GPS for a fix every 200 seconds
		assertEquals(200000, shadowOf(device).getLocationRequests(LocationManager.GPS_PROVIDER).get(0)
				.getIntervalMillis());
		// The simulated fix goes to the listeners registered with the GPS provider, and the map's
		// camera should then centre on its latitude.
		shadowOf(device).simulateLocation(fix);
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return map.getCameraPosition() != null && map.getCameraPosition().target.latitude == 15.49;
			}
		});

		// Marker 2's info window opens the detail of the third event, so marker order follows
		// event order.
		map.clickInfoWindow(map.getMarkers().get(2));
		awaitDetail("Event 3");
	}
}
