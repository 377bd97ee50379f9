package com.google.android.gms.plus;

/**
 * Resource identifiers.
 */
public final class R {
    /**
     * Available resources under drawable/ directory.
     */
    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 0x7f0200c3;
        public static final int ic_plusone_small_off_client = 0x7f0200c4;
        public static final int ic_plusone_standard_off_client = 0x7f0200c5;
        public static final int ic_plusone_tall_off_client = 0x7f0200c6;
    }
}
