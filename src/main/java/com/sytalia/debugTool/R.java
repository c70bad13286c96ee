package com.sytalia.debugTool;

public final class R {
    public static final class drawable {
        public static final int adp_debug_change_host_item = 2130837513;
        public static final int adp_debug_close_debug = 2130837514;
        public static final int adp_debug_close_debug_bg = 2130837515;
        public static final int adp_debug_close_debug_bk = 2130837516;
        public static final int adp_debug_close_item = 2130837517;
        public static final int adp_debug_item_line = 2130837518;
        public static final int adp_debug_monitor_switch = 2130837519;
        public static final int adp_debug_monitor_switch_bk = 2130837520;
        public static final int adp_debug_monitor_switch_item = 2130837521;
        public static final int adp_debug_refresh = 2130837522;
        public static final int adp_debug_refresh_press = 2130837523;
        public static final int adp_debug_setting = 2130837524;
        public static final int adp_debug_switch = 2130837525;
        public static final int adp_debug_switch_bk = 2130837526;
        public static final int adp_debug_switch_edit_bf = 2130837527;
        public static final int adp_debug_switch_edit_bf_s = 2130837528;
        public static final int adp_debug_switch_edit_bg = 2130837529;
        public static final int adp_debug_switch_edit_bt_bg = 2130837530;
        public static final int adp_debug_switch_edit_quit = 2130837531;
    }

    public static final class id {
        public static final int close_debug = 2131099719;
        public static final int debug_bt = 2131099732;
        public static final int debug_close_item = 2131100232;
        public static final int debug_cpu = 2131099725;
        public static final int debug_fps = 2131099723;
        public static final int debug_gc = 2131099726;
        public static final int debug_mem = 2131099724;
        public static final int debug_rcv = 2131099731;
        public static final int debug_refresh = 2131099721;
        public static final int debug_sm = 2131099727;
        public static final int debug_snd = 2131099730;
        public static final int debug_switch = 2131099720;
        public static final int debug_switch_setting = 2131099717;
        public static final int debug_text = 2131099722;
        public static final int debug_title = 2131099718;
        public static final int debug_total = 2131099729;
        public static final int debug_ts = 2131099728;
        public static final int monitor_view = 2131099716;
        public static final int select_host = 2131100230;
        public static final int select_host_button = 2131100231;
        public static final int select_host_item = 2131100228;
        public static final int select_host_text = 2131100229;
        public static final int switch_monitor = 2131100235;
        public static final int switch_monitor_button = 2131100236;
        public static final int switch_monitor_item = 2131100233;
        public static final int switch_monitor_text = 2131100234;
    }

    public static final class layout {
        public static final int adp_debug_activity_main = 2130903056;
        public static final int adp_debug_config_activity = 2130903057;
        public static final int adp_debug_monitor_view = 2130903058;
    }

    public static final class string {
        public static final int debug_app_name = 2131230726;
        public static final int debug_close = 2131230728;
        public static final int debug_dialog_cancel = 2131230732;
        public static final int debug_dialog_ok = 2131230731;
        public static final int debug_item_close = 2131230734;
        public static final int debug_item_open = 2131230733;
        public static final int debug_opened = 2131230727;
        public static final int debug_prompt = 2131230729;
        public static final int debug_prompt_close_debug = 2131230730;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492869;
        public static final int AppTheme = 2131492870;
    }
}
