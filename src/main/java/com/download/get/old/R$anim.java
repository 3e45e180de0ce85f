package com.download.get.old;

public final class R$anim {
    /**
     * Android resource ids pack the package into the top byte, the type into the next byte and the
     * entry index into the low 16 bits. Here 2130968576 = 0x7F040000: package 0x7F, type 0x04,
     * entry 0. It is the first and only anim entry.
     */
    public static final int contex = 2130968576;
}
