/*
 * Dialog button handler for confirming a track choice: on click it passes the activity's pending
 * track to MainActivity.selectTrack, reaching the activity through the owning playlist listener.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener{
    final PlaylistClickListener owner;
    
    ConfirmClickListener(PlaylistClickListener owner){
        this.owner = owner;
    }
    //------------------------------------------------------------------------------------------
    @Override
    public final void onClick(DialogInterface dialog, int which){
        MainActivity.selectTrack(owner.activity, owner.activity.pendingTrack);
    }
}
