package com.adobe.air;

public final class R
{
    public R() { }

    public static final class anim
    {
        public anim() {}

        public static final int in_alpha = 0x7f040000;

        public static final int in_from_left = 0x7f040001;

        public static final int in_from_right = 0x7f040002;

        public static final int in_from_top = 0x7f040003;

        public static final int list_anim = 0x7f040004;

        public static final int list_anim_layout = 0x7f040005;

        public static final int out_alpha = 0x7f040006;

        public static final int out_to_left = 0x7f040007;

        public static final int out_to_right = 0x7f040008;

        public static final int out_to_top = 0x7f040009;
    }

    public static final class attr
    {
        public attr() {}

        public static final int adSize = 0x7f01000e;

        public static final int adUnitId = 0x7f01000f;

        public static final int behindOffset = 0x7f010003;

        public static final int behindScrollScale = 0x7f010005;

        public static final int behindWidth = 0x7f010004;

        public static final int cameraBearing = 0x7f010011;

        public static final int cameraTargetLat = 0x7f010012;

        public static final int cameraTargetLng = 0x7f010013;

        public static final int cameraTilt = 0x7f010014;

        public static final int cameraZoom = 0x7f010015;

        public static final int mapType = 0x7f010010;

        public static final int uiCompass = 0x7f010016;

        public static final int uiRotateGestures = 0x7f010017;

        public static final int uiScrollGestures = 0x7f010018;

        public static final int uiTiltGestures = 0x7f010019;

        public static final int uiZoomControls = 0x7f01001a;

        public static final int uiZoomGestures = 0x7f01001b;

        public static final int useViewLifecycle = 0x7f01001c;

        public static final int zOrderOnTop = 0x7f01001d;

        public static final int mode = 0x7f010000;

        public static final int viewAbove = 0x7f010001;

        public static final int viewBehind = 0x7f010002;

        public static final int shadowDrawable = 0x7f010008;

        public static final int shadowWidth = 0x7f010009;

        public static final int fadeEnabled = 0x7f01000a;

        public static final int fadeDegree = 0x7f01000b;

        public static final int selectorEnabled = 0x7f01000c;

        public static final int selectorDrawable = 0x7f01000d;

        public static final int touchModeAbove = 0x7f010006;

        public static final int touchModeBehind = 0x7f010007;
    }

    public static final class color
    {
        public color() {}

        public static final int actionbar_background = 0x7f080042;

        public static final int actionbar_background_endcolor = 0x7f080048;

        public static final int actionbar_background_startcolor = 0x7f080047;

        public static final int actionbar_subline_color = 0x7f080049;

        public static final int black = 0x7f08003d;

        public static final int button_with_subline_backgound_black = 0x7f080046;

        public static final int button_with_subline_background_grey = 0x7f080045;

        public static final int card_action = 0x7f080005;

        public static final int card_dismiss = 0x7f080004;

        public static final int card_shadow = 0x7f080002;

        public static final int card_shadow2 = 0x7f080003;

        public static final int card_white = 0x7f080001;

        public static final int comments_content = 0x7f080027;

        public static final int comments_name = 0x7f080025;

        public static final int comments_time = 0x7f080026;

        public static final int common_action_bar_splitter = 0x7f08005d;

        public static final int common_signin_btn_dark_text_default = 0x7f080054;

        public static final int common_signin_btn_dark_text_disabled = 0x7f080056;

        public static final int common_signin_btn_dark_text_focused = 0x7f080057;

        public static final int common_signin_btn_dark_text_pressed = 0x7f080055;

        public static final int common_signin_btn_default_background = 0x7f08005c;

        public static final int common_signin_btn_light_text_default = 0x7f080058;

        public static final int common_signin_btn_light_text_disabled = 0x7f08005a;

        public static final int common_signin_btn_light_text_focused = 0x7f08005b;

        public static final int common_signin_btn_light_text_pressed = 0x7f080059;

        public static final int common_signin_btn_text_dark = 0x7f08005e;

        public static final int common_signin_btn_text_light = 0x7f08005f;

        public static final int contact_item_text_color_grey = 0x7f08004e;

        public static final int download_button_disable_background = 0x7f080038;

        public static final int download_button_disable_textcolor = 0x7f08003b;

        public static final int download_button_enable_background = 0x7f080037;

        public static final int download_button_enable_textcolor = 0x7f08003a;

        public static final int download_button_pressed_background = 0x7f080039;

        public static final int download_control_background = 0x7f080034;

        public static final int download_layout_background = 0x7f08003c;

        public static final int feature_game_border = 0x7f080018;

        public static final int feature_game_rate = 0x7f08001b;

        public static final int feature_game_review = 0x7f08001a;

        public static final int feature_game_title = 0x7f080019;

        public static final int feature_game_white = 0x7f080017;

        public static final int game_detail_name = 0x7f080020;

        public static final int game_item_background_grey = 0x7f08004b;

        public static final int game_item_background_white = 0x7f08004a;

        public static final int game_item_game_title_grey = 0x7f08004c;

        public static final int gameinfo_banner_bg = 0x7f080023;

        public static final int gameinfo_bg = 0x7f080022;

        public static final int gameinfo_content = 0x7f080021;

        public static final int gameinfo_download = 0x7f08001c;

        public static final int gameinfo_download_bg = 0x7f08001e;

        public static final int gameinfo_download_lang = 0x7f08001d;

        public static final int gameinfo_name = 0x7f08001f;

        public static final int gray = 0x7f080053;

        public static final int listitem_background_blue = 0x7f080009;

        public static final int listitem_background_white = 0x7f080008;

        public static final int login_adobe = 0x7f08000c;

        public static final int login_adobeBg = 0x7f08000a;

        public static final int login_adobeTxtBg = 0x7f08000b;

        public static final int login_background = 0x7f080011;

        public static final int login_facebookBg = 0x7f080012;

        public static final int login_facebookTxtBg = 0x7f080013;

        public static final int login_first_allow = 0x7f08000d;

        public static final int login_first_deny = 0x7f08000f;

        public static final int login_second_allow = 0x7f08000e;

        public static final int login_second_deny = 0x7f080010;

        public static final int login_textcolor = 0x7f080014;

        public static final int login_textcolor_deny = 0x7f080015;

        public static final int menu_background = 0x7f080006;

        public static final int menu_selected_background = 0x7f080007;

        public static final int netstate_net_connected_green = 0x7f08004f;

        public static final int netstate_net_unconnected_yellow = 0x7f080050;

        public static final int opaque_blue = 0x7f080052;

        public static final int pressed_playpaneltheme = 0x7f080051;

        public static final int rate_control_background = 0x7f08002b;

        public static final int rate_control_border = 0x7f08002e;

        public static final int rate_control_rate10 = 0x7f08002f;

        public static final int rate_control_rate6 = 0x7f080033;

        public static final int rate_control_rate7 = 0x7f080032;

        public static final int rate_control_rate8 = 0x7f080031;

        public static final int rate_control_rate9 = 0x7f080030;

        public static final int rate_control_text = 0x7f08002c;

        public static final int rate_control_tv = 0x7f08002d;

        public static final int red = 0x7f080028;

        public static final int second_grey = 0x7f080000;

        public static final int setting_text = 0x7f080035;

        public static final int setting_text_deny = 0x7f080036;

        public static final int settings_top_text_color_grey = 0x7f08004d;

        public static final int subline_black = 0x7f080043;

        public static final int subline_grey = 0x7f080044;

        public static final int tab_selected = 0x7f08003e;

        public static final int tab_selected_light = 0x7f08003f;

        public static final int tab_text = 0x7f080024;

        public static final int tab_unselected = 0x7f080040;

        public static final int transparent = 0x7f080041;

        public static final int welcome_background = 0x7f080016;

        public static final int white = 0x7f08002a;

        public static final int yellow = 0x7f080029;
    }

    public static final class dimen
    {
        public dimen() {}

        public static final int activity_horizontal_margin = 0x7f090000;

        public static final int activity_vertical_margin = 0x7f090001;

        public static final int dp_home_feature_singlelayout_paddingBottom = 0x7f09000c;

        public static final int dp_home_feature_title_height = 0x7f090006;

        public static final int dp_home_iv_more_height = 0x7f09000d;

        public static final int dp_home_iv_more_marginTop = 0x7f09000e;

        public static final int dp_home_tranding_title_height = 0x7f090007;

        public static final int dp_screen_home_trendingName_width = 0x7f09000a;

        public static final int dp_screen_home_trendingimg_height = 0x7f090008;

        public static final int dp_screen_home_trendingimg_width = 0x7f090009;

        public static final int shadow_width = 0x7f090004;

        public static final int slidingmenu_offset = 0x7f090002;

        public static final int sp_screen_home_charge_textSize = 0x7f09000f;

        public static final int sp_screen_home_trendingName_txtsize = 0x7f09000b;

        public static final int text_padding = 0x7f090003;

        public static final int text_size = 0x7f090005;
    }

    public static final class layout
    {
        public layout() {}

        public static final int about_button_facebook = 0x7f030000;

        public static final int about_button_twitter = 0x7f030001;

        public static final int actionbar_gamedetail = 0x7f030002;

        public static final int actionbar_view = 0x7f030003;

        public static final int activity_item = 0x7f030004;

        public static final int activity_leadingpage = 0x7f030005;

        public static final int activity_main_front = 0x7f030006;

        public static final int activity_main_menu = 0x7f030007;

        public static final int activity_showlogin = 0x7f030008;

        public static final int add_comments = 0x7f030009;

        public static final int comment_item = 0x7f03000a;

        public static final int compatiblebutton = 0x7f03000b;

        public static final int datachange_layout = 0x7f03000c;

        public static final int download_control = 0x7f03000d;

        public static final int download_trecontrol = 0x7f03000e;

        public static final int expandable_chooser_row = 0x7f03000f;

        public static final int expandable_multiple_chooser_row = 0x7f030010;

        public static final int fragment_about = 0x7f030011;

        public static final int fragment_activity = 0x7f030012;

        public static final int fragment_contact = 0x7f030013;

        public static final int fragment_empty_mygame = 0x7f030014;

        public static final int fragment_firstlogin = 0x7f030015;

        public static final int fragment_games = 0x7f030016;

        public static final int fragment_loadfail = 0x7f030017;

        public static final int fragment_loading = 0x7f030018;

        public static final int fragment_new_settings = 0x7f030019;

        public static final int fragment_settings = 0x7f03001a;

        public static final int fragment_transparent = 0x7f03001b;

        public static final int fragment_treadinggame = 0x7f03001c;

        public static final int game_details = 0x7f03001d;

        public static final int game_info = 0x7f03001e;

        public static final int game_item = 0x7f03001f;

        public static final int head_login_view = 0x7f030020;

        public static final int home_headview = 0x7f030021;

        public static final int home_screen = 0x7f030022;

        public static final int login_button = 0x7f030023;

        public static final int login_button_adobeid = 0x7f030024;

        public static final int login_dialog = 0x7f030025;

        public static final int main = 0x7f030026;

        public static final int me_lv_setting_item = 0x7f030027;

        public static final int me_lv_userinfo_item = 0x7f030028;

        public static final int multiple_file_selection_panel = 0x7f030029;

        public static final int my_games = 0x7f03002a;

        public static final int my_games_download_del = 0x7f03002b;

        public static final int my_games_downloaded = 0x7f03002c;

        public static final int my_games_downloading = 0x7f03002d;

        public static final int netstatelayout = 0x7f03002e;

        public static final int playedtimesbutton = 0x7f03002f;

        public static final int pllistview_header = 0x7f030030;

        public static final int popwindow_layout = 0x7f030031;

        public static final int progressbarlayout = 0x7f030032;

        public static final int rating_bar = 0x7f030033;

        public static final int reviews_rate = 0x7f030034;

        public static final int screen_home_feature = 0x7f030035;

        public static final int screen_home_trending = 0x7f030036;

        public static final int setting_panel = 0x7f030037;

        public static final int slidingmenumain = 0x7f030038;

        public static final int ssl_certificate_warning = 0x7f030039;

        public static final int tab_item_view = 0x7f03003a;

        public static final int tabnavigation = 0x7f03003b;

        public static final int trendinggame_item = 0x7f03003c;

        public static final int user_comments = 0x7f03003d;

        public static final int wand_companion = 0x7f03003e;

        public static final int wand_default = 0x7f03003f;

        public static final int wand_main = 0x7f030040;
    }

    public static final class string
    {
        public string() {}

        public static final int Adobe = 0x7f0b0002;

        public static final int AllowActivityShareText = 0x7f0b000d;

        public static final int AllowNotificationText = 0x7f0b000c;

        public static final int AllowUpdateGameText = 0x7f0b000e;

        public static final int Cancel = 0x7f0b0033;

        public static final int Content = 0x7f0b0038;

        public static final int Copyright = 0x7f0b0010;

        public static final int CopyrightDetailed = 0x7f0b0011;

        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 0x7f0b0095;

        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 0x7f0b0093;

        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 0x7f0b0092;

        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 0x7f0b0094;

        public static final int IDA_CERTIFICATE_DETAILS = 0x7f0b0091;

        public static final int IDA_CURL_INTERFACE_ALLSESS = 0x7f0b008b;

        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 0x7f0b0090;

        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 0x7f0b008e;

        public static final int IDA_CURL_INTERFACE_NOSESS = 0x7f0b0088;

        public static final int IDA_CURL_INTERFACE_OK = 0x7f0b0089;

        public static final int IDA_CURL_INTERFACE_SERVER = 0x7f0b008c;

        public static final int IDA_CURL_INTERFACE_THISSESS = 0x7f0b0087;

        public static final int IDA_CURL_INTERFACE_TRUSTSER = 0x7f0b008d;

        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 0x7f0b008a;

        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 0x7f0b008f;

        public static final int IDA_CURL_SSL_SECURITY_WARNING = 0x7f0b0086;

        public static final int LogOut = 0x7f0b000b;

        public static final int OK = 0x7f0b0032;

        public static final int Playpanel = 0x7f0b0003;

        public static final int RegisteredTrademark = 0x7f0b0014;

        public static final int Subject = 0x7f0b0039;

        public static final int Submit = 0x7f0b0037;

        public static final int System = 0x7f0b002f;

        public static final int ToastExitMsg = 0x7f0b0027;

        public static final int Version = 0x7f0b000f;

        public static final int WhatNewContent = 0x7f0b0013;

        public static final int WhatNewTitle = 0x7f0b0012;

        public static final int aboutText = 0x7f0b004d;

        public static final int aboutTitle = 0x7f0b004c;

        public static final int about_button_facebook = 0x7f0b006e;

        public static final int about_button_twitter = 0x7f0b006f;

        public static final int action_search = 0x7f0b0030;

        public static final int action_settings = 0x7f0b0005;

        public static final int activityTitle = 0x7f0b0020;

        public static final int add_comments = 0x7f0b005f;

        public static final int adobe_Playpanel = 0x7f0b0004;

        public static final int air_wand = 0x7f0b0096;

        public static final int app_name = 0x7f0b0085;

        public static final int app_name_playpanel = 0x7f0b0000;

        public static final int app_show_name = 0x7f0b0001;

        public static final int audio_files = 0x7f0b0079;

        public static final int auth_client_needs_enabling_title = 0x7f0b00ac;

        public static final int auth_client_needs_installation_title = 0x7f0b00ad;

        public static final int auth_client_needs_update_title = 0x7f0b00ae;

        public static final int auth_client_play_services_err_notification_msg = 0x7f0b00af;

        public static final int auth_client_requested_by_msg = 0x7f0b00b0;

        public static final int auth_client_using_bad_version_title = 0x7f0b00ab;

        public static final int button_cancel = 0x7f0b007e;

        public static final int button_continue = 0x7f0b007f;

        public static final int button_no = 0x7f0b0084;

        public static final int button_ok = 0x7f0b007d;

        public static final int button_yes = 0x7f0b0083;

        public static final int checkNetSetting = 0x7f0b001d;

        public static final int comfirmfinish = 0x7f0b0026;

        public static final int comfirmquit = 0x7f0b0025;

        public static final int comments_hint = 0x7f0b005e;

        public static final int comments_rate = 0x7f0b005d;

        public static final int comments_submit = 0x7f0b005c;

        public static final int common_google_play_services_enable_button = 0x7f0b009d;

        public static final int common_google_play_services_enable_text = 0x7f0b009c;

        public static final int common_google_play_services_enable_title = 0x7f0b009b;

        public static final int common_google_play_services_install_button = 0x7f0b009a;

        public static final int common_google_play_services_install_text_phone = 0x7f0b0098;

        public static final int common_google_play_services_install_text_tablet = 0x7f0b0099;

        public static final int common_google_play_services_install_title = 0x7f0b0097;

        public static final int common_google_play_services_invalid_account_text = 0x7f0b00a3;

        public static final int common_google_play_services_invalid_account_title = 0x7f0b00a2;

        public static final int common_google_play_services_network_error_text = 0x7f0b00a1;

        public static final int common_google_play_services_network_error_title = 0x7f0b00a0;

        public static final int common_google_play_services_unknown_issue = 0x7f0b00a4;

        public static final int common_google_play_services_unsupported_date_text = 0x7f0b00a7;

        public static final int common_google_play_services_unsupported_text = 0x7f0b00a6;

        public static final int common_google_play_services_unsupported_title = 0x7f0b00a5;

        public static final int common_google_play_services_update_button = 0x7f0b00a8;

        public static final int common_google_play_services_update_text = 0x7f0b009f;

        public static final int common_google_play_services_update_title = 0x7f0b009e;

        public static final int common_signin_button_text = 0x7f0b00a9;

        public static final int common_signin_button_text_long = 0x7f0b00aa;

        public static final int compatible = 0x7f0b0009;

        public static final int contact_usTitle = 0x7f0b0049;

        public static final int contact_us_text = 0x7f0b004a;

        public static final int disconnect = 0x7f0b0016;

        public static final int doubleclicktoquit = 0x7f0b001f;

        public static final int download = 0x7f0b003b;

        public static final int empty_file_list = 0x7f0b007c;

        public static final int empty_mygame_description1 = 0x7f0b0074;

        public static final int empty_mygame_description2 = 0x7f0b0075;

        public static final int empty_mygame_description3 = 0x7f0b0076;

        public static final int empty_mygame_description4 = 0x7f0b0077;

        public static final int fail = 0x7f0b002b;

        public static final int failtofeedback = 0x7f0b002d;

        public static final int featuredGameText = 0x7f0b0044;

        public static final int featuredGameTitle = 0x7f0b0043;

        public static final int feedback_hint = 0x7f0b004b;

        public static final int file_download = 0x7f0b0081;

        public static final int file_save_as = 0x7f0b0080;

        public static final int file_upload = 0x7f0b0082;

        public static final int flash_browser_plugin = 0x7f0b0078;

        public static final int friendTitle = 0x7f0b0022;

        public static final int gameDetail_download = 0x7f0b0058;

        public static final int gameInfo_intro = 0x7f0b0059;

        public static final int gameInfo_name = 0x7f0b005a;

        public static final int gameInfo_rate = 0x7f0b005b;

        public static final int gameTitle = 0x7f0b0007;

        public static final int game_state_txt = 0x7f0b0008;

        public static final int home = 0x7f0b0031;

        public static final int home_screen_more = 0x7f0b003f;

        public static final int home_screen_trendingTitle = 0x7f0b0040;

        public static final int image_files = 0x7f0b007a;

        public static final int incompatible = 0x7f0b000a;

        public static final int install = 0x7f0b003a;

        public static final int loginDialogTitle = 0x7f0b0023;

        public static final int loginDialogTitleAdobeID = 0x7f0b0024;

        public static final int login_adobeid = 0x7f0b0056;

        public static final int login_allow_notification = 0x7f0b0053;

        public static final int login_allow_share = 0x7f0b0054;

        public static final int login_facebook = 0x7f0b0055;

        public static final int login_inital_content = 0x7f0b006a;

        public static final int login_inital_title = 0x7f0b0069;

        public static final int login_remind = 0x7f0b0057;

        public static final int login_success = 0x7f0b001c;

        public static final int login_title = 0x7f0b0052;

        public static final int logouterr = 0x7f0b0028;

        public static final int logouttext = 0x7f0b0035;

        public static final int meTitle = 0x7f0b0021;

        public static final int myGameText = 0x7f0b0046;

        public static final int myGameTitle = 0x7f0b0045;

        public static final int my_games_download = 0x7f0b0060;

        public static final int my_games_downloaded = 0x7f0b0061;

        public static final int my_games_loadnum = 0x7f0b0062;

        public static final int net_connected = 0x7f0b0072;

        public static final int net_unconnected = 0x7f0b0073;

        public static final int noActivityData = 0x7f0b001e;

        public static final int not_updated_yet = 0x7f0b0019;

        public static final int notice = 0x7f0b002e;

        public static final int open = 0x7f0b003c;

        public static final int plays = 0x7f0b003e;

        public static final int pllistview_header_hint_loading = 0x7f0b0050;

        public static final int pllistview_header_hint_normal = 0x7f0b004e;

        public static final int pllistview_header_hint_ready = 0x7f0b004f;

        public static final int pllistview_header_last_time = 0x7f0b0051;

        public static final int pop_install = 0x7f0b006b;

        public static final int pop_install_without = 0x7f0b006d;

        public static final int pop_moreinfo = 0x7f0b006c;

        public static final int rate = 0x7f0b0036;

        public static final int recommends = 0x7f0b003d;

        public static final int refresh = 0x7f0b0017;

        public static final int reportbug = 0x7f0b0018;

        public static final int s_view_btn = 0x7f0b0006;

        public static final int sendfeedback = 0x7f0b0029;

        public static final int settingText = 0x7f0b0048;

        public static final int settingTitle = 0x7f0b0047;

        public static final int settings_allowupdate = 0x7f0b0071;

        public static final int settings_explain = 0x7f0b0070;

        public static final int success = 0x7f0b002a;

        public static final int thankyou = 0x7f0b002c;

        public static final int time_error = 0x7f0b001b;

        public static final int trendingGameText = 0x7f0b0042;

        public static final int trendingGameTitle = 0x7f0b0041;

        public static final int update = 0x7f0b0015;

        public static final int updated_just_now = 0x7f0b001a;

        public static final int video_files = 0x7f0b007b;

        public static final int waiting = 0x7f0b0034;

        public static final int warm_text_1 = 0x7f0b0063;

        public static final int welcome_dismiss = 0x7f0b0068;

        public static final int welcome_learnmore = 0x7f0b0067;

        public static final int welcome_slogan = 0x7f0b0066;

        public static final int welcome_text = 0x7f0b0064;

        public static final int welcome_tip = 0x7f0b0065;
    }

    public static final class style
    {
        public style() {}

        public static final int ActionBar_Solid_Playpaneltheme = 0x7f0c0013;

        public static final int ActionBar_Transparent_Playpaneltheme = 0x7f0c0014;

        public static final int ActionBarTabStyle_Playpaneltheme = 0x7f0c0017;

        public static final int ActionButton_CloseMode_Playpaneltheme = 0x7f0c001a;

        public static final int AppBaseTheme = 0x7f0c0000;

        public static final int AppTheme = 0x7f0c0001;

        public static final int BackgroundImage_Fullscreen = 0x7f0c001c;

        public static final int DropDownListView_Playpaneltheme = 0x7f0c0016;

        public static final int DropDownNav_Playpaneltheme = 0x7f0c0018;

        public static final int PopupMenu_Playpaneltheme = 0x7f0c0015;

        public static final int ProgressBar_Playpaneltheme = 0x7f0c0019;

        public static final int Theme_Playpaneltheme = 0x7f0c0012;

        public static final int Theme_Playpaneltheme_Widget = 0x7f0c001b;

        public static final int default_text_color = 0x7f0c0002;

        public static final int normal_text = 0x7f0c0003;

        public static final int normal_trending_text = 0x7f0c0004;

        public static final int big_text = 0x7f0c0005;

        public static final int huge_text = 0x7f0c0007;

        public static final int small_text = 0x7f0c0006;

        public static final int normal_name_style = 0x7f0c0008;

        public static final int big_menu_text = 0x7f0c0009;

        public static final int small_setting_text = 0x7f0c000a;

        public static final int small_setting_text_deny = 0x7f0c000b;

        public static final int normal_activity_text = 0x7f0c000c;

        public static final int bottom_button = 0x7f0c000d;

        public static final int main_tab_bottom = 0x7f0c000e;

        public static final int welcome_dialog = 0x7f0c000f;

        public static final int button_with_grey_subline = 0x7f0c0011;

        public static final int button_with_black_subline = 0x7f0c0010;
    }

    public static final class id
    {
        public id() {}

        public static final int CertificateDetails = 0x7f0700cb;

        public static final int Footer = 0x7f0700ca;

        public static final int HeadView = 0x7f07006d;

        public static final int Header = 0x7f0700c4;

        public static final int Line1 = 0x7f0700c9;

        public static final int Line2 = 0x7f0700cc;

        public static final int ROW1 = 0x7f0700c5;

        public static final int ROW2 = 0x7f0700c7;

        public static final int RelativeLayout1 = 0x7f0700dc;

        public static final int ServerName = 0x7f0700c8;

        public static final int TrustQuestion = 0x7f0700cd;

        public static final int WarningImage = 0x7f0700c6;

        public static final int about_detail = 0x7f070039;

        public static final int about_game_version = 0x7f070036;

        public static final int about_tv_whatnewcontent = 0x7f07003b;

        public static final int about_tv_whatnewtitle = 0x7f07003a;

        public static final int action_search = 0x7f0700ee;

        public static final int action_settings = 0x7f0700ed;

        public static final int actionbar_icon = 0x7f07000e;

        public static final int actionbar_pre = 0x7f07000d;

        public static final int actionbar_title = 0x7f07000c;

        public static final int activity_iv_gameicon = 0x7f070016;

        public static final int activity_iv_more = 0x7f070012;

        public static final int activity_iv_user_avator = 0x7f070011;

        public static final int activity_ll_container = 0x7f07000f;

        public static final int activity_rl_untoucharea = 0x7f070010;

        public static final int activity_tv_action = 0x7f070014;

        public static final int activity_tv_charge = 0x7f070017;

        public static final int activity_tv_date = 0x7f070038;

        public static final int activity_tv_gamename = 0x7f070015;

        public static final int activity_tv_name = 0x7f070013;

        public static final int activity_tv_timesmark = 0x7f070018;

        public static final int add_comments = 0x7f0700e0;

        public static final int brushed_metal = 0x7f0700e3;

        public static final int btn_dummy = 0x7f070022;

        public static final int button_cancel = 0x7f07008d;

        public static final int button_ok = 0x7f07008c;

        public static final int cb_imageview = 0x7f07002d;

        public static final int cb_textview = 0x7f07002c;

        public static final int checkNetWork = 0x7f07007b;

        public static final int comment_rate = 0x7f07002b;

        public static final int comment_time = 0x7f07002a;

        public static final int comments = 0x7f070026;

        public static final int comments_iv_user_avator = 0x7f070028;

        public static final int companion_view = 0x7f0700e2;

        public static final int con_download_btn = 0x7f07002f;

        public static final int con_download_trebtn = 0x7f070031;

        public static final int con_download_tretxt = 0x7f070032;

        public static final int con_download_txt = 0x7f070030;

        public static final int contact_bottompanel = 0x7f07003d;

        public static final int contact_bt_submit = 0x7f070040;

        public static final int contact_ctv_isbug = 0x7f07003e;

        public static final int contact_et_content = 0x7f070042;

        public static final int contact_toppanel = 0x7f070041;

        public static final int contact_tv_tips = 0x7f07003f;

        public static final int contentFrameLayout = 0x7f070079;

        public static final int ctv_allowActivityShare = 0x7f0700c1;

        public static final int ctv_allowNotification = 0x7f0700bf;

        public static final int datatype_toggle = 0x7f07002e;

        public static final int db1_root = 0x7f070055;

        public static final int default_view = 0x7f0700e7;

        public static final int detail_cb_compatible = 0x7f07005e;

        public static final int download_delstate_img = 0x7f070093;

        public static final int download_delstate_text = 0x7f070094;

        public static final int downloaded_state_btn = 0x7f070097;

        public static final int downloading_probar = 0x7f07009e;

        public static final int downloading_state_img = 0x7f07009f;

        public static final int downloading_state_text = 0x7f0700a0;

        public static final int empty = 0x7f070083;

        public static final int featrue_tab_navigation = 0x7f07004d;

        public static final int feature_game_more = 0x7f070070;

        public static final int feature_game_tv = 0x7f07006f;

        public static final int feature_iv_compatible = 0x7f070066;

        public static final int featured_game_charge = 0x7f070067;

        public static final int featured_rl_untouch = 0x7f070062;

        public static final int fg_ptbutton = 0x7f070068;

        public static final int file_save_button = 0x7f070080;

        public static final int file_save_label = 0x7f07007f;

        public static final int file_save_name = 0x7f070081;

        public static final int file_save_panel = 0x7f07007e;

        public static final int filecheck = 0x7f070035;

        public static final int filename = 0x7f070033;

        public static final int filepath = 0x7f070034;

        public static final int fla_dismiss = 0x7f07004c;

        public static final int fla_welcomelearn = 0x7f07004a;

        public static final int fla_welcomeslogan = 0x7f07004b;

        public static final int fla_welcometext = 0x7f070048;

        public static final int fla_welcometitle = 0x7f070049;

        public static final int fragment_transparent = 0x7f070058;

        public static final int fullscreen = 0x7f070003;

        public static final int game_delpro_bar = 0x7f070092;

        public static final int game_download_delicon = 0x7f070090;

        public static final int game_download_delname = 0x7f070091;

        public static final int game_downloaded_icon = 0x7f070096;

        public static final int game_downloaded_name = 0x7f070098;

        public static final int game_downloading_icon = 0x7f07009c;

        public static final int game_downloading_name = 0x7f07009d;

        public static final int game_info_download = 0x7f07005f;

        public static final int game_intro_img = 0x7f07005b;

        public static final int game_intro_text = 0x7f070061;

        public static final int game_iv_more = 0x7f070064;

        public static final int game_name = 0x7f070063;

        public static final int game_screenimg = 0x7f070065;

        public static final int game_tv_shortinfo = 0x7f070053;

        public static final int gameinfo_name = 0x7f07005c;

        public static final int gamesListView = 0x7f07004e;

        public static final int games_scroll_login_layout = 0x7f07006b;

        public static final int games_scrollview_login_layout = 0x7f07006a;

        public static final int games_stay_login_layout = 0x7f07006c;

        public static final int gd_ptbutton = 0x7f07005d;

        public static final int gridView_feature = 0x7f070071;

        public static final int gridView_trend_today = 0x7f070072;

        public static final int gridView_trending = 0x7f070075;

        public static final int home_feature_singlelayout = 0x7f0700b5;

        public static final int home_featured_ptbutton = 0x7f0700bb;

        public static final int home_featured_untouchable = 0x7f0700b6;

        public static final int home_fg_compatible = 0x7f07001e;

        public static final int home_first = 0x7f07006e;

        public static final int home_iv_more = 0x7f0700b8;

        public static final int home_tablineary = 0x7f070076;

        public static final int hybrid = 0x7f070009;

        public static final int left = 0x7f070000;

        public static final int linear_addcomments = 0x7f0700df;

        public static final int list = 0x7f070082;

        public static final int list_comments = 0x7f0700e1;

        public static final int list_downloaded = 0x7f07008f;

        public static final int loadfail_bt_refresh = 0x7f070051;

        public static final int loadfail_iv_avatar = 0x7f07004f;

        public static final int loadfail_iv_text = 0x7f070050;

        public static final int loginProgressBar = 0x7f07007d;

        public static final int loginWebview = 0x7f07007c;

        public static final int login_button_adobeid = 0x7f07001f;

        public static final int login_button_facebook = 0x7f070020;

        public static final int login_progressbar = 0x7f070052;

        public static final int login_tv_hint = 0x7f070021;

        public static final int main_netstate_layout = 0x7f07001b;

        public static final int main_rl = 0x7f07001a;

        public static final int margin = 0x7f070002;

        public static final int me_iv_avatar = 0x7f070089;

        public static final int me_iv_choice_settingicon = 0x7f070085;

        public static final int me_iv_hintnum = 0x7f070087;

        public static final int me_lv_mail = 0x7f07008b;

        public static final int me_lv_username = 0x7f07008a;

        public static final int me_tv_choice_settingtext = 0x7f070086;

        public static final int menu_fl = 0x7f07001c;

        public static final int menu_lv_choices = 0x7f07001d;

        public static final int mygame_empty_icon = 0x7f070047;

        public static final int mygame_item_container = 0x7f070095;

        public static final int mygame_iv_compatible = 0x7f07009b;

        public static final int mygame_ptbutton = 0x7f07009a;

        public static final int mygame_tab_navigation = 0x7f07008e;

        public static final int mygame_tv_publicsher = 0x7f070099;

        public static final int netstate_tv_text = 0x7f0700a1;

        public static final int none = 0x7f070004;

        public static final int normal = 0x7f070006;

        public static final int pllistview_header_arrow = 0x7f0700a8;

        public static final int pllistview_header_content = 0x7f0700a4;

        public static final int pllistview_header_hint_textview = 0x7f0700a6;

        public static final int pllistview_header_progressbar = 0x7f0700a9;

        public static final int pllistview_header_text = 0x7f0700a5;

        public static final int pllistview_header_time = 0x7f0700a7;

        public static final int pop_install = 0x7f0700eb;

        public static final int pop_moreinfo = 0x7f0700ec;

        public static final int progressBar = 0x7f0700ac;

        public static final int progressbarlayout = 0x7f0700ab;

        public static final int pt_textview = 0x7f0700a3;

        public static final int radio0 = 0x7f0700d1;

        public static final int radio1 = 0x7f0700d2;

        public static final int radio2 = 0x7f0700d3;

        public static final int radio3 = 0x7f0700d4;

        public static final int radio4 = 0x7f0700d5;

        public static final int rateText = 0x7f070023;

        public static final int rate_description_tv = 0x7f0700b2;

        public static final int rating = 0x7f070025;

        public static final int rating_des_bg = 0x7f0700af;

        public static final int rating_dis_tv = 0x7f0700b1;

        public static final int rating_layout = 0x7f0700b0;

        public static final int ratingbar = 0x7f070024;

        public static final int ratingbar_linearlayout = 0x7f0700ad;

        public static final int refreshview = 0x7f070069;

        public static final int right = 0x7f070001;

        public static final int roundedImageView1 = 0x7f0700a2;

        public static final int satellite = 0x7f070007;

        public static final int screen_home_ActivityRate = 0x7f070019;

        public static final int screen_home_charge = 0x7f0700ba;

        public static final int screen_home_featureName = 0x7f0700b7;

        public static final int screen_home_feature_img = 0x7f0700b9;

        public static final int screen_home_trendingName = 0x7f0700bd;

        public static final int screen_home_trendingimg = 0x7f0700bc;

        public static final int scroll = 0x7f070060;

        public static final int scrollView1 = 0x7f070037;

        public static final int selected_view = 0x7f070005;

        public static final int setting_bt_logout = 0x7f070057;

        public static final int setting_ctv_allowupdate = 0x7f070054;

        public static final int setting_height_im = 0x7f070088;

        public static final int setting_item_container = 0x7f070084;

        public static final int setting_ll_allownoti = 0x7f0700be;

        public static final int setting_ll_allowshare = 0x7f0700c0;

        public static final int setting_ll_allowupdate = 0x7f0700c2;

        public static final int setting_setspanel = 0x7f070056;

        public static final int showlogin_button = 0x7f070077;

        public static final int showlogin_button_adobeid = 0x7f070078;

        public static final int skin = 0x7f0700e4;

        public static final int slidingmenumain = 0x7f0700c3;

        public static final int submit_comments = 0x7f070027;

        public static final int tab_linelayout = 0x7f0700cf;

        public static final int tab_radiogroup = 0x7f0700d0;

        public static final int tab_text = 0x7f0700ce;

        public static final int terrain = 0x7f070008;

        public static final int tgListView = 0x7f07005a;

        public static final int tg_iv_compatible = 0x7f0700de;

        public static final int tg_playedtimesbutton = 0x7f0700dd;

        public static final int tg_tabnavi = 0x7f070059;

        public static final int title_desc = 0x7f0700e6;

        public static final int title_string = 0x7f0700e5;

        public static final int token_desc = 0x7f0700e9;

        public static final int token_string = 0x7f0700e8;

        public static final int trending_game_more = 0x7f070074;

        public static final int trending_game_publisher = 0x7f0700db;

        public static final int trending_game_tv = 0x7f070073;

        public static final int trending_iv_gameicon = 0x7f0700d8;

        public static final int trending_iv_status = 0x7f0700d9;

        public static final int trending_ll_container = 0x7f0700d6;

        public static final int trending_tv_gametitle = 0x7f0700da;

        public static final int trending_tv_rank = 0x7f0700d7;

        public static final int tvPop = 0x7f0700aa;

        public static final int tv_about_facebook = 0x7f07000a;

        public static final int tv_about_twitter = 0x7f07000b;

        public static final int tv_rate = 0x7f0700b4;

        public static final int tv_reviews = 0x7f0700b3;

        public static final int txt_empty_mygame_description1 = 0x7f070043;

        public static final int txt_empty_mygame_description2 = 0x7f070044;

        public static final int txt_empty_mygame_description3 = 0x7f070045;

        public static final int txt_empty_mygame_description4 = 0x7f070046;

        public static final int user_name = 0x7f070029;

        public static final int view_horizontal_divider = 0x7f0700ae;

        public static final int wandView = 0x7f0700ea;

        public static final int webViewContainer = 0x7f07007a;

        public static final int xListView = 0x7f07003c;
    }

    public static final class integer
    {
        public integer() {}

        public static final int dp_screen_home_trendingName_maxlines = 0x7f0a0000;

        public static final int dp_screen_home_trendingName_minlines = 0x7f0a0001;

        public static final int google_play_services_version = 0x7f0a0002;
    }

    public static final class drawable
    {
        public drawable() {}

        public static final int ab_background_textured_playpaneltheme = 0x7f020000;

        public static final int ab_bottom_solid_playpaneltheme = 0x7f020001;

        public static final int ab_solid_playpaneltheme = 0x7f020002;

        public static final int ab_stacked_solid_playpaneltheme = 0x7f020003;

        public static final int ab_texture_tile_playpaneltheme = 0x7f020004;

        public static final int ab_transparent_playpaneltheme = 0x7f020005;

        public static final int about = 0x7f020006;

        public static final int about_bottom = 0x7f020007;

        public static final int about_facebook = 0x7f020008;

        public static final int about_menubar = 0x7f020009;

        public static final int about_twitter = 0x7f02000a;

        public static final int actionbar_background = 0x7f02000b;

        public static final int adobe_air = 0x7f02000c;

        public static final int adobe_air_red = 0x7f02000d;

        public static final int air_72px_mobile_eula = 0x7f02000e;

        public static final int allow = 0x7f02000f;

        public static final int arrow = 0x7f020010;

        public static final int back = 0x7f020011;

        public static final int big_card = 0x7f020012;

        public static final int bottom_button = 0x7f020013;

        public static final int bottom_button_textcolor = 0x7f020014;

        public static final int btn_cab_done_default_playpaneltheme = 0x7f020015;

        public static final int btn_cab_done_focused_playpaneltheme = 0x7f020016;

        public static final int btn_cab_done_playpaneltheme = 0x7f020017;

        public static final int btn_cab_done_pressed_playpaneltheme = 0x7f020018;

        public static final int button_activitied = 0x7f020019;

        public static final int button_detail_background = 0x7f02001a;

        public static final int button_detal_click = 0x7f02001b;

        public static final int button_unacitivy = 0x7f02001c;

        public static final int cab_background_bottom_playpaneltheme = 0x7f02001d;

        public static final int cab_background_top_playpaneltheme = 0x7f02001e;

        public static final int check_box = 0x7f02001f;

        public static final int circle = 0x7f020020;

        public static final int circleimage = 0x7f020021;

        public static final int com_facebook_close = 0x7f020022;

        public static final int common_signin_btn_icon_dark = 0x7f020023;

        public static final int common_signin_btn_icon_disabled_dark = 0x7f020024;

        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020025;

        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020026;

        public static final int common_signin_btn_icon_disabled_light = 0x7f020027;

        public static final int common_signin_btn_icon_focus_dark = 0x7f020028;

        public static final int common_signin_btn_icon_focus_light = 0x7f020029;

        public static final int common_signin_btn_icon_light = 0x7f02002a;

        public static final int common_signin_btn_icon_normal_dark = 0x7f02002b;

        public static final int common_signin_btn_icon_normal_light = 0x7f02002c;

        public static final int common_signin_btn_icon_pressed_dark = 0x7f02002d;

        public static final int common_signin_btn_icon_pressed_light = 0x7f02002e;

        public static final int common_signin_btn_text_dark = 0x7f02002f;

        public static final int common_signin_btn_text_disabled_dark = 0x7f020030;

        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020031;

        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020032;

        public static final int common_signin_btn_text_disabled_light = 0x7f020033;

        public static final int common_signin_btn_text_focus_dark = 0x7f020034;

        public static final int common_signin_btn_text_focus_light = 0x7f020035;

        public static final int common_signin_btn_text_light = 0x7f020036;

        public static final int common_signin_btn_text_normal_dark = 0x7f020037;

        public static final int common_signin_btn_text_normal_light = 0x7f020038;

        public static final int common_signin_btn_text_pressed_dark = 0x7f020039;

        public static final int common_signin_btn_text_pressed_light = 0x7f02003a;

        public static final int compatible_false = 0x7f02003b;

        public static final int compatible_true = 0x7f02003c;

        public static final int contactus = 0x7f02003d;

        public static final int cross = 0x7f02003e;

        public static final int detail = 0x7f02003f;

        public static final int disconnect = 0x7f020040;

        public static final int download = 0x7f020041;

        public static final int downloadbutton_background = 0x7f020042;

        public static final int edit_text_bg = 0x7f020043;

        public static final int empty_show = 0x7f020044;

        public static final int facebook = 0x7f020045;

        public static final int featured = 0x7f020046;

        public static final int featured_menubar = 0x7f020047;

        public static final int featured_navigationbar = 0x7f020048;

        public static final int feedback_menubar = 0x7f020049;

        public static final int first_login_dalog = 0x7f02004a;

        public static final int game_item_background = 0x7f02004b;

        public static final int home = 0x7f02004c;

        public static final int home_btn_bg = 0x7f02004d;

        public static final int home_feature_background = 0x7f02004e;

        public static final int ic_action_overflow = 0x7f02004f;

        public static final int ic_action_previous_item = 0x7f020050;

        public static final int ic_action_search = 0x7f020051;

        public static final int ic_action_title = 0x7f020052;

        public static final int ic_launcher = 0x7f020053;

        public static final int ic_plusone_medium_off_client = 0x7f020054;

        public static final int ic_plusone_small_off_client = 0x7f020055;

        public static final int ic_plusone_standard_off_client = 0x7f020056;

        public static final int ic_plusone_tall_off_client = 0x7f020057;

        public static final int icon = 0x7f020058;

        public static final int install = 0x7f020059;

        public static final int leaderboard = 0x7f02005a;

        public static final int list_focused_playpaneltheme = 0x7f02005b;

        public static final int loading = 0x7f02005c;

        public static final int login_adobe = 0x7f02005d;

        public static final int login_facebook = 0x7f02005e;

        public static final int login_playpanel = 0x7f02005f;

        public static final int menu_divider = 0x7f020060;

        public static final int menu_dropdown_panel_playpaneltheme = 0x7f020061;

        public static final int menu_menubar = 0x7f020062;

        public static final int menudown = 0x7f020063;

        public static final int menuup = 0x7f020064;

        public static final int more_icon = 0x7f020065;

        public static final int more_icon_active = 0x7f020066;

        public static final int mp_warning_32x32_n = 0x7f020067;

        public static final int mygames = 0x7f020068;

        public static final int mygames_menubar = 0x7f020069;

        public static final int mygames_navigationbar = 0x7f02006a;

        public static final int open = 0x7f02006b;

        public static final int playpane_icon = 0x7f02006c;

        public static final int playpanel_menubar = 0x7f02006d;

        public static final int playpanel_navigationbar = 0x7f02006e;

        public static final int playtimeicon = 0x7f02006f;

        public static final int pressed_background_playpaneltheme = 0x7f020070;

        public static final int progress_bg_playpaneltheme = 0x7f020071;

        public static final int progress_horizontal_playpaneltheme = 0x7f020072;

        public static final int progress_primary_playpaneltheme = 0x7f020073;

        public static final int progress_secondary_playpaneltheme = 0x7f020074;

        public static final int rate = 0x7f020075;

        public static final int remove = 0x7f020076;

        public static final int review_gradient = 0x7f020077;

        public static final int review_rate_control = 0x7f020078;

        public static final int review_rate_red = 0x7f020079;

        public static final int review_rate_red1 = 0x7f02007a;

        public static final int review_rate_red2 = 0x7f02007b;

        public static final int review_rate_red3 = 0x7f02007c;

        public static final int review_rate_red4 = 0x7f02007d;

        public static final int review_ratingbar = 0x7f02007e;

        public static final int screenhome_item_background = 0x7f02007f;

        public static final int search = 0x7f020080;

        public static final int search_menubar = 0x7f020081;

        public static final int seekbar_bg_n = 0x7f020082;

        public static final int seekbar_n = 0x7f020083;

        public static final int seekbar_style = 0x7f020084;

        public static final int selectable_background_playpaneltheme = 0x7f020085;

        public static final int settings = 0x7f020086;

        public static final int settings_menubar = 0x7f020087;

        public static final int settings_pp = 0x7f020088;

        public static final int shadow = 0x7f020089;

        public static final int shapecount = 0x7f02008a;

        public static final int spinner_ab_default_playpaneltheme = 0x7f02008b;

        public static final int spinner_ab_disabled_playpaneltheme = 0x7f02008c;

        public static final int spinner_ab_focused_playpaneltheme = 0x7f02008d;

        public static final int spinner_ab_pressed_playpaneltheme = 0x7f02008e;

        public static final int spinner_background_ab_playpaneltheme = 0x7f02008f;

        public static final int splash = 0x7f020090;

        public static final int stop = 0x7f020091;

        public static final int tab_bg_active = 0x7f020092;

        public static final int tab_bg_inactive = 0x7f020093;

        public static final int tab_indicator_ab_playpaneltheme = 0x7f020094;

        public static final int tab_item_style = 0x7f020095;

        public static final int tab_selected_focused_playpaneltheme = 0x7f020096;

        public static final int tab_selected_playpaneltheme = 0x7f020097;

        public static final int tab_selected_pressed_playpaneltheme = 0x7f020098;

        public static final int tab_unselected_focused_playpaneltheme = 0x7f020099;

        public static final int tab_unselected_playpaneltheme = 0x7f02009a;

        public static final int tab_unselected_pressed_playpaneltheme = 0x7f02009b;

        public static final int thumb_n = 0x7f02009c;

        public static final int trending = 0x7f02009d;

        public static final int trending_menubar = 0x7f02009e;

        public static final int trending_navigationbar = 0x7f02009f;

        public static final int unloaded_icon = 0x7f0200a0;

        public static final int unloaded_screenshot = 0x7f0200a1;

        public static final int wand_background = 0x7f0200a2;

        public static final int wand_logo = 0x7f0200a3;

        public static final int wand_texture = 0x7f0200a4;
    }

    public static final class menu
    {
        public menu() {}

        public static final int activity_menu = 0x7f0d0000;

        public static final int main = 0x7f0d0001;
    }

    public static final class raw
    {
        public raw() {}

        public static final int adobelogo = 0x7f060000;

        public static final int icon = 0x7f060001;

        public static final int mms_cfg = 0x7f060002;

        public static final int ss_cfg = 0x7f060003;

        public static final int ss_sgn = 0x7f060004;

        public static final int startga = 0x7f060005;
    }

    public static final class xml
    {
        public xml() {}

        public static final int avtivity_settings = 0x7f050000;
    }

    public static final class styleable
    {
        public styleable() {}

        public static final int[] AdsAttrs = { 0x7f01000e, 0x7f01000f };

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adUnitId = 1;

        public static final int[] MapAttrs = { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d };

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraTargetLat = 2;

        public static final int MapAttrs_cameraTargetLng = 3;

        public static final int MapAttrs_cameraTilt = 4;

        public static final int MapAttrs_cameraZoom = 5;

        public static final int MapAttrs_mapType = 0;

        public static final int MapAttrs_uiCompass = 6;

        public static final int MapAttrs_uiRotateGestures = 7;

        public static final int MapAttrs_uiScrollGestures = 8;

        public static final int MapAttrs_uiTiltGestures = 9;

        public static final int MapAttrs_uiZoomControls = 10;

        public static final int MapAttrs_uiZoomGestures = 11;

        public static final int MapAttrs_useViewLifecycle = 12;

        public static final int MapAttrs_zOrderOnTop = 13;

        public static final int[] SlidingMenu = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };

        public static final int SlidingMenu_behindOffset = 3;

        public static final int SlidingMenu_behindScrollScale = 5;

        public static final int SlidingMenu_behindWidth = 4;

        public static final int SlidingMenu_mode = 0;

        public static final int SlidingMenu_fadeDegree = 11;

        public static final int SlidingMenu_fadeEnabled = 10;

        public static final int SlidingMenu_shadowWidth = 9;

        public static final int SlidingMenu_shadowDrawable = 8;

        public static final int SlidingMenu_selectorDrawable = 13;

        public static final int SlidingMenu_selectorEnabled = 12;

        public static final int SlidingMenu_touchModeBehind = 7;

        public static final int SlidingMenu_touchModeAbove = 6;

        public static final int SlidingMenu_viewBehind = 2;

        public static final int SlidingMenu_viewAbove = 1;
    }
}
