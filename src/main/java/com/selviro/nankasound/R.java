package com.selviro.nankasound;

public final class R {

    public static final class attr {
        public static final int content = 2130968869;
        public static final int iconLeft = 2130969117;
        public static final int iconLeftTint = 2130969118;
        public static final int iconRight = 2130969120;
        public static final int iconRightTint = 2130969121;
        public static final int showLine = 2130969659;

        private attr() {
        }
    }

    public static final class color {
        public static final int backgroud_color = 2131099684;
        public static final int black = 2131099689;
        public static final int btn_disable = 2131099696;
        public static final int line = 2131099751;
        public static final int purple_200 = 2131100334;
        public static final int purple_500 = 2131100335;
        public static final int purple_700 = 2131100336;
        public static final int teal_200 = 2131100349;
        public static final int teal_700 = 2131100350;
        public static final int theme_color = 2131100351;
        public static final int theme_color_50 = 2131100352;
        public static final int titleview_bg = 2131100353;
        public static final int white = 2131100384;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_about_us = 2131230856;
        public static final int ic_checked = 2131230858;
        public static final int ic_checked_normal = 2131230859;
        public static final int ic_clean = 2131230860;
        public static final int ic_detail_setting = 2131230863;
        public static final int ic_device_add = 2131230864;
        public static final int ic_dialog_close = 2131230865;
        public static final int ic_dialog_tips = 2131230866;
        public static final int ic_eye_close = 2131230867;
        public static final int ic_eye_open = 2131230868;
        public static final int ic_factory_settings = 2131230869;
        public static final int ic_file_dir = 2131230870;
        public static final int ic_file_music = 2131230871;
        public static final int ic_file_selected = 2131230872;
        public static final int ic_key_arrow = 2131230873;
        public static final int ic_key_click = 2131230874;
        public static final int ic_key_resetting = 2131230875;
        public static final int ic_mine = 2131230883;
        public static final int ic_mine_about_us = 2131230884;
        public static final int ic_mine_law_statement = 2131230885;
        public static final int ic_mine_ridicule = 2131230886;
        public static final int ic_mine_security = 2131230887;
        public static final int ic_mine_use_illustrate = 2131230888;
        public static final int ic_msg_error = 2131230889;
        public static final int ic_msg_succeed = 2131230890;
        public static final int ic_ota_logo = 2131230895;
        public static final int ic_ota_tips = 2131230896;
        public static final int ic_photo_default = 2131230897;
        public static final int ic_power_none = 2131230898;
        public static final int ic_ridicule_add = 2131230899;
        public static final int ic_ridicule_delete = 2131230900;
        public static final int ic_scan_ble = 2131230901;
        public static final int ic_security_arrow = 2131230903;
        public static final int ic_security_search = 2131230904;
        public static final int ic_song_add = 2131230905;
        public static final int ic_song_checked = 2131230906;
        public static final int ic_song_normal = 2131230907;
        public static final int ic_song_transfer = 2131230908;
        public static final int ic_sound_close = 2131230909;
        public static final int ic_sound_open = 2131230910;
        public static final int ic_store = 2131230911;
        public static final int ic_title_view_back = 2131230912;
        public static final int ic_title_view_back2 = 2131230913;
        public static final int ic_transfer_loading = 2131230914;
        public static final int ic_user_arrow = 2131230915;
        public static final int list_progress = 2131230916;
        public static final int progress_thumb = 2131230988;
        public static final int selector_checked = 2131231051;
        public static final int selector_checked_song = 2131231052;
        public static final int selector_eye = 2131231053;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cardView1 = 2131296370;
        public static final int conAck = 2131296394;
        public static final int conCancel = 2131296395;
        public static final int conContent = 2131296396;
        public static final int conIcon = 2131296397;
        public static final int conTitle = 2131296398;
        public static final int detailDevice = 2131296432;
        public static final int detailEQ = 2131296433;
        public static final int detailEffects = 2131296434;
        public static final int detailKey = 2131296435;
        public static final int detailMode = 2131296436;
        public static final int detailModeBle = 2131296437;
        public static final int detailModeMp3 = 2131296438;
        public static final int detailName = 2131296439;
        public static final int detailOta = 2131296440;
        public static final int detailPlayMode = 2131296441;
        public static final int detailPlayModeDelayed = 2131296442;
        public static final int detailPlayModeMusic = 2131296443;
        public static final int detailPower = 2131296444;
        public static final int detailPowerNum = 2131296445;
        public static final int detailPowerProgress = 2131296446;
        public static final int detailSetting = 2131296447;
        public static final int detailSong = 2131296448;
        public static final int detailSound = 2131296449;
        public static final int detailSoundProgress = 2131296450;
        public static final int detailTitle = 2131296451;
        public static final int eq125 = 2131296483;
        public static final int eq16k = 2131296484;
        public static final int eq1k = 2131296485;
        public static final int eq250 = 2131296486;
        public static final int eq2k = 2131296487;
        public static final int eq32 = 2131296488;
        public static final int eq4k = 2131296489;
        public static final int eq500 = 2131296490;
        public static final int eq62 = 2131296491;
        public static final int eq8k = 2131296492;
        public static final int eqBar = 2131296493;
        public static final int eqCustom = 2131296494;
        public static final int eqCustom1 = 2131296495;
        public static final int eqCustom2 = 2131296496;
        public static final int eqProgress = 2131296497;
        public static final int eqResetting = 2131296498;
        public static final int eqTitle = 2131296499;
        public static final int fileChekced = 2131296505;
        public static final int fileIcon = 2131296506;
        public static final int fileList = 2131296507;
        public static final int fileName = 2131296508;
        public static final int fileSelected = 2131296509;
        public static final int guideline2 = 2131296539;
        public static final int imageView1 = 2131296554;
        public static final int inputCancel = 2131296564;
        public static final int inputConfirm = 2131296565;
        public static final int inputText = 2131296566;
        public static final int inputTitle = 2131296567;
        public static final int itemMainBg = 2131296571;
        public static final int itemMainHeadset = 2131296572;
        public static final int itemMainMac = 2131296573;
        public static final int itemMainName = 2131296574;
        public static final int keyClickLong = 2131296590;
        public static final int keyClickOne = 2131296591;
        public static final int keyClickThree = 2131296592;
        public static final int keyClickTwo = 2131296593;
        public static final int keyEar = 2131296594;
        public static final int keyFunction = 2131296595;
        public static final int keyKeypad1 = 2131296596;
        public static final int keyKeypad2 = 2131296597;
        public static final int keyResetting = 2131296598;
        public static final int line1 = 2131296609;
        public static final int line2 = 2131296610;
        public static final int linearLayout1 = 2131296615;
        public static final int linearLayout2 = 2131296616;
        public static final int loginAccount = 2131296625;
        public static final int loginAgreement = 2131296626;
        public static final int loginBtn = 2131296627;
        public static final int loginClean = 2131296628;
        public static final int loginForgetPassword = 2131296629;
        public static final int loginPassword = 2131296630;
        public static final int loginPasswordSwitch = 2131296631;
        public static final int loginRegister = 2131296632;
        public static final int loginTitle = 2131296633;
        public static final int loginTourist = 2131296634;
        public static final int mainAddDevice = 2131296639;
        public static final int mainList = 2131296640;
        public static final int mainMine = 2131296641;
        public static final int mainNoDevice = 2131296642;
        public static final int mainSecuritySearch = 2131296643;
        public static final int mainStore = 2131296644;
        public static final int minTitle = 2131296674;
        public static final int mineId = 2131296675;
        public static final int mineLawStatement = 2131296676;
        public static final int mineLogout = 2131296677;
        public static final int mineName = 2131296678;
        public static final int minePhoto = 2131296679;
        public static final int minePrivacy = 2131296680;
        public static final int mineRidicule = 2131296681;
        public static final int mineTitle = 2131296682;
        public static final int mineUseIllUstrate = 2131296683;
        public static final int mineUserAgree = 2131296684;
        public static final int mineVersion = 2131296685;
        public static final int msgBtn = 2131296694;
        public static final int msgContent = 2131296695;
        public static final int msgIcon = 2131296696;
        public static final int msgLoading = 2131296697;
        public static final int msgMask = 2131296698;
        public static final int msgText = 2131296699;
        public static final int otaProgress = 2131296749;
        public static final int otaProgressView = 2131296750;
        public static final int otaTitle = 2131296751;
        public static final int otaUpdate = 2131296752;
        public static final int otaVersion = 2131296753;
        public static final int otaVersionNew = 2131296754;
        public static final int phoneChange = 2131296771;
        public static final int phoneCode = 2131296772;
        public static final int phoneCodeGet = 2131296773;
        public static final int phoneNumber = 2131296774;
        public static final int phoneTitle = 2131296775;
        public static final int picAlbum = 2131296777;
        public static final int picCancel = 2131296778;
        public static final int picTake = 2131296779;
        public static final int priAgree = 2131296787;
        public static final int priCancel = 2131296788;
        public static final int priContent = 2131296789;
        public static final int priTitle = 2131296790;
        public static final int protocolChecked = 2131296794;
        public static final int pwdDone = 2131296811;
        public static final int pwdNewPassword = 2131296812;
        public static final int pwdNewPasswordSwitch = 2131296813;
        public static final int pwdPassword = 2131296814;
        public static final int pwdPasswordSwitch = 2131296815;
        public static final int pwdTitle = 2131296816;
        public static final int regAccount = 2131296825;
        public static final int regAgreement = 2131296826;
        public static final int regBtn = 2131296827;
        public static final int regClean = 2131296828;
        public static final int regCode = 2131296829;
        public static final int regGetCode = 2131296830;
        public static final int regGroup = 2131296831;
        public static final int regPassword = 2131296832;
        public static final int regPassword2 = 2131296833;
        public static final int regPasswordSwitch = 2131296834;
        public static final int regPasswordSwitch2 = 2131296835;
        public static final int regTitle = 2131296836;
        public static final int ridContact = 2131296840;
        public static final int ridDelete = 2131296841;
        public static final int ridImage = 2131296842;
        public static final int ridImageAdd = 2131296843;
        public static final int ridList = 2131296844;
        public static final int ridProblem = 2131296845;
        public static final int ridProblemAdvise = 2131296846;
        public static final int ridProblemComplain = 2131296847;
        public static final int ridProblemConsult = 2131296848;
        public static final int ridProblemDetail = 2131296849;
        public static final int ridSubmit = 2131296850;
        public static final int ridTitle = 2131296851;
        public static final int scanIcon = 2131296870;
        public static final int scanImgBg = 2131296871;
        public static final int scanList = 2131296872;
        public static final int scanMac = 2131296873;
        public static final int scanName = 2131296874;
        public static final int scanState = 2131296875;
        public static final int scanTitle = 2131296876;
        public static final int selectedConfirm = 2131296910;
        public static final int selectedList = 2131296911;
        public static final int setAboutUs = 2131296913;
        public static final int setFactorySettings = 2131296914;
        public static final int settingContent = 2131296915;
        public static final int settingLeftIcon = 2131296916;
        public static final int settingLine = 2131296917;
        public static final int settingName = 2131296918;
        public static final int settingRightIcon = 2131296919;
        public static final int songBle = 2131296937;
        public static final int songBleChekced = 2131296938;
        public static final int songBleDisk = 2131296939;
        public static final int songBleDiskChecked = 2131296940;
        public static final int songOtg = 2131296941;
        public static final int songOtgChecked = 2131296942;
        public static final int text16k = 2131296987;
        public static final int textView1 = 2131296994;
        public static final int textView2 = 2131296995;
        public static final int tranClose = 2131297024;
        public static final int tranLoading = 2131297025;
        public static final int tranProgress = 2131297026;
        public static final int tranResult = 2131297027;
        public static final int tranState = 2131297028;
        public static final int tvPickerName = 2131297042;
        public static final int userChangePassword = 2131297069;
        public static final int userDestructionLl = 2131297070;
        public static final int userNickname = 2131297071;
        public static final int userNicknameLl = 2131297072;
        public static final int userPhone = 2131297073;
        public static final int userPhoneLl = 2131297074;
        public static final int userPhoto = 2131297075;
        public static final int userPhotoLl = 2131297076;
        public static final int userTitle = 2131297077;
        public static final int viewLine1 = 2131297086;
        public static final int viewLine2 = 2131297087;
        public static final int webTitle = 2131297099;
        public static final int webView = 2131297100;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_change_password = 2131492909;
        public static final int activity_change_phone = 2131492910;
        public static final int activity_device_detail = 2131492912;
        public static final int activity_eq = 2131492913;
        public static final int activity_key_setting = 2131492914;
        public static final int activity_login = 2131492915;
        public static final int activity_main = 2131492916;
        public static final int activity_mine = 2131492917;
        public static final int activity_music_file = 2131492918;
        public static final int activity_ota_update = 2131492919;
        public static final int activity_register = 2131492920;
        public static final int activity_ridicule = 2131492921;
        public static final int activity_scan_device = 2131492922;
        public static final int activity_song_transfer = 2131492923;
        public static final int activity_splash = 2131492924;
        public static final int activity_user_info = 2131492925;
        public static final int activity_web = 2131492926;
        public static final int dialog_confirm_ack = 2131492944;
        public static final int dialog_eq_attach = 2131492945;
        public static final int dialog_input = 2131492946;
        public static final int dialog_message = 2131492947;
        public static final int dialog_message_loading = 2131492948;
        public static final int dialog_picture_selected = 2131492949;
        public static final int dialog_privacy = 2131492950;
        public static final int dialog_selected = 2131492951;
        public static final int dialog_setting_attach = 2131492952;
        public static final int dialog_song_transfer = 2131492953;
        public static final int fragment_test = 2131492954;
        public static final int item_main = 2131492955;
        public static final int item_music_file = 2131492956;
        public static final int item_ridicule = 2131492957;
        public static final int item_scan_device = 2131492958;
        public static final int item_selected = 2131492959;
        public static final int view_agreement = 2131493053;
        public static final int view_eq_seek_bar = 2131493054;
        public static final int view_main_add_device = 2131493055;
        public static final int view_setting = 2131493056;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_detail_arrow = 2131689472;
        public static final int ic_detail_delayed = 2131689473;
        public static final int ic_detail_effects = 2131689474;
        public static final int ic_detail_eq = 2131689475;
        public static final int ic_detail_key = 2131689476;
        public static final int ic_detail_music = 2131689477;
        public static final int ic_detail_ota = 2131689478;
        public static final int ic_detail_song = 2131689479;
        public static final int ic_headset_gold = 2131689480;
        public static final int ic_headset_gold_scan = 2131689481;
        public static final int ic_headset_grey = 2131689482;
        public static final int ic_headset_grey_scan = 2131689483;
        public static final int ic_headset_pink = 2131689484;
        public static final int ic_launcher = 2131689485;
        public static final int ic_launcher_round = 2131689486;
        public static final int ic_main_item_bg1 = 2131689487;
        public static final int ic_main_item_bg2 = 2131689488;
        public static final int ic_main_no_device = 2131689489;
        public static final int ic_main_qr_code = 2131689490;
        public static final int ic_mine_bg = 2131689491;
        public static final int ic_n2_black = 2131689492;
        public static final int ic_n2_blue = 2131689493;
        public static final int ic_n2_white = 2131689494;
        public static final int ic_nanka = 2131689495;
        public static final int ic_privacy_icon = 2131689496;
        public static final int ic_pro4s_balck = 2131689497;
        public static final int ic_pro4s_red = 2131689498;
        public static final int ic_qr_code = 2131689499;
        public static final int ic_splash = 2131689500;
        public static final int ic_user_icon = 2131689501;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int search = 2131820545;

        private raw() {
        }
    }

    public static final class string {
        public static final int about_us = 2131886107;
        public static final int account_illegal = 2131886108;
        public static final int agree = 2131886109;
        public static final int app_name = 2131886111;
        public static final int ble_id_open = 2131886113;
        public static final int camera_permission_prompt = 2131886120;
        public static final int change = 2131886121;
        public static final int change_phone = 2131886122;
        public static final int change_phone_title = 2131886123;
        public static final int code_is_null = 2131886128;
        public static final int common_loading = 2131886129;
        public static final int common_web_call_phone_allow = 2131886130;
        public static final int common_web_call_phone_reject = 2131886131;
        public static final int common_web_call_phone_title = 2131886132;
        public static final int common_web_location_permission_allow = 2131886133;
        public static final int common_web_location_permission_reject = 2131886134;
        public static final int common_web_location_permission_title = 2131886135;
        public static final int common_web_ssl_error_allow = 2131886136;
        public static final int common_web_ssl_error_reject = 2131886137;
        public static final int common_web_ssl_error_title = 2131886138;
        public static final int confirm = 2131886139;
        public static final int connect_failed = 2131886140;
        public static final int connect_permission_prompt = 2131886141;
        public static final int correct = 2131886142;
        public static final int delete_device = 2131886143;
        public static final int deny = 2131886144;
        public static final int dev_mode_ble = 2131886145;
        public static final int dev_mode_duration = 2131886146;
        public static final int dev_mode_mp3 = 2131886147;
        public static final int dev_mode_music = 2131886148;
        public static final int dev_setting = 2131886149;
        public static final int dev_setting_effects = 2131886150;
        public static final int dev_setting_eq = 2131886151;
        public static final int dev_setting_key = 2131886152;
        public static final int dev_setting_ota = 2131886153;
        public static final int dev_setting_song = 2131886154;
        public static final int device_connected = 2131886155;
        public static final int disagree = 2131886156;
        public static final int disconnect = 2131886157;
        public static final int done = 2131886158;
        public static final int ear_right = 2131886159;
        public static final int eq_custom1 = 2131886160;
        public static final int eq_custom2 = 2131886161;
        public static final int eq_custom_1 = 2131886162;
        public static final int eq_custom_2 = 2131886163;
        public static final int eq_preset_1 = 2131886164;
        public static final int eq_preset_2 = 2131886165;
        public static final int eq_preset_3 = 2131886166;
        public static final int eq_preset_4 = 2131886167;
        public static final int eq_preset_5 = 2131886168;
        public static final int eq_preset_6 = 2131886169;
        public static final int eq_title = 2131886170;
        public static final int factory_settings = 2131886176;
        public static final int factory_settings_tips = 2131886177;
        public static final int forget_btn = 2131886178;
        public static final int forget_succeed = 2131886179;
        public static final int function_anc_mode = 2131886180;
        public static final int function_answer = 2131886181;
        public static final int function_assistant = 2131886182;
        public static final int function_game_mode = 2131886183;
        public static final int function_hang_up = 2131886184;
        public static final int function_next = 2131886185;
        public static final int function_none = 2131886186;
        public static final int function_play_pause = 2131886187;
        public static final int function_previous = 2131886188;
        public static final int function_recall = 2131886189;
        public static final int function_volume_down = 2131886190;
        public static final int function_volume_up = 2131886191;
        public static final int home_exit_hint = 2131886193;
        public static final int img_save_error = 2131886195;
        public static final int info_change_password = 2131886196;
        public static final int info_chenage_succeed = 2131886197;
        public static final int info_chenage_succeed_password = 2131886198;
        public static final int info_chenage_succeed_phone = 2131886199;
        public static final int info_chenage_succeed_withdraw = 2131886200;
        public static final int info_destruction = 2131886201;
        public static final int info_nickname = 2131886202;
        public static final int info_nickname_hint = 2131886203;
        public static final int info_nickname_null = 2131886204;
        public static final int info_nickname_title = 2131886205;
        public static final int info_phone = 2131886206;
        public static final int info_photo = 2131886207;
        public static final int info_title = 2131886208;
        public static final int key_click_1 = 2131886210;
        public static final int key_click_2 = 2131886211;
        public static final int key_click_3 = 2131886212;
        public static final int key_click_long = 2131886213;
        public static final int key_function = 2131886214;
        public static final int key_keypad1 = 2131886215;
        public static final int key_keypad2 = 2131886216;
        public static final int location_permission_prompt = 2131886217;
        public static final int login_and = 2131886218;
        public static final int login_btn = 2131886219;
        public static final int login_forget_password = 2131886220;
        public static final int login_hello = 2131886221;
        public static final int login_hint_account = 2131886222;
        public static final int login_hint_password = 2131886223;
        public static final int login_hint_password_new = 2131886224;
        public static final int login_hint_password_old = 2131886225;
        public static final int login_password_length = 2131886226;
        public static final int login_protocol_checked = 2131886227;
        public static final int login_protocol_privacy = 2131886228;
        public static final int login_protocol_service = 2131886229;
        public static final int login_protocol_tip = 2131886230;
        public static final int login_register = 2131886231;
        public static final int login_tourist = 2131886232;
        public static final int login_welcome = 2131886233;
        public static final int logout_tips = 2131886234;
        public static final int main_add_device = 2131886246;
        public static final int main_no_device = 2131886247;
        public static final int main_title = 2131886248;
        public static final int mine = 2131886271;
        public static final int mine_law = 2131886272;
        public static final int mine_logout = 2131886273;
        public static final int mine_ridicule = 2131886274;
        public static final int mine_security = 2131886275;
        public static final int mine_setting = 2131886276;
        public static final int mine_use = 2131886277;
        public static final int mine_version = 2131886278;
        public static final int network_error = 2131886341;
        public static final int no_devices_found = 2131886342;
        public static final int official_account_content = 2131886343;
        public static final int official_account_title = 2131886344;
        public static final int ota_is_new_version = 2131886345;
        public static final int ota_tips1 = 2131886346;
        public static final int ota_tips2 = 2131886347;
        public static final int ota_update_err = 2131886348;
        public static final int ota_update_error = 2131886349;
        public static final int ota_update_no = 2131886350;
        public static final int ota_update_now = 2131886351;
        public static final int password_is_not_same = 2131886352;
        public static final int password_is_null = 2131886353;
        public static final int password_is_same = 2131886354;
        public static final int permissions_request = 2131886360;
        public static final int permissions_request_add_device = 2131886361;
        public static final int play_mode_order = 2131886362;
        public static final int play_mode_random = 2131886363;
        public static final int privacy_dialog_1 = 2131886364;
        public static final int privacy_dialog_2 = 2131886365;
        public static final int reg_btn = 2131886442;
        public static final int reg_code = 2131886443;
        public static final int reg_code_get = 2131886444;
        public static final int reg_succeed = 2131886445;
        public static final int retry = 2131886446;
        public static final int rid_complain = 2131886447;
        public static final int rid_consult = 2131886448;
        public static final int rid_contact = 2131886449;
        public static final int rid_contact_input = 2131886450;
        public static final int rid_delete_confirm = 2131886451;
        public static final int rid_img_max = 2131886452;
        public static final int rid_input_contact = 2131886453;
        public static final int rid_input_detail = 2131886454;
        public static final int rid_input_detail_place = 2131886455;
        public static final int rid_problem_type = 2131886456;
        public static final int rid_recommend = 2131886457;
        public static final int rid_selected_img = 2131886458;
        public static final int rid_submit = 2131886459;
        public static final int rid_submit_succeed = 2131886460;
        public static final int rid_title = 2131886461;
        public static final int scan_tips = 2131886462;
        public static final int scan_vicinity_devices = 2131886463;
        public static final int scanning_permission_prompt = 2131886464;
        public static final int storage_permission_prompt = 2131886472;
        public static final int tips = 2131886473;
        public static final int tourist = 2131886474;
        public static final int unbind_device_tip_title = 2131886485;
        public static final int user_privacy_agreement = 2131886486;
        public static final int web_protocol_sevice = 2131886487;
        public static final int withdraw_account = 2131886488;

        private string() {
        }
    }

    public static final class style {
        public static final int ProgressView = 2131951945;
        public static final int SettingView = 2131951963;
        public static final int Theme_EmptyAndroidProject = 2131952166;
        public static final int TitleView = 2131952352;
        public static final int btn_default = 2131952726;
        public static final int editText = 2131952727;

        private style() {
        }
    }

    public static final class styleable {
        public static final int SettingView_android_rotation = 1;
        public static final int SettingView_android_text = 0;
        public static final int SettingView_content = 2;
        public static final int SettingView_iconLeft = 3;
        public static final int SettingView_iconLeftTint = 4;
        public static final int SettingView_iconRight = 5;
        public static final int SettingView_iconRightTint = 6;
        public static final int SettingView_showLine = 7;
        public static final int[] SettingView = {16843087, 16843558, 2130968869, 2130969117, 2130969118, 2130969120, 2130969121, 2130969659};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int filepath = 2132082690;
        public static final int network_security_config = 2132082691;

        private xml() {
        }
    }

    private R() {
    }
}
