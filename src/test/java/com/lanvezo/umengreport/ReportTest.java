/*
 * Checks that UmengReport stores custom events, records sessions and reports foreground changes,
 * by polling what it writes to files and shared preferences under Robolectric. Each check builds a
 * fresh Activity, calls UmengReport or MainActivity, then waits on a Callable that rereads the
 * stored text, because writes arrive on another thread.
 */
package com.lanvezo.umengreport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import java.io.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;

// Events first: the SDK stores them with the first app that it meets.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	/**
	 * Field initialisers run for every test instance, so each test gets its own Activity and
	 * preferences.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).create().get();
	/**
	 * Rereads the whole preferences map on each call, so await sees later writes.
	 */
	Callable<String> session = () -> activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getAll().toString();

	// The SDK writes on its own thread.
	static void await(Callable<String> recorded, String want) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, before the final assertion.
		for (int i = 0; i < 200 && !recorded.call().contains(want); i++) Thread.sleep(50);
		assertTrue(recorded.call(), recorded.call().contains(want));
	}

	@Test
	public void eventIdsAreStored() throws Exception {
		// Signs the package, as a device does.
		KeyStore certs = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), (char[]) null);
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		// Uses the first certificate's encoded bytes from the JDK trust store as the package
		// signature.
		info.signatures = new Signature[] {new Signature(certs.getCertificate(certs.aliases().nextElement()).getEncoded())};
		// Reinstalling makes later getPackageInfo calls return the signature just set.
		shadowOf(activity.getPackageManager()).installPackage(info);
		// Offline, so no send takes events out of the store.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		UmengReport.onResume(activity);
		UmengReport.onEvent(activity, "first_click");
		UmengReport.onEvent(activity, "second_click");
		UmengReport.onPause(activity);
		File store = new File(activity.getFilesDir(), "mobclick_agent_cached_com.lanvezo.umengreport0");
		// Yields an empty string until the file exists, so await keeps polling.
		Callable<String> events = () -> store.exists() ? new String(Files.readAllBytes(store.toPath())) : "";
		await(events, "first_click");
		await(events, "second_click");
	}

	@Test
	public void mainActivityRecordsItsSession() throws Exception {
		// setup() drives the activity through create and resume before pause ends the session.
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		await(session, "com.lanvezo.umengreport.MainActivity");
	}

	@Test
	public void launchStartsASession() throws Exception {
		Activity made = MainActivity.Launch2();
		assertTrue(made instanceof MainActivity);
		MainActivity.Launch(made);
		await(session, "session_start_time");
	}

	@Test
	public void launchReportsOnlyChanges() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// Pass 0 puts this package on top (foreground); pass 1 puts another package there
		// (background).
		String[] top = {activity.getPackageName(), "com.example.other"};
		for (int i = 0; i < 2; i++) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(top[i], "Top");
			shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
			assertEquals(i == 0, UmengReport.isForeground(activity));
			// Clears output so only the two launch calls below are counted.
			printed.reset();
			UmengReport.launch(activity);
			UmengReport.launch(activity);
			// Length 2 means " start" was printed once, as in "x start\n" splitting into two
			// parts; a repeat report gives 3.
			assertEquals(2, printed.toString().split(" start").length);
			assertEquals(i == 0, UmengReport.hasReportOnresume);
			assertEquals(i == 1, UmengReport.hasReportOnpause);
		}
		System.setOut(out);
		// The background pass should have ended the session.
		await(session, "session_end_time");
	}
}
