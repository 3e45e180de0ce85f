package com.download.get.old;

/**
 * Resource ID of the widget XML file.
 */
public final class R$xml {
    public static final int widget = 2131034112;
}
