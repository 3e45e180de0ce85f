package com.download.get.old;

/**
 * Tag attached to a view; checked starts true.
 */
public final class ViewTag {
    int type;
    boolean checked;

    public ViewTag(int type) {
        this.type = type;
        this.checked = true;
    }
}
