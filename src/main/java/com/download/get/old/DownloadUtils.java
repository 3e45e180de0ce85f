package com.download.get.old;

/** The name under which the screens call AppUtils. */
public final class DownloadUtils extends AppUtils {
}
