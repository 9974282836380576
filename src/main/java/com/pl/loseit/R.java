package com.pl.loseit;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int light_holo_bright=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int demo_screen=0x7f020000;
        public static final int i_m_done=0x7f020001;
        public static final int i_m_done_hover=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int reset_timer=0x7f020004;
        public static final int reset_timer_hover=0x7f020005;
        public static final int splash=0x7f020006;
        public static final int start_1st_btn=0x7f020007;
        public static final int start_button=0x7f020008;
        public static final int start_button_hover=0x7f020009;
        public static final int start_challenge=0x7f02000a;
        public static final int start_timer=0x7f02000b;
    }
    public static final class id {
        public static final int action_settings=0x7f09000d;
        public static final int btnPause=0x7f090005;
        public static final int btnStart=0x7f090006;
        public static final int challenge_description=0x7f090003;
        public static final int challenge_no=0x7f090002;
        public static final int challenge_time=0x7f090007;
        public static final int challenge_title=0x7f09000a;
        public static final int chronometer=0x7f090008;
        public static final int dateTextView=0x7f090000;
        public static final int doneBtn=0x7f090009;
        public static final int quick_Timer=0x7f090004;
        public static final int startButton=0x7f09000c;
        public static final int today=0x7f090001;
        public static final int txtViewWeb=0x7f09000b;
    }
    public static final class layout {
        public static final int activity_2ndtype=0x7f030000;
        public static final int activity_accept_challenge=0x7f030001;
        public static final int activity_demo=0x7f030002;
        public static final int activity_splash=0x7f030003;
        public static final int activity_startchallenge=0x7f030004;
    }
    public static final class menu {
        public static final int splash=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int key_today=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
