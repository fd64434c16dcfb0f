/*
 * Track record holding its display name, background and audio resource ids, and the playlist it
 * belongs to.
 */
package com.norledor.musicboxforsleep.util;

public final class MusicEntry{
    public String name;
    public int backgroundId;
    public int resourceId;
    final PlaylistHolder playlist;
    
    public MusicEntry(PlaylistHolder playlist){
        this.playlist = playlist;
    }
}
