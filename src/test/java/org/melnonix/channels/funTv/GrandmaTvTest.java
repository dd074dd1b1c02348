package org.melnonix.channels.funTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.time.Duration;

import nest.org.funtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melnonix.cbu.rotaryKnob.DialView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Grandma TV (TvGuiController) with its dial. */
@RunWith(RobolectricTestRunner.class)
public class GrandmaTvTest {
	private TvGuiController act;
	private Context ctx;

	@Before
	public void reset() throws Exception {
		Field f = DbAdapter.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ctx = RuntimeEnvironment.getApplication();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void explore() {
		Robolectric.buildActivity(FunTVmainActivity.class).setup();
		Dialog eula = ShadowDialog.getLatestDialog();
		System.out.println("eula " + eula);
		eula.findViewById(R.id.accept_eula_button).performClick();
		idle(100);
		Intent next = shadowOf(FunTVmainActivity.mainActivity).getNextStartedActivity();
		System.out.println("next " + next);
		act = Robolectric.buildActivity(TvGuiController.class, next).setup().get();
		VideoView v = (VideoView) act.findViewById(R.id.videoView1);
		DialView dial = (DialView) act.findViewById(R.id.dial);
		System.out.println("dial size " + dial.getWidth() + "x" + dial.getHeight() + " pos " + dial.getDial().getPosition() + " start " + DialView.startAngle);
		for (int i = 0; i < 3; i++) {
			idle(1000);
			android.view.ViewGroup logo = (android.view.ViewGroup) act.findViewById(R.id.logorelativeLayout);
			String fc = "";
			for (int k = 0; k < logo.getChildCount(); k++) { View c = logo.getChildAt(k); fc += c.getClass().getSimpleName() + c.getWidth() + "x" + c.getHeight(); if (c instanceof SplashAnimationView) { try { Field ff = SplashAnimationView.class.getDeclaredField("frameCounter"); ff.setAccessible(true); fc += " frames " + ff.get(c); } catch (Exception e) { fc += e; } } }
			System.out.println(fc);
			System.out.println(i + " logo " + act.findViewById(R.id.logorelativeLayout).getVisibility() + " tb " + act.findViewById(R.id.tuning_bar_rl).getVisibility() + " path " + shadowOf(v).getVideoPath());
		}
	}
}
