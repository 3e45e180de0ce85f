package com.download.get.old;

public final class R {
}
