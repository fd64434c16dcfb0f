/*
 * Static helpers over the private preferences file: they read the saved volume (default 0.5),
 * store and read the selected music id (default 0), and read the time-limit index (default 2) that
 * MediaPlayerService maps to a countdown length.
 */
package com.norledor.musicboxforsleep.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences{
    
    public static float getVolume(Context context){
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return pref.getFloat("mainvolume", 0.5f);
    }
    
    public static void setMusicId(Context context, int musicId){
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously and returns a success flag, which this method does not
        // check.
        editor.remove("musicid");
        editor.putInt("musicid", musicId);
        editor.commit();
    }
    
    public static int getMusicId(Context context){
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return pref.getInt("musicid", 0);
    }
    
    public static int getTimeLimit(Context context){
        SharedPreferences pref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return pref.getInt("timelimit", 2);
    }
}
