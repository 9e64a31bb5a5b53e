/*
 * Robolectric tests that drive the app's online screens and services against a local StubServer,
 * started fresh for each test after Host.prepare sets up storage and the database. They check the
 * server's recorded requests and tokens. They also take started activities and services off the
 * application shadow's queues and build those intents into the next screen or service. Static
 * fields of CircleActivity and LoadAddService carry fetched data between steps, so tests reset
 * them where an earlier value could mislead.
 */
package com.norsadex.reminder.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.norsadex.reminder.app.common.Constants;
import com.norsadex.reminder.app.imageloader.LoadAddService;
import com.norsadex.reminder.app.pushnotification.GCMIntentService;
import com.norsadex.reminder.app.pushnotification.PushActivity;
import com.norsadex.reminder.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The online parts, against the stand-in server: ads, rating, registration, push and more apps. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * prefs is bound to app, the same application the activities under test run in.
	 */
	private final SharePrefs prefs = new SharePrefs(app);
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// The first test stops this server and assigns a new one, so tearDown stops whichever
		// server is current.
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeShowsTheFeedsAdsAndRotatesThem() throws Exception {
		knownCountry();
		// While the feed has not come (here it fails), a tap on the banner opens nothing.
		server.stop();
		// Cleared so that a click URL left by an earlier test cannot make the tap start an
		// activity.
		CircleActivity.appArrayimageheaderclickurl = null;
		Robolectric.buildActivity(CircleActivity.class).setup().get().findViewById(R.id.BANNER_ADS_TOP).performClick();
		// next returns null when nothing was started, which is what this expects.
		assertNull(next());
		server = StubServer.start();

		ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class).setup();
		CircleActivity home = controller.get();
		// Waits for view2 to show, then expects all three ad images to hold drawables.
		Host.idleUntil(() -> home.findViewById(R.id.view2).getVisibility() == View.VISIBLE);
		ImageView top = home.findViewById(R.id.BANNER_ADS_TOP);
		assertNotNull(top.getDrawable());
		assertNotNull(((ImageView) home.findViewById(R.id.BANNER_ADS_BOTTOM)).getDrawable());
		assertNotNull(((ImageView) home.findViewById(R.id.ads_icon_ll)).getDrawable());
		home.findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.view1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.view2).getVisibility());

		top.performClick();
		// The banner click starts an ACTION_VIEW whose data is the first header click URL.
		Intent click = next();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals(CircleActivity.appArrayimageheaderclickurl[0], click.getDataString());
		// Clicking top_ads_img swaps top_ads for top_ads_by_google, showing the second header
		// name; the back button restores top_ads.
		home.findViewById(R.id.top_ads_img).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.top_ads).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.top_ads_by_google).getVisibility());
		assertEquals(CircleActivity.appArrayimageheadername[1],
				((TextView) home.findViewById(R.id.txt_name_header)).getText().toString());
		home.findViewById(R.id.btn_top_back_ads).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.top_ads).getVisibility());

		// Clearing the recorded requests lets the asserts below prove that the rotation fetched
		// header and footer images again, not just the first load.
		server.requests.clear();
		Object banner = top.getDrawable();
		// Advances the main looper clock 11 seconds, then pumps until top holds a different
		// drawable object than before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Host.idleUntil(() -> top.getDrawable() != banner);
		assertTrue(server.requests.toString().contains("/images/header"));
		assertTrue(server.requests.toString().contains("/images/footer"));

		// Once destroyed, after any number of resumes, the home screen rotates no banner.
		controller.pause().resume().pause().resume().pause().stop().destroy();
		View topAds = home.findViewById(R.id.top_ads);
		// Set to GONE by hand, so the assert fails if anything left posted by the destroyed
		// activity makes it visible within the next 11 seconds.
		topAds.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.GONE, topAds.getVisibility());
	}

	@Test
	public void ratingAboveThreeOpensTheStoreAndTheRestTheCheckedReport() throws Exception {
		knownCountry();
		CircleActivity home = Robolectric.buildActivity(CircleActivity.class).setup().get();
		// The latest dialog is taken as the rating dialog that setup opened.
		Dialog rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.start1)).setRating(4);
		rate.findViewById(R.id.btnSubmit).performClick();
		// A rating of 4 starts a store view intent and records like status 1.
		assertEquals("https://play.google.com/store/apps/details?id=com.norsadex.reminder.app&hl=en",
				next().getDataString());
		assertEquals(1, prefs.getLikeStatus());

		// Clearing this preferences file lets the next launch ask again; knownCountry is called
		// again so its values are set after the clear.
		app.getSharedPreferences("Sound Alarm Free", 0).edit().clear().commit();
		knownCountry();
		home = Robolectric.buildActivity(CircleActivity.class).setup().get();
		rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.start1)).setRating(3);
		rate.findViewById(R.id.btnSubmit).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		EditText name = report.findViewById(R.id.edt_name), email = report.findViewById(R.id.edt_email),
				description = report.findViewById(R.id.edt_description);
		View send = report.findViewById(R.id.ok_btn);
		// Each send click flags the first invalid field in the order name, email, description, so
		// the fields are filled in one at a time.
		send.performClick();
		assertEquals("Should not be empty", name.getError().toString());
		name.setText("Ann");
		send.performClick();
		assertEquals("Should not be empty", email.getError().toString());
		// An address with no dot after the at sign gets the separate Invalid Email error.
		email.setText("ann@example");
		send.performClick();
		assertEquals("Invalid Email", email.getError().toString());
		email.setText("ann@example.com");
		send.performClick();
		assertEquals("Should not be empty", description.getError().toString());
		assertTrue(report.isShowing());
		description.setText("Too quiet");
		send.performClick();
		// With all three fields valid, send closes the dialog and the submission runs in the
		// background, hence the wait for the toast.
		assertTrue(!report.isShowing());
		Host.idleUntil(() -> "Thank you. Your information has been successfully submitted."
				.equals(ShadowToast.getTextOfLatestToast()));
		// The email goes URL encoded, its at sign as %40, followed by the rating and the name.
		assertTrue(server.requests.toString().contains("rateus.php?email=ann%40example.com&rate_pts=3&name=Ann"));

		// A direct call with this first argument ends in the failure toast instead of the
		// thank-you one.
		home.postReportToServer("", "Ann", "ann@example.com", "Too quiet", "3");
		Host.idleUntil(() -> "Your information has been failed.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void remindLaterAsksAgainAtTheSeventhLaunchAndNeverStopsIt() throws Exception {
		knownCountry();
		// The active network stays null for every launch in this test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(launchAsks());
		// Remind later: the next six launches stay quiet and the seventh asks again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btRemind).performClick();
		// launch runs from 1 to 6, which is six launches that show no dialog.
		for (int launch = 1; launch < 7; launch++) {
			assertTrue(!launchAsks());
		}
		assertTrue(launchAsks());
		// After never, no later launch shows the dialog; two launches check it.
		ShadowDialog.getLatestDialog().findViewById(R.id.never_bt).performClick();
		assertTrue(!launchAsks());
		assertTrue(!launchAsks());
	}

	@Test
	public void countryLookupSavesTheAddressAndRegistersForPushOnce() throws Exception {
		Robolectric.buildActivity(CircleActivity.class).setup();
		// With no saved country, setup starts the lookup; a non-empty registration id marks the
		// end of that flow.
		Host.idleUntil(() -> !GCMRegistrar.getRegistrationId(app).isEmpty());
		// The address and country code asserted here come from the server's reply.
		assertEquals("127.0.0.1", prefs.getIP_Share_pref());
		assertEquals("ZZ", prefs.getCountry_Share_pref());
		assertEquals("ZZ", Constants.COUNTRY_NAME);

		// The registrar queued a start of GCMIntentService; building the service with that intent
		// runs its registration handling.
		Intent registration = gcmService();
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, registration)
				.create().startCommand(0, 1);
		// Waits for the flag in alarmclock_prefs that marks registration with the app server.
		Host.idleUntil(() -> "Yes".equals(app.getSharedPreferences("alarmclock_prefs", 0)
				.getString("is_registered_on_application_server", "")));
		assertEquals(GCMRegistrar.getRegistrationId(app), server.tokens.get(0));
		// The country code, not the address, is what goes out as c_ip.
		assertTrue(server.requests.toString().contains("&c_ip=ZZ"));

		// A second start with the same intent must not register again; there is no change to wait
		// for, so a fixed sleep and one idle come before the count check.
		service.startCommand(0, 2);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.tokens.size());
	}

	@Test
	public void pushMessageOpensPushActivityWithItsTitleAndText() throws Exception {
		// A broadcast shaped like a GCM message, in the app's package and category, carrying title
		// and desc; the receiver queues the service start that gcmService then reads.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("title", "Sale").putExtra("desc", "Half price"));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(GCMIntentService.class, gcmService()).create().startCommand(0, 1);
		// The service starts PushActivity, and its intent is then built into the real activity.
		Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		PushActivity push = Robolectric.buildActivity(PushActivity.class, next()).setup().get();
		assertEquals("Sale", ((TextView) push.findViewById(R.id.text_title)).getText().toString());
		assertEquals("Half price", ((TextView) push.findViewById(R.id.text_desc)).getText().toString());
	}

	@Test
	public void backOnWifiOpensMoreAppsAsSlidesThenAsAList() throws Exception {
		// arraylength is static and may hold a count from an earlier test; reaching 3 means the
		// service has loaded three apps.
		LoadAddService.arraylength = 0;
		Robolectric.buildService(LoadAddService.class).create().startCommand(0, 1);
		Host.idleUntil(() -> LoadAddService.arraylength == 3);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is set both as the wifi type's info and as the active network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		knownCountry();
		CircleActivity home = Robolectric.buildActivity(CircleActivity.class).setup().get();
		// On wifi, back finishes home and starts MoreAppList with an intent that shows slides; a
		// plain launch further down shows the list instead.
		home.onBackPressed();
		assertTrue(home.isFinishing());

		MoreAppList slides = Robolectric.buildActivity(MoreAppList.class, next()).setup().get();
		assertEquals(View.VISIBLE, slides.findViewById(R.id.scrollview_slide_view).getVisibility());
		assertEquals(View.GONE, slides.findViewById(R.id.listView_moreapps).getVisibility());
		TextView title = slides.findViewById(R.id.text);
		assertEquals(LoadAddService.appArray_title[0], title.getText().toString());
		assertNotNull(((ImageView) slides.findViewById(R.id.icon)).getDrawable());
		// Two nexts from index 0 reach index 2 and one prev returns to 1, so download opens the
		// page for appArray_desc[1].
		slides.findViewById(R.id.img_next).performClick();
		slides.findViewById(R.id.img_next).performClick();
		assertEquals(LoadAddService.appArray_title[2], title.getText().toString());
		slides.findViewById(R.id.img_prev).performClick();
		assertEquals(LoadAddService.appArray_title[1], title.getText().toString());
		slides.findViewById(R.id.linearlayout_download).performClick();
		assertEquals(LoadAddService.appArray_desc[1], page(next()));

		MoreAppList list = Robolectric.buildActivity(MoreAppList.class).setup().get();
		ListView apps = list.findViewById(R.id.listView_moreapps);
		assertEquals(View.VISIBLE, apps.getVisibility());
		assertEquals(3, apps.getAdapter().getCount());
		// Item position 2 opens the page for the third app's desc.
		apps.performItemClick(null, 2, 2);
		assertEquals(LoadAddService.appArray_desc[2], page(next()));
	}

	@Test
	public void listFlingIsCarriedByTheDynamics() {
		MoreAppList more = Robolectric.buildActivity(MoreAppList.class).setup().get();
		// 200 rows give a fling room to carry the list well past the first screen.
		TreeDListView list = new TreeDListView(more, null);
		String[] rows = new String[200];
		java.util.Arrays.fill(rows, "App");
		list.setAdapter(new ArrayAdapter<String>(more, android.R.layout.simple_list_item_1, rows));
		// SimpleDynamics is an inner class of MoreAppList, so it is built through the more
		// instance.
		list.setDynamics(more.new SimpleDynamics(.9f, .6f));
		more.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		// A drag of 150 pixels upward: down at 400, moves to 350 and 300, up at 250, with each
		// event 10 ms after the one before.
		int[] ys = { 400, 350, 300, 250 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, ys[i], 0));
		}
		int afterDrag = list.getFirstVisiblePosition();
		// Three seconds of looper time after release must carry the list more than 10 rows past
		// where the drag left it, which only continued motion after the touch ended can do.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(list.getFirstVisiblePosition() > afterDrag + 10);
	}

	/** A saved address and country, so the home screen registers for push at once. */
	private void knownCountry() {
		prefs.setIP_Share_pref("127.0.0.1");
		prefs.setCountry_Share_pref("ZZ");
	}

	/** Opens the home screen and tells whether it asked for a rating. */
	private boolean launchAsks() {
		// Compares the shown count before and after, since the latest dialog may be left from an
		// earlier launch.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(CircleActivity.class).setup();
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	/** The intent the GCM receiver handed on to GCMIntentService. */
	private Intent gcmService() {
		// Pops the next queued service start and fails unless it targets GCMIntentService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The page that the intent's BannerRedirectWebview loads. */
	private static String page(Intent intent) {
		BannerRedirectWebview web = Robolectric.buildActivity(BannerRedirectWebview.class, intent).setup().get();
		// Takes the first child of the content frame as the WebView; the cast fails if the
		// screen's root view is anything else.
		View content = ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf((WebView) content).getLastLoadedUrl();
	}

	/** The next activity started, from any context: they share one instrumentation. */
	private static Intent next() {
		// Each call pops the queue, so it returns a later intent each time and null once the queue
		// is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
