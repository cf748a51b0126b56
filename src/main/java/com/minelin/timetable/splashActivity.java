package com.minelin.timetable;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class splashActivity extends mainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // only
																			// portret

		startAnimating();
	}

	/**
	 * The listener is attached after the animation has started, so onAnimationEnd relies on the
	 * end callback arriving later.
	 */
	private void startAnimating() {
		final LinearLayout lay1 = findViewById(R.id.linearlay1);
		Animation fade1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		lay1.startAnimation(fade1);
		fade1.setAnimationListener(new Animation.AnimationListener() {

			// Opens the scheduler and finishes, so back does not return to the splash.
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(splashActivity.this,
						schedulerActivity.class));
				finish();
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
			}

		});

	}

	/**
	 * Clears the animation when paused, dropping its listener first, since clearing a running
	 * animation fires its end. onResume restarts it from the beginning, so the scheduler opens only
	 * after a full fade while the splash is visible.
	 */
	protected void onPause() {
		super.onPause();
		LinearLayout lay1 = findViewById(R.id.linearlay1);
		if (lay1.getAnimation() != null) {
			lay1.getAnimation().setAnimationListener(null);
		}
		lay1.clearAnimation();
	}

	protected void onResume() {
		super.onResume();
		startAnimating();
	}

}
