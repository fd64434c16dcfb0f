/*
 * Dialog button handler whose click does nothing beyond the dialog's own dismissal, so the pending
 * track choice is not applied.
 */
package com.norledor.musicboxforsleep;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener{
    final PlaylistClickListener owner;
    
    CancelClickListener(PlaylistClickListener owner){
        this.owner = owner;
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public final void onClick(DialogInterface dialog, int which){
        //nothing to do
    }
}
