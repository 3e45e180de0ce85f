package com.download.get.old;

public final class R$integer {
    /**
     * Integer ids use type byte 0x09. 2131296256 = 0x7F090000, entry 0. This is an id that points
     * to the integer, not the integer itself, so the actual value must be read from the resources
     * at runtime.
     */
    public static final int edit_maxline = 2131296256;
}
