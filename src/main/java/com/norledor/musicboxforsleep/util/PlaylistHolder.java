package com.norledor.musicboxforsleep.util;

import java.util.ArrayList;

public final class PlaylistHolder{
    /**
     * Raw list, so the declaration does not fix the element type.
     */
    public ArrayList items;
}
