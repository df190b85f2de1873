package com.melveren.duohe.egame;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int opening_sound=0x7f020001;
        public static final int splash=0x7f020002;
        public static final int splash1=0x7f020003;
    }
    public static final class id {
        public static final int imageView1=0x7f050000;
    }
    public static final class layout {
        public static final int splashlayout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int exit_game=0x7f040001;
        public static final int exit_ok=0x7f040002;
        public static final int exit_cancel=0x7f040003;
    }
}
