// Stand-in for the offers SDK's offers wall, an ad service that is not rebuilt: opening it earns
// nothing and only writes one log line.
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public final class YoumiOffersManager {
	static final String TAG = "YoumiOffersManager";

	// The app's id and secret are only needed by the real offers wall.
	public static void init(Context context, String appId, String appSecret) {
	}

	public static void showOffers(Context context, int type) {
		Log.i(TAG, "showOffers " + type);
	}
}
