/*
 * Drives the app's launch under Robolectric and prints what appears. The launcher activity is
 * resolved for the app's own package and started through start(), Accept is clicked if a EULA
 * dialog shows, and the activity that one launched is started next. Frames are then drawn, the
 * looper is advanced and a background fetch is awaited before the channel, video source, any
 * fetched file and the music volume are read. videoView() finds the player by walking the view
 * tree.
 */
package org.melnonix.channels.funTv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import nest.org.funtv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app in its host: Robolectric stands in for the phone. Like the phone's launcher it resolves the
 * MAIN / LAUNCHER intent and starts that activity, then prints what the app shows: the EULA, and after Accept is
 * pressed the TV screen that opens with the channel it tunes and the stream its video view was handed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// The resolved intent names only a package; setting the class makes getComponent()
		// non-null, which start() needs to load the activity class.
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity first = start(main);

		Dialog eula = ShadowDialog.getLatestDialog();
		if (eula != null && eula.isShowing()) {
			String text = ((TextView) eula.findViewById(R.id.eula_tv)).getText().toString();
			// Prints the text up to its first blank line; text without "\n\n" makes indexOf return
			// -1, and substring then throws.
			System.out.println("EULA:\n" + text.substring(0, text.indexOf("\n\n")) + " […]");
			System.out.println("[Accept]");
			eula.findViewById(R.id.accept_eula_button).performClick();
			idle();
		}
		// Whether or not the EULA was shown, the intent the first activity started is the TV
		// screen; reading it consumes it.
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity tv = start(next);
		// Robolectric draws nothing by itself: draw frames as the phone's display would, so the splash runs to its end.
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 600 frames of 40 ms each advance the clock 24 s.
		for (int frame = 0; frame < 600; frame++) {
			tv.getWindow().getDecorView().draw(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
		idle();
		// Grandma TV fetches an http stream on a thread of its own before it plays it: wait for that (5 s at most).
		for (int i = 0; i < 100 && tv instanceof TvGuiController && URLUtil.isNetworkUrl(((TvGuiController) tv).requestedUrl); i++) {
			Thread.sleep(50);
			idle();
		}
		System.out.println("TV screen: " + TvConstants.currentTv + " (" + tv.getClass().getSimpleName() + ")");
		System.out.println("Channel: " + FunTVmainActivity.preferenceStore.getLastViewedChannel(TvConstants.currentTv));
		VideoView video = videoView(tv.getWindow().getDecorView());
		String path = shadowOf(video).getVideoPath();
		System.out.println("Stream: " + (path != null ? path : shadowOf(video).getVideoURIString()));
		// String.valueOf turns a null path into the name "null" instead of an exception, so only
		// an existing file is read.
		File downloaded = new File(String.valueOf(path));
		if (downloaded.isFile()) {
			// Grandma TV plays what it downloaded from the channel's URL.
			System.out.println(downloaded.length() + " bytes fetched:\n" + new String(Files.readAllBytes(downloaded.toPath())));
		}
		AudioManager audio = (AudioManager) tv.getSystemService(Activity.AUDIO_SERVICE);
		System.out.println("Volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Depth-first search in child order; returns the first VideoView found, or null when the tree
	 * holds none.
	 */
	private static VideoView videoView(View view) {
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			VideoView found = videoView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void idle() {
		// Advances the main looper's clock 5 s, running every task due in that span, delayed ones
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}
}
