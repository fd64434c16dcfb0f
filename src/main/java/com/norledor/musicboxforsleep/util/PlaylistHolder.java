package com.norledor.musicboxforsleep.util;

import java.util.ArrayList;

public final class PlaylistHolder{
    /**
     * The tracks, in playlist order.
     */
    public ArrayList<MusicEntry> items;
}
