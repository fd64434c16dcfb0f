/*
 * Seek bar listener that turns the slider position into playback volume, pushes it to the bound
 * player service and saves it under the mainvolume key, which Preferences.getVolume reads back.
 */
package com.norledor.musicboxforsleep;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener{
    final MainActivity activity;
    
    VolumeSeekListener(MainActivity activity){
        this.activity = activity;
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Scales progress to a gain for both channels, e.g. progress 35 gives 0.35.
        float vol = progress / 100f;
        this.activity.playerService.setVolume(vol);
        
        SharedPreferences pref = this.activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("mainvolume");
        editor.putFloat("mainvolume", vol);
        // commit writes synchronously on every move, so the saved value keeps up with the slider.
        editor.commit();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar){
        //nothing to do
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar){
        //nothing to do
    }
}
