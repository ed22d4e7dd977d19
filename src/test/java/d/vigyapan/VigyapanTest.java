package d.vigyapan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Each of the app's jobs, from its start, with the classifieds coming from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VigyapanTest {

	private static Process stub;

	@BeforeClass
	public static void startStub() throws Exception {
		// 102 lacks its description, so the property list stops before it; there is no automobile.
		Path data = Files.createTempFile("classifieds", ".tsv");
		data.toFile().deleteOnExit();
		Files.write(data, List.of(
				"property\t101\tFlat, Andheri\t2026-12-01\t2 BHK",
				"property\t102\tShop, Dadar\t2026-12-02",
				"property\t103\tPlot, Lonavala\t2026-12-03\tClear title",
				"jobs\t201\tAccountant\t2026-12-04\tB.Com, Tally",
				"jobs\t202\tDelivery rider\t2026-12-05\tOwn two-wheeler"));
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/ClassifiedsServer.java", String.valueOf(port), data.toString()).inheritIO().start();
		for (long deadline = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class, new Intent("android.intent.action.MAINACTIVITY"))
				.setup().get();
	}

	/** Lets the fetches run and their rows reach the list, until it holds count rows. */
	private static ListAdapter awaitRows(MainActivity main, int count) throws InterruptedException {
		for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; ) {
			ShadowLooper.idleMainLooper();
			if (main.list.getAdapter() != null && main.list.getAdapter().getCount() == count) {
				break;
			}
			Thread.sleep(50);
		}
		return main.list.getAdapter();
	}

	/** Selects as a user does: Robolectric's setSelection(int) would also call the listener itself. */
	private static void choose(Spinner spinner, int position) {
		spinner.setSelection(position, false);
		ShadowLooper.idleMainLooper();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsSplashThenMainActivity() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("d.vigyapan");
		assertEquals(Wel.class.getName(), launch.getComponent().getClassName());
		ActivityController<Wel> wel = Robolectric.buildActivity(Wel.class, launch).setup();
		assertEquals(null, shadowOf(wel.get()).getNextStartedActivity());
		Intent next = null;
		for (long deadline = System.currentTimeMillis() + 10000; next == null
				&& System.currentTimeMillis() < deadline; next = shadowOf(wel.get()).getNextStartedActivity()) {
			Thread.sleep(100);
		}
		assertEquals(MainActivity.class.getName(), pm.resolveActivity(next, 0).activityInfo.name);
		wel.pause();
		assertTrue(wel.get().isFinishing());
	}

	@Test
	public void sixNewspapersAndTOIMumbaiFillsSixCategories() {
		MainActivity main = main();
		assertEquals(6, main.sp1.getCount());
		assertEquals("TOI - Delhi ", main.sp1.getItemAtPosition(5));
		SpinnerAdapter dainikBhaskar = main.sp2.getAdapter();
		choose(main.sp1, 1);
		assertNotSame(dainikBhaskar, main.sp2.getAdapter());
		assertEquals(6, main.sp2.getCount());
		assertEquals("OFFERS", main.sp2.getItemAtPosition(5));
		assertEquals("PROPERTY", ((TextView) main.sp2.getAdapter().getDropDownView(0, null, main.sp2)).getText());
	}

	@Test
	public void dainikBhaskarJobsListsEveryJobWhileTheDialogShows() throws Exception {
		MainActivity main = main();
		// Dainik Bhaskar and PROPERTY are chosen at start; 102 lacks a key, so only 101 is listed.
		ListAdapter property = awaitRows(main, 1);
		assertEquals(1, property.getCount());
		assertEquals("101", text(property.getView(0, null, main.list), R.id.pid));
		choose(main.sp2, 1);
		ListAdapter jobs = awaitRows(main, 2);
		String[][] expected = { { "201", "Accountant", "2026-12-04", "B.Com, Tally" },
				{ "202", "Delivery rider", "2026-12-05", "Own two-wheeler" } };
		for (int i = 0; i < expected.length; i++) {
			View row = jobs.getView(i, null, main.list);
			assertArrayEquals(expected[i], new String[] { text(row, R.id.pid), text(row, R.id.name),
					text(row, R.id.date), text(row, R.id.description) });
		}
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading Classifieds. Please wait...", shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void replyWithoutSuccessLeavesTheListEmpty() throws Exception {
		MainActivity main = main();
		assertEquals(1, awaitRows(main, 1).getCount());
		choose(main.sp2, 2);
		assertEquals(0, awaitRows(main, 0).getCount());
	}

	@Test
	public void unavailablePairShowsToastAndKeepsTheList() throws Exception {
		MainActivity main = main();
		ListAdapter property = awaitRows(main, 1);
		assertEquals(1, property.getCount());
		choose(main.sp2, 3);
		assertEquals("Data Not Available", ShadowToast.getTextOfLatestToast());
		assertSame(property, main.list.getAdapter());
	}

	@Test
	public void failedRequestGivesAnEmptyObject() {
		assertEquals(0, new JSONParser().makeHttpRequest("http://www.classifieds.example/test4/", "GET",
				new ArrayList<>()).length());
	}

	@Test
	public void menuHelpOpensHelp() {
		MainActivity main = main();
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		MenuItem help = menu.findItem(R.id.item1);
		assertEquals("Help", help.getTitle().toString());
		main.onOptionsItemSelected(help);
		assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendHandsTheTypedEmailToAChooser() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		((EditText) help.findViewById(R.id.editTextTo)).setText("ads@example.com");
		((EditText) help.findViewById(R.id.editTextSubject)).setText("Listing");
		((EditText) help.findViewById(R.id.editTextMessage)).setText("Please list my flat.");
		help.findViewById(R.id.buttonSend).performClick();
		Intent chooser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] { "ads@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Listing", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Please list my flat.", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
