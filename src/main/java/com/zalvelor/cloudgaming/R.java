package com.zalvelor.cloudgaming;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int ic_launcher_background = 0x7f050036;

    public static int purple_200 = 0x7f05004d;

    public static int purple_500 = 0x7f05004e;

    public static int purple_700 = 0x7f05004f;

    public static int teal_200 = 0x7f05005c;

    public static int teal_700 = 0x7f05005d;

    public static int white = 0x7f050062;
  }

  public static final class drawable {
    private drawable() {}

    public static int about_dialog_background = 0x7f070050;

    public static int about_dialog_background_row = 0x7f070051;

    public static int account_record_dialog_btn_page = 0x7f070052;

    public static int command_wheel_panel = 0x7f07005d;

    public static int common_dialog_back = 0x7f07005e;

    public static int common_dialog_close = 0x7f07005f;

    public static int common_dialog_logo = 0x7f070060;

    public static int common_icon_alipay = 0x7f070061;

    public static int common_icon_copy = 0x7f070062;

    public static int common_icon_exit = 0x7f070063;

    public static int common_icon_wechat = 0x7f070064;

    public static int common_warning = 0x7f070065;

    public static int default_bg = 0x7f070066;

    public static int duration_dialog_background = 0x7f070067;

    public static int duration_dialog_background_clock = 0x7f070068;

    public static int duration_dialog_background_product = 0x7f070069;

    public static int duration_dialog_background_product_num = 0x7f07006a;

    public static int duration_dialog_background_time = 0x7f07006b;

    public static int duration_dialog_btn_add = 0x7f07006c;

    public static int duration_dialog_btn_sub = 0x7f07006d;

    public static int duration_dialog_free_time_btn_gray = 0x7f07006e;

    public static int duration_dialog_free_time_btn_green = 0x7f07006f;

    public static int duration_dialog_free_time_btn_red = 0x7f070070;

    public static int duration_dialog_free_time_btn_white = 0x7f070071;

    public static int float_ball = 0x7f070072;

    public static int fn_key_pad_f1 = 0x7f070073;

    public static int fn_key_pad_f10 = 0x7f070074;

    public static int fn_key_pad_f11 = 0x7f070075;

    public static int fn_key_pad_f12 = 0x7f070076;

    public static int fn_key_pad_f2 = 0x7f070077;

    public static int fn_key_pad_f3 = 0x7f070078;

    public static int fn_key_pad_f4 = 0x7f070079;

    public static int fn_key_pad_f5 = 0x7f07007a;

    public static int fn_key_pad_f6 = 0x7f07007b;

    public static int fn_key_pad_f7 = 0x7f07007c;

    public static int fn_key_pad_f8 = 0x7f07007d;

    public static int fn_key_pad_f9 = 0x7f07007e;

    public static int game_control_btn_aim = 0x7f07007f;

    public static int game_control_btn_bag = 0x7f070080;

    public static int game_control_btn_c4 = 0x7f070081;

    public static int game_control_btn_capslock = 0x7f070082;

    public static int game_control_btn_crouch = 0x7f070083;

    public static int game_control_btn_drop = 0x7f070084;

    public static int game_control_btn_empty = 0x7f070085;

    public static int game_control_btn_fire = 0x7f070086;

    public static int game_control_btn_inspect = 0x7f070087;

    public static int game_control_btn_interact = 0x7f070088;

    public static int game_control_btn_jump = 0x7f070089;

    public static int game_control_btn_map = 0x7f07008a;

    public static int game_control_btn_menu = 0x7f07008b;

    public static int game_control_btn_n = 0x7f07008c;

    public static int game_control_btn_o = 0x7f07008d;

    public static int game_control_btn_p = 0x7f07008e;

    public static int game_control_btn_peek = 0x7f07008f;

    public static int game_control_btn_ping = 0x7f070090;

    public static int game_control_btn_prone = 0x7f070091;

    public static int game_control_btn_reload = 0x7f070092;

    public static int game_control_btn_run = 0x7f070093;

    public static int game_control_btn_setting = 0x7f070094;

    public static int game_control_btn_t = 0x7f070095;

    public static int game_control_btn_talk = 0x7f070096;

    public static int game_control_btn_u = 0x7f070097;

    public static int game_control_btn_vote = 0x7f070098;

    public static int game_control_btn_walk = 0x7f070099;

    public static int game_control_btn_weapon = 0x7f07009a;

    public static int game_control_btn_x = 0x7f07009b;

    public static int home_background_duration = 0x7f07009c;

    public static int home_background_id = 0x7f07009d;

    public static int home_icon_menu = 0x7f07009e;

    public static int ic_launcher_background = 0x7f0700a5;

    public static int ic_launcher_foreground = 0x7f0700a6;

    public static int joystick_knob = 0x7f0700a9;

    public static int joystick_panel = 0x7f0700aa;

    public static int lobby_control_btn_down = 0x7f0700ab;

    public static int lobby_control_btn_enlarge = 0x7f0700ac;

    public static int lobby_control_btn_esc = 0x7f0700ad;

    public static int lobby_control_btn_right = 0x7f0700ae;

    public static int lobby_control_btn_shrink = 0x7f0700af;

    public static int lobby_control_btn_space = 0x7f0700b0;

    public static int lobby_control_btn_up = 0x7f0700b1;

    public static int sidebar_background = 0x7f0700bf;

    public static int sidebar_background_info = 0x7f0700c0;

    public static int sidebar_btn_back = 0x7f0700c1;

    public static int simplecloudgame_setting_icon_selector = 0x7f0700c2;

    public static int toast_background = 0x7f0700c4;

    public static int toggle_checked = 0x7f0700c5;

    public static int toggle_unchecked = 0x7f0700c6;
  }

  public static final class id {
    private id() {}

    public static int float_setting_btn = 0x7f08009c;

    public static int fragmentContainer = 0x7f08009e;

    public static int gameContainer = 0x7f0800a1;

    public static int sidebarComposeView = 0x7f08010c;
  }

  public static final class layout {
    private layout() {}

    public static int float_setting_icon = 0x7f0b001f;

    public static int simplecloudgame_activity_cloud_game = 0x7f0b002b;

    public static int simplecloudgame_float_setting_icon = 0x7f0b002c;

    public static int simplecloudgame_fragment_cloud_game = 0x7f0b002d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_foreground = 0x7f0c0001;

    public static int ic_launcher_monochrome = 0x7f0c0002;

    public static int ic_launcher_round = 0x7f0c0003;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0d0020;

    public static int error_is_empty = 0x7f0d002f;

    public static int forgetPasswordURL = 0x7f0d0030;

    public static int http_error = 0x7f0d0031;

    public static int incomplete = 0x7f0d0033;

    public static int issued = 0x7f0d0035;

    public static int not_login_tip = 0x7f0d0079;

    public static int price_changed = 0x7f0d007b;

    public static int privacyPolicyURL = 0x7f0d007c;

    public static int receive = 0x7f0d007f;

    public static int try_login_too_much = 0x7f0d008c;

    public static int userAgreementURL = 0x7f0d008d;
  }

  public static final class style {
    private style() {}

    public static int Theme_CloudGaming = 0x7f0e010e;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f100000;

    public static int data_extraction_rules = 0x7f100001;

    public static int network_security_config = 0x7f100002;
  }
}
