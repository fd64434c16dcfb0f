/*
 * Records the row tapped in the playlist dialog as activity.pendingTrack; the tap alone neither
 * switches tracks nor saves anything.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class PlaylistOptionListener implements DialogInterface.OnClickListener {
	final PlaylistClickListener owner;
	PlaylistOptionListener(PlaylistClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.pendingTrack = which;
	}
}
