package app.sms.security;

public final class R {

    public static final class anim {
        public static final int inleft = 2130968576;
        public static final int inright = 2130968577;
        public static final int outleft = 2130968578;
        public static final int outright = 2130968579;
        public static final int splash_anim = 2130968580;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int bg = 2131165184;
        public static final int button_gray = 2131165188;
        public static final int gr_dwn = 2131165186;
        public static final int gr_up = 2131165185;
        public static final int text_color = 2131165189;
        public static final int text_color_white = 2131165190;
        public static final int text_shadow = 2131165191;
        public static final int transparent = 2131165187;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int cancel_button = 2130837504;
        public static final int cancel_button_hover = 2130837505;
        public static final int cancel_button_hover1 = 2130837506;
        public static final int chage_pass_hover = 2130837507;
        public static final int change_password_button = 2130837508;
        public static final int close = 2130837509;
        public static final int dialog_cancel_button = 2130837510;
        public static final int dialog_ok_button = 2130837511;
        public static final int dialogue_box = 2130837512;
        public static final int done_button = 2130837513;
        public static final int done_button_hover = 2130837514;
        public static final int ex_no = 2130837515;
        public static final int ex_rate_us = 2130837516;
        public static final int ex_yes = 2130837517;
        public static final int forget_password_button = 2130837518;
        public static final int forget_password_button_hover = 2130837519;
        public static final int header = 2130837520;
        public static final int help_button = 2130837521;
        public static final int help_button_hover = 2130837522;
        public static final int ic_launcher = 2130837523;
        public static final int icon144 = 2130837524;
        public static final int lock_button1 = 2130837525;
        public static final int login_button = 2130837526;
        public static final int login_button_hover = 2130837527;
        public static final int ok_button_hover = 2130837528;
        public static final int privacy = 2130837529;
        public static final int privacy_button = 2130837530;
        public static final int privacy_hover = 2130837531;
        public static final int share_button = 2130837532;
        public static final int share_button_hover = 2130837533;
        public static final int splash = 2130837534;
        public static final int togglebtn = 2130837535;
        public static final int unlock_button1 = 2130837536;
    }

    public static final class id {
        public static final int Button_change_pswd_update = 2131296306;
        public static final int EditText01 = 2131296333;
        public static final int EditText02 = 2131296330;
        public static final int EditText03 = 2131296327;
        public static final int EditText04 = 2131296324;
        public static final int EditText_change_pswd_confirm_new_pswd = 2131296303;
        public static final int EditText_change_pswd_new_pswd = 2131296299;
        public static final int EditText_change_pswd_old_pswd = 2131296298;
        public static final int LinearLayout01 = 2131296331;
        public static final int LinearLayout02 = 2131296328;
        public static final int LinearLayout03 = 2131296325;
        public static final int LinearLayout04 = 2131296322;
        public static final int LinearLayout77 = 2131296267;
        public static final int LinearLayout777 = 2131296308;
        public static final int LinearLayout_app = 2131296266;
        public static final int LinearLayout_bottom = 2131296262;
        public static final int LinearLayout_lower = 2131296263;
        public static final int LinearLayout_top = 2131296257;
        public static final int LinearLayout_upper = 2131296258;
        public static final int RelativeLayout02 = 2131296256;
        public static final int adViewContainer = 2131296264;
        public static final int body = 2131296282;
        public static final int btn_change_pass = 2131296271;
        public static final int btn_help = 2131296272;
        public static final int btn_neg = 2131296281;
        public static final int btn_pos = 2131296279;
        public static final int btn_share = 2131296275;
        public static final int button1 = 2131296314;
        public static final int button2 = 2131296315;
        public static final int button3 = 2131296316;
        public static final int button_lock = 2131296270;
        public static final int button_negative = 2131296287;
        public static final int button_positive = 2131296286;
        public static final int change_pass_title = 2131296293;
        public static final int closebutton = 2131296339;
        public static final int cnf_pass = 2131296305;
        public static final int dialog_body_text = 2131296277;
        public static final int dialog_pwd = 2131296317;
        public static final int dialog_title = 2131296276;
        public static final int editText1 = 2131296313;
        public static final int exit = 2131296283;
        public static final int exit_cancel = 2131296285;
        public static final int helpcontent = 2131296291;
        public static final int helptitle = 2131296289;
        public static final int homeBtn = 2131296300;
        public static final int home_title = 2131296268;
        public static final int imageView1 = 2131296288;
        public static final int interstital_framelayout = 2131296337;
        public static final int interstital_webView_internal = 2131296261;
        public static final int layout77 = 2131296292;
        public static final int layout_negbutton = 2131296280;
        public static final int layout_posbutton = 2131296278;
        public static final int linearLayout1 = 2131296269;
        public static final int linearLayout11 = 2131296309;
        public static final int linearLayout2 = 2131296304;
        public static final int linearLayout3 = 2131296295;
        public static final int linearLayout4 = 2131296296;
        public static final int linearLayout5 = 2131296301;
        public static final int linearlayoutsplash = 2131296336;
        public static final int login_text = 2131296311;
        public static final int login_text2 = 2131296312;
        public static final int login_title = 2131296310;
        public static final int newpasstext = 2131296302;
        public static final int oldpass_text = 2131296297;
        public static final int privacy = 2131296273;
        public static final int privacy_scroll = 2131296318;
        public static final int privacyaccept = 2131296320;
        public static final int privacyweb = 2131296319;
        public static final int rateus = 2131296284;
        public static final int reg_pwd = 2131296332;
        public static final int reg_text_cnf_email = 2131296326;
        public static final int reg_text_cnf_pwd = 2131296334;
        public static final int reg_text_email = 2131296323;
        public static final int reg_text_phnum = 2131296329;
        public static final int reg_title = 2131296321;
        public static final int relativeLayout1 = 2131296294;
        public static final int scrollView1 = 2131296290;
        public static final int textView1 = 2131296274;
        public static final int textView11 = 2131296335;
        public static final int titleBar2 = 2131296307;
        public static final int webView_internal = 2131296260;
        public static final int webView_intertital = 2131296338;
        public static final int webView_lower = 2131296265;
        public static final int webView_upper = 2131296259;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int dialog_interface = 2130903041;
        public static final int exitdialog = 2130903042;
        public static final int footer = 2130903043;
        public static final int header = 2130903044;
        public static final int help = 2130903045;
        public static final int layout_change_password = 2130903046;
        public static final int login = 2130903047;
        public static final int password = 2130903048;
        public static final int password_dialog = 2130903049;
        public static final int password_page = 2130903050;
        public static final int privacy_dialog = 2130903051;
        public static final int privacypolicy = 2130903052;
        public static final int registration = 2130903053;
        public static final int splashlayout = 2130903054;
        public static final int usagepermission = 2130903055;
        public static final int vertical_layout = 2130903056;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int DialogAnimation = 2131230722;
        public static final int customDialog = 2131230723;
    }
}
