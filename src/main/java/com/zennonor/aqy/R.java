package com.zennonor.aqy;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_in = 2130771980;
        public static int fade_out = 2130771981;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2130968606;
        public static int white = 2130968669;

        private color() {
        }
    }

    public static final class drawable {
        public static int aimi_splash_img = 2131099732;
        public static int shape_1160ba_21dp = 2131099999;
        public static int shape_fe9227_21dp = 2131100000;
        public static int shape_fff_12dp = 2131100001;

        private drawable() {
        }
    }

    public static final class id {
        public static int aimi_splash_img = 2131165213;
        public static int aimi_splash_layout = 2131165214;
        public static int bg_image = 2131165222;
        public static int btn_cancel = 2131165236;
        public static int btn_sure = 2131165328;
        public static int content = 2131165359;
        public static int iv_back = 2131165482;
        public static int ll_agentWeb = 2131165558;
        public static int ll_out = 2131165581;
        public static int mWebview = 2131165593;
        public static int rl_bg_image = 2131165707;
        public static int rl_title = 2131165733;
        public static int tv_content = 2131165835;
        public static int tv_title = 2131165933;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131296284;
        public static int activity_splash = 2131296285;
        public static int activity_web = 2131296286;
        public static int aimi_splash = 2131296287;
        public static int pop_private = 2131296432;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int back_icon = 2131361792;
        public static int ic_launcher = 2131361793;
        public static int login_bg_icon = 2131361794;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131427367;

        private string() {
        }
    }

    public static final class style {
        public static int Anim_fade = 2131492866;
        public static int AppTheme = 2131492870;
        public static int fade = 2131493217;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131623936;
        public static int data_extraction_rules = 2131623937;
        public static int network_security_config = 2131623938;

        private xml() {
        }
    }
}
