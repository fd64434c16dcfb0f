// Stand-in for the offers SDK's points manager, which no registry serves: the balance is kept on
// the device in a preferences file of its own and starts at 0; only awardPoints adds to it.
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public final class YoumiPointsManager {

	private static SharedPreferences balance(Context context) {
		return context.getSharedPreferences("youmi_points", Context.MODE_PRIVATE);
	}

	public static int queryPoints(Context context) {
		return balance(context).getInt("points", 0);
	}

	public static void awardPoints(Context context, int points) {
		balance(context).edit().putInt("points", queryPoints(context) + points).commit();
	}

	// Takes the points off only where the balance covers them.
	public static void spendPoints(Context context, int points) {
		int lPoints = queryPoints(context);
		if (lPoints >= points) {
			balance(context).edit().putInt("points", lPoints - points).commit();
		}
	}
}
