package com.evdelix.qihoo;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f080000;
        public static final int qihoo_game_sdk_authenticator = 0x7f080001;
        public static final int qihoo_game_sdk_sync_adapter = 0x7f080002;
    }

    public static final class style {
        private style() {
        }

        public static final int biguo_dialog_pay_quit_btn = 0x7f070001;
        public static final int biguo_edit_text = 0x7f070002;
        public static final int evdelix_channel_dialog_play_quit_btn = 0x7f070003;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f060000;
        public static final int evdelix_channel_dialog_play_quit_btn_close = 0x7f060001;
        public static final int evdelix_channel_dialog_play_quit_btn_continue = 0x7f060002;
        public static final int evdelix_channel_dialog_play_quit_detail = 0x7f060003;
    }

    public static final class layout {
        private layout() {
        }

        public static final int biguo_dialog_pay_realname = 0x7f040001;
        public static final int evdelix_activity_prevent = 0x7f040002;
        public static final int evdelix_channel_dialog_play = 0x7f040003;
        public static final int darkhorse_activity_addication = 0x7f040004;
        public static final int darkhorse_activity_prevent = 0x7f040005;
        public static final int push_sdk_big_img_headup_view = 0x7f040006;
        public static final int push_sdk_big_img_view = 0x7f040007;
        public static final int push_sdk_icon_text_headup_view = 0x7f040008;
        public static final int push_sdk_icon_text_view = 0x7f040009;
    }

    public static final class id {
        private id() {
        }

        public static final int FrameLayout1 = 0x7f030000;
        public static final int evdelix_btn_pay_cancel = 0x7f030006;
        public static final int evdelix_btn_pay_continue = 0x7f030007;
        public static final int evdelix_btn_play_cancel = 0x7f030008;
        public static final int evdelix_btn_play_continue = 0x7f030009;
        public static final int darkhorse_img_close = 0x7f03000a;
        public static final int darkhorse_tv_prevent_content = 0x7f03000b;
        public static final int darkhorse_tv_prevent_sure = 0x7f03000c;
        public static final int darkhorse_tv_prevent_time = 0x7f03000d;
        public static final int darkhorse_web_addication = 0x7f03000e;
        public static final int headup2 = 0x7f03000f;
        public static final int headup_line = 0x7f030010;
        public static final int ll_prevent_root = 0x7f030011;
        public static final int puchBigImg = 0x7f030012;
        public static final int puchIconImg = 0x7f030013;
        public static final int pushContentTV = 0x7f030014;
        public static final int pushTitleTV = 0x7f030015;
        public static final int pushTsTv = 0x7f030016;
        public static final int rl_prevent_root = 0x7f030017;
        public static final int titleLayout = 0x7f030018;
        public static final int welfare_itemLayout = 0x7f030019;
        public static final int welfare_linearLayout = 0x7f03001a;
        public static final int welfareframelayout_root = 0x7f03001b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int evdelix_prevent_addication_bg = 0x7f020000;
        public static final int evdelix_real_name_close = 0x7f020001;
        public static final int darkhorse_real_name_close = 0x7f020002;
        public static final int qihoo360_a_bg = 0x7f020005;
        public static final int qihoo360_a_orange_icon = 0x7f020006;
        public static final int qihoo360_a_upglide = 0x7f020007;
    }
}
