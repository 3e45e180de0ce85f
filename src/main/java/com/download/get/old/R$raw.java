package com.download.get.old;

/**
 * Resource IDs for raw files. They are generated, so reference them by name rather than by number.
 */
public final class R$raw {
    public static final int add = 2131099648;
    public static final int done = 2131099649;
    public static final int error = 2131099650;
}
