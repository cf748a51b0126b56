// Stand-in for the ad SDK's banner view: it inflates from a layout and takes the calls the app
// makes, but with no ad service it loads and shows no ad and calls no listener.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void stopLoading() {
	}
}
