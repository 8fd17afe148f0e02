/*
 * Checks EvtaToParser on JSON replies built inline. It also checks the names
 * NetworkConnection.networkHit returns for failed requests and the file that
 * NetworkCall.saveImageToSdcard writes. Parse failures come back in a bean's exception text: the
 * string JsonParseException for unreadable input, and empty after a readable reply. The event
 * helper fills in every field of a one-event reply, so each date case differs only in event_date.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtato.bean.Articles;
import com.evtato.bean.CommonBean;
import com.evtato.bean.Events;
import com.evtato.bean.SignInBean;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkConnection;
import com.evtato.parser.EvtaToParser;
import com.evtato.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EvtaToParser's rules, NetworkConnection's failure names and NetworkCall.saveImageToSdcard. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	/**
	 * Built on the Robolectric application. Parsing a sign-in reply writes to stored preferences,
	 * which the tests read back through Flows.prefs().
	 */
	private final EvtaToParser parser = new EvtaToParser(RuntimeEnvironment.getApplication());

	/**
	 * Every field except event_date is fixed, so a failure can only come from the date.
	 */
	private static String event(String date) {
		return "{\"status\":1,\"response_string\":\"ok\",\"data\":[{\"event_id\":\"1\",\"event_title\":\"t\","
				+ "\"event_short_desc\":\"s\",\"event_image\":\"i\",\"event_desc\":\"d\",\"event_date\":\"" + date
				+ "\",\"event_time\":\"18:00\",\"event_location\":\"Pune\",\"event_lat\":\"1\",\"event_lon\":\"2\","
				+ "\"event_attend_status\":\"\",\"created_on\":\"c\"}]}";
	}

	@Test
	public void aStatusOtherThanOneCarriesOnlyTheMessage() {
		// A status of 0 yields a bean holding only the status and the message. The article list
		// stays null rather than empty, and the exception text is empty.
		Articles articles = parser.parseArticle("{\"status\":0,\"response_string\":\"No more articles\"}", "article");
		assertEquals(0, articles.getError_code());
		assertEquals("No more articles", articles.getResponse_string());
		assertNull(articles.getmArticleBean());
		assertEquals("", articles.getException());
		// The same rule holds for sign-in even when a data object is present.
		SignInBean signIn = parser.parseSignIn("{\"status\":0,\"response_string\":\"no\",\"data\":{}}", "x");
		assertEquals("", signIn.getException());
	}

	@Test
	public void malformedRepliesAreMarked() {
		// Text that is not JSON is marked in the bean rather than thrown.
		assertEquals("JsonParseException", parser.parseCommonWs("<html>").getException());
		// status 1 with a user that lacks a field
		assertEquals("JsonParseException", parser.parseSignIn(
				"{\"status\":1,\"response_string\":\"ok\",\"data\":{\"user_name\":\"A\"}}", "x").getException());
	}

	@Test
	public void signInStoresTheUser() throws Exception {
		// A signin_custom reply carrying every user field stores the user id and the Twitter id in
		// preferences, as a side effect of parsing.
		parser.parseSignIn(new JSONObject().put("status", 1).put("response_string", "ok").put("data",
				new JSONObject().put("user_name", "A").put("user_location", "L").put("user_id", "9")
						.put("user_fbid", "").put("user_tweetid", "7").put("user_email", "a@b.org")
						.put("user_image", "")).toString(), "signin_custom");
		assertEquals("9", Flows.prefs().getUserId());
		assertEquals("7", Flows.prefs().gettwitterID());
	}

	@Test
	public void articleDatesReadDayMonthYear() {
		Articles articles = parser.parseArticle("{\"status\":1,\"response_string\":\"ok\",\"data\":[{\"article_id\":\"1\","
				+ "\"article_desc\":\"d\",\"created_on\":\"05-03-2015 10:20:00\",\"article_source\":\"s\",\"status\":\"1\","
				+ "\"article_title\":\"t\",\"article_type\":\"n\",\"article_image\":\"\"}]}", "article");
		// Dates read day, month, year: 05-03-2015 becomes March 05, 2015, so 05 is the day and 03
		// the month. A created_on holding only a year is marked as a parse failure.
		assertEquals("March 05, 2015", articles.getmArticleBean().get(0).getDate());
		assertEquals("JsonParseException", parser.parseArticle(
				"{\"status\":1,\"response_string\":\"ok\",\"data\":[{\"created_on\":\"2015\"}]}", "article").getException());
	}

	@Test
	public void eventDatesGiveDayAndMonthName() {
		// 15-08-2016 gives the day 15 and the month AUG. Month 13 has no name and comes back as
		// the digits 13. A date without dashes fails to parse.
		Events events = parser.parseEventList(event("15-08-2016"), "eventlist");
		assertEquals("15", events.getmEventBean().get(0).getDate());
		assertEquals("AUG", events.getmEventBean().get(0).getMonth());
		assertEquals("13", parser.parseEventList(event("15-13-2016"), "eventlist").getmEventBean().get(0).getMonth());
		assertEquals("JsonParseException", parser.parseEventList(event("15082016"), "eventlist").getException());
	}

	@Test
	public void theAttendReplysDataIsTheAnswer() {
		// The numeric data 2 becomes the string 2 in the bean's extra. With status 0 no extra is
		// set.
		CommonBean bean = parser.parseEventAttendResponse("{\"status\":1,\"response_string\":\"saved\",\"data\":2}");
		assertEquals("2", bean.getExtra());
		assertNull(parser.parseEventAttendResponse("{\"status\":0,\"response_string\":\"no\"}").getExtra());
	}

	@Test
	public void networkHitNamesTheFailure() throws Exception {
		// A refused connection on port 1 and an unknown host both return the name IOException
		// instead of throwing.
		assertEquals("IOException", NetworkConnection.networkHit(new JSONObject(), "http://localhost:1/service"));
		assertEquals("IOException", NetworkConnection.networkHit(new JSONObject(), "http://no-such-host.example/"));
		// A reachable service returns its reply body as text, here carrying status 1.
		String reply = NetworkConnection.networkHit(new JSONObject().put("page_id", 1),
				"https://app-service.example/service/article/articlelist");
		assertEquals(1, new JSONObject(reply).getInt("status"));
	}

	@Test
	public void saveImageToSdcardWritesIntoTheApplicationFolder() throws Exception {
		String folder = FileUtils.getApplicationFolder();
		// For an address ending in article1.png, the file is 1.jpg inside the application folder,
		// and it must not be empty.
		String path = new NetworkCall().saveImageToSdcard("http://content-server.example/images/article1.png");
		assertEquals(folder + "1.jpg", path);
		assertTrue(new File(path).length() > 0);
	}
}
