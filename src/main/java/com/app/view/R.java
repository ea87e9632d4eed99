package com.app.view;

/*
 * Generated resource ID class. Each nested class holds the integer resource IDs
 * of one resource type.
 */
public final class R {

    public static final class anim {
        public static final int bottom_to_top = 0x7f040000;
        /**
         * bottom 到 top 动画
         */
        public static final int bottom_to_top_2 = 0x7f040001;
        public static final int fade_down = 0x7f040002;
        public static final int fade_up = 0x7f040003;
        public static final int hide = 0x7f040004;
        public static final int ipc_listenering_animation = 0x7f040005;
        public static final int ipc_talk_animiate = 0x7f040006;
        /**
         * 加载中动画
         */
        public static final int loading_animation = 0x7f040007;
        public static final int play_full_multiple_anim_bg = 0x7f040008;
        public static final int push_bottom_in = 0x7f040009;
        public static final int push_buttom_out = 0x7f04000a;
        /**
         * bottom 到 top 动画
         */
        public static final int slide_in_from_bottom = 0x7f04000b;
        public static final int slide_in_from_left = 0x7f04000c;
        public static final int slide_in_from_right = 0x7f04000d;
        /**
         * up 到 bottom 动画
         */
        public static final int slide_in_from_top = 0x7f04000e;
        public static final int slide_in_from_up = 0x7f04000f;
        /**
         * top 到 bottom 动画
         */
        public static final int slide_out_to_bottom = 0x7f040010;
        public static final int slide_out_to_left = 0x7f040011;
        /**
         * left 到 right 动画
         */
        public static final int slide_out_to_right = 0x7f040012;
        /**
         * bottom 到 top 动画
         */
        public static final int slide_out_to_top = 0x7f040013;
        public static final int slide_out_to_up = 0x7f040014;
        /**
         * up 到 bottom 动画
         */
        public static final int top_to_bottom = 0x7f040015;
        /**
         * up 到 bottom 动画
         */
        public static final int top_to_bottom_2 = 0x7f040016;
    }

    public static final class array {
        public static final int edge_menu_options = 0x7f0a0000;
        /**
         * 左侧边栏的常用选项 菜单
         */
        public static final int menu_main_left_common = 0x7f0a0001;
        /**
         * 左侧边栏的更多菜单
         */
        public static final int menu_main_left_more = 0x7f0a0002;
        public static final int menu_main_left_operation = 0x7f0a0003;
        public static final int week = 0x7f0a0004;
        public static final int weather = 0x7f0a0005;
    }

    public static final class attr {
        public static final int aspect = 0x7f010014;
        public static final int behindOffset = 0x7f010019;
        public static final int behindScrollScale = 0x7f01001b;
        public static final int behindWidth = 0x7f01001a;
        /**
         * the degree of the fading effect
         */
        public static final int fadeDegree = 0x7f010021;
        /**
         * true if the menu should fade in and out when sliding
         */
        public static final int fadeEnabled = 0x7f010020;
        public static final int key_type_id = 0x7f010013;
        public static final int mode = 0x7f010016;
        /**
         * ViewAbove相关(滑动界面)
         */
        public static final int viewAbove = 0x7f010017;
        /**
         * ViewBehind相关（左右两边隐藏的界面）
         */
        public static final int viewBehind = 0x7f010018;
        public static final int action_mode = 0x7f010015;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextColor = 0x7f010002;
        /**
         * 可用的Mode类型
         */
        public static final int ptrMode = 0x7f010004;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int roundHeight = 0x7f010025;
        /**
         * 圓形邊框半徑
         */
        public static final int roundWidth = 0x7f010024;
        /**
         * 選擇器資源
         */
        public static final int selectorDrawable = 0x7f010023;
        /**
         * 控制選擇器的狀態是否改變
         */
        public static final int selectorEnabled = 0x7f010022;
        public static final int shadowDrawable = 0x7f01001e;
        public static final int shadowWidth = 0x7f01001f;
        /**
         * 触摸模式
         */
        public static final int touchModeAbove = 0x7f01001c;
        public static final int touchModeBehind = 0x7f01001d;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        /**
         * Whether Android's built-in Over Scroll should be utilised for Pull-To-Refresh.
         */
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }

    public static final class color {
        public static final int activity_color = 0x7f0b006b;
        public static final int add_more_background = 0x7f0b0065;
        /**
         * 黑色透明
         */
        public static final int alpha = 0x7f0b0057;
        public static final int alpha_blue = 0x7f0b006e;
        public static final int app_scent_item_focus_selected_color = 0x7f0b0027;
        public static final int app_scent_item_selected_border_color = 0x7f0b0028;
        public static final int app_scent_item_selected_color = 0x7f0b0026;
        /**
         * 背景颜色
         */
        public static final int bg_color = 0x7f0b0012;
        public static final int bg_infrared = 0x7f0b0074;
        public static final int bg_infrared_p = 0x7f0b0075;
        public static final int black = 0x7f0b0024;
        public static final int black_bg = 0x7f0b004a;
        public static final int blue = 0x7f0b0044;
        public static final int btn_bottom = 0x7f0b0060;
        public static final int btn_cen = 0x7f0b0061;
        public static final int btn_highlight = 0x7f0b0070;
        public static final int btn_top = 0x7f0b0062;
        public static final int color_gray = 0x7f0b0069;
        public static final int color_local_device_bar = 0x7f0b007d;
        public static final int common_bg = 0x7f0b0049;
        public static final int common_text = 0x7f0b0048;
        public static final int darkgray = 0x7f0b0017;
        public static final int device_detail_text_normal_color = 0x7f0b0041;
        public static final int dialog_back_color = 0x7f0b0076;
        public static final int dialog_title = 0x7f0b0072;
        public static final int dialog_title_color = 0x7f0b007e;
        /**
         * 行间隔线
         */
        public static final int divider_color = 0x7f0b0001;
        public static final int door_bg_binded = 0x7f0b000e;
        public static final int door_bg_unbinded = 0x7f0b000f;
        public static final int door_name_color = 0x7f0b0011;
        public static final int door_status_color = 0x7f0b0010;
        public static final int edit_mask = 0x7f0b007f;
        public static final int et_color = 0x7f0b0013;
        public static final int exitcolor = 0x7f0b0067;
        public static final int file_sharing_item_focus_txt = 0x7f0b0042;
        public static final int file_sharing_transfer_item_color = 0x7f0b0043;
        public static final int font_color = 0x7f0b0066;
        public static final int gray = 0x7f0b0018;
        public static final int gray_bg = 0x7f0b0030;
        public static final int gray_text = 0x7f0b004b;
        public static final int green = 0x7f0b0063;
        public static final int grey = 0x7f0b002f;
        /**
         * 半透明
         */
        public static final int half_alpha = 0x7f0b0058;
        public static final int home_bg_color = 0x7f0b005a;
        public static final int key_text_bg = 0x7f0b000b;
        public static final int keyboard_user_name = 0x7f0b006c;
        public static final int light_blue = 0x7f0b006d;
        public static final int listview_foucs = 0x7f0b0059;
        public static final int loading_bg = 0x7f0b0003;
        public static final int loading_bg1 = 0x7f0b0002;
        public static final int loading_stroke = 0x7f0b0004;
        public static final int main_bg_color = 0x7f0b002a;
        public static final int main_page_user_name_bg_color = 0x7f0b0022;
        public static final int main_text_color = 0x7f0b002b;
        public static final int match_user = 0x7f0b006f;
        public static final int menu_checked_color = 0x7f0b005d;
        public static final int menu_unchecked_color = 0x7f0b005e;
        public static final int merchant_name_color = 0x7f0b0064;
        public static final int pink = 0x7f0b0040;
        /**
         * 播放半透明框背景
         */
        public static final int play_translucent_bg = 0x7f0b004c;
        public static final int playback_btn = 0x7f0b005b;
        public static final int playback_btn_p = 0x7f0b005c;
        public static final int possible_result_points = 0x7f0b0051;
        public static final int profile_bg = 0x7f0b0071;
        public static final int profile_button_color = 0x7f0b0068;
        public static final int purple = 0x7f0b0016;
        public static final int rc_aircon_screen_temperature = 0x7f0b000d;
        public static final int rc_aircon_screen_text_color = 0x7f0b000c;
        public static final int rc_btn_text_color = 0x7f0b003d;
        public static final int rc_btn_text_color_focus = 0x7f0b003e;
        public static final int red = 0x7f0b0000;
        public static final int remotefile_currtime_color = 0x7f0b0056;
        /**
         * 远程回放
         */
        public static final int remotefile_filetime_color = 0x7f0b0052;
        public static final int remotefile_focus_color = 0x7f0b0053;
        public static final int remotefile_line_color = 0x7f0b0054;
        public static final int remotefile_time_color = 0x7f0b0055;
        public static final int reseda = 0x7f0b006a;
        /**
         * 二维码扫描中间矩形结果颜色
         */
        public static final int result_view = 0x7f0b0050;
        public static final int router_normal_color = 0x7f0b0005;
        public static final int router_status_cpu_danger = 0x7f0b0009;
        public static final int router_status_cpu_safe = 0x7f0b0008;
        public static final int router_toggle_disable = 0x7f0b0007;
        public static final int router_toggle_enable = 0x7f0b0006;
        public static final int scene_action_item_color_0 = 0x7f0b001c;
        public static final int scene_action_item_color_1 = 0x7f0b001d;
        public static final int scene_action_item_color_2 = 0x7f0b001e;
        public static final int scene_action_item_color_3 = 0x7f0b001f;
        public static final int scene_item_bg = 0x7f0b002e;
        public static final int scene_item_border = 0x7f0b002d;
        public static final int scene_item_ico_bg = 0x7f0b002c;
        public static final int scene_on = 0x7f0b0020;
        public static final int scene_page_bg = 0x7f0b0019;
        public static final int scene_page_item_bg = 0x7f0b001a;
        public static final int scene_page_item_focus_bg = 0x7f0b001b;
        public static final int scene_switch_btn_blur = 0x7f0b0080;
        public static final int scene_switch_btn_focus = 0x7f0b0081;
        public static final int scene_switch_btn_touch = 0x7f0b0082;
        public static final int scene_switch_link_txt_color = 0x7f0b0047;
        public static final int scene_text_normal_color = 0x7f0b003f;
        public static final int scene_toggle_blur = 0x7f0b0039;
        public static final int scene_toggle_focus = 0x7f0b0038;
        public static final int scene_toggle_text_blur = 0x7f0b003a;
        public static final int scene_toggle_text_focus = 0x7f0b003b;
        /**
         * --------------------  scene  ----------------------
         */
        public static final int scene_week_normal = 0x7f0b003c;
        public static final int select_bg_color = 0x7f0b0031;
        public static final int tar_bar = 0x7f0b005f;
        public static final int text_color = 0x7f0b0032;
        public static final int text_color2 = 0x7f0b0033;
        public static final int text_color3 = 0x7f0b0034;
        public static final int text_color_black = 0x7f0b0078;
        public static final int text_color_blue = 0x7f0b0079;
        public static final int text_color_gray = 0x7f0b007b;
        public static final int text_color_green = 0x7f0b007a;
        public static final int text_color_light = 0x7f0b0073;
        public static final int text_color_red = 0x7f0b007c;
        public static final int text_color_white = 0x7f0b0077;
        public static final int text_colors = 0x7f0b0014;
        public static final int title_bg_color = 0x7f0b0023;
        public static final int title_down_text_selector = 0x7f0b0083;
        public static final int title_text_color = 0x7f0b0029;
        public static final int toggle_text_blur = 0x7f0b0037;
        public static final int toggle_text_focus = 0x7f0b0036;
        public static final int transparent = 0x7f0b000a;
        public static final int unlock_bottom_txt_color = 0x7f0b0046;
        public static final int unlock_line_color = 0x7f0b0045;
        /**
         * user_center-------------------------------------------------
         */
        public static final int user_center_color = 0x7f0b0035;
        /**
         * 扫描框边角颜色
         */
        public static final int viewfinder_frame = 0x7f0b004d;
        public static final int viewfinder_laser = 0x7f0b004e;
        public static final int viewfinder_mask = 0x7f0b004f;
        public static final int white = 0x7f0b0015;
        public static final int yellow_color = 0x7f0b0025;
        public static final int zzgx_text_color = 0x7f0b0021;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070009;
        public static final int activity_title_bar_height = 0x7f07000a;
        public static final int activity_vertical_margin = 0x7f07000b;
        public static final int aircon_margin_bottom = 0x7f07004d;
        public static final int aircon_margin_left = 0x7f07004a;
        public static final int aircon_margin_top = 0x7f07004b;
        public static final int aircon_ud_top = 0x7f07004c;
        public static final int app_band2_margin_top = 0x7f070038;
        public static final int app_band2_padding_left = 0x7f070039;
        public static final int app_band2_padding_right = 0x7f07003a;
        public static final int app_band_margin_top = 0x7f070035;
        public static final int app_band_padding_left = 0x7f070036;
        public static final int app_band_padding_right = 0x7f070037;
        /**
         * 待添加设备图标
         */
        public static final int appliance_add_ico_fade_size = 0x7f070017;
        public static final int appliance_add_ico_focus_size = 0x7f070016;
        public static final int curtain_control_view_height = 0x7f070027;
        public static final int device_model_group_title = 0x7f070010;
        public static final int dimen_10_dp = 0x7f070006;
        public static final int dimen_20_dp = 0x7f070005;
        public static final int dimen_30_dp = 0x7f070007;
        public static final int dimen_3_dp = 0x7f070068;
        public static final int dimen_6_dp = 0x7f070008;
        public static final int doordetails_padding_top = 0x7f070056;
        public static final int doordetails_week_margin_right = 0x7f070026;
        public static final int dvd_margin_top = 0x7f070049;
        public static final int et_text_size = 0x7f070043;
        public static final int file_sharing_manage_edit_min_h = 0x7f070065;
        /**
         * 文件管理
         */
        public static final int file_sharing_manage_edit_min_w = 0x7f070064;
        public static final int forget_pwd2_margin_top = 0x7f070032;
        public static final int forget_pwd2_padding_left = 0x7f070033;
        public static final int forget_pwd2_padding_right = 0x7f070034;
        /**
         * forgetpwd -----------------------------------------
         */
        public static final int forget_pwd_margin_top = 0x7f070031;
        public static final int hc_channo_height = 0x7f070088;
        public static final int hc_channo_padding_right = 0x7f070089;
        public static final int header_footer_left_right_padding = 0x7f070003;
        public static final int header_footer_top_bottom_padding = 0x7f070004;
        public static final int image_height = 0x7f070044;
        public static final int image_layout_width = 0x7f070041;
        public static final int img_battery_head_height = 0x7f07002c;
        public static final int img_battery_head_width = 0x7f07002b;
        public static final int img_battery_height = 0x7f07002a;
        public static final int img_battery_width = 0x7f070029;
        public static final int indicator_corner_radius = 0x7f070001;
        public static final int indicator_internal_padding = 0x7f070002;
        public static final int indicator_right_padding = 0x7f070000;
        public static final int ipc_landscape_center_lr = 0x7f070076;
        public static final int ipc_landscape_center_ud = 0x7f070077;
        public static final int ipc_landscape_lr_lr = 0x7f070074;
        public static final int ipc_landscape_lr_ud = 0x7f070075;
        public static final int ipc_landscape_ud_lr = 0x7f070072;
        public static final int ipc_landscape_ud_ud = 0x7f070073;
        public static final int item__ico_width = 0x7f07001e;
        public static final int item_ico_height = 0x7f07001f;
        public static final int leftPanel_width = 0x7f070053;
        public static final int linearLayout_margin_top = 0x7f07002f;
        public static final int linearlayout_margin_left = 0x7f070028;
        public static final int listview_img_ico_h = 0x7f070067;
        public static final int listview_img_ico_w = 0x7f070066;
        public static final int loading_text_size = 0x7f070080;
        public static final int lockpage_userhead_w = 0x7f07008b;
        public static final int login_margin_top = 0x7f07003b;
        public static final int login_padding_left = 0x7f07003c;
        public static final int login_padding_right = 0x7f07003d;
        public static final int main_bottom_page_radius = 0x7f07001c;
        public static final int main_bottom_page_space = 0x7f07001d;
        public static final int main_gps_car_padding_left = 0x7f07006b;
        /**
         * main_left_menu_gridview.xml
         */
        public static final int main_left_menu_width = 0x7f07006e;
        public static final int main_news_txt_size = 0x7f07006c;
        public static final int main_right_top = 0x7f07006d;
        public static final int main_temp_padding_left = 0x7f07006a;
        public static final int main_temp_txt_size = 0x7f070069;
        public static final int mainpage_userhead_w = 0x7f07008a;
        public static final int margin_right = 0x7f070045;
        /**
         * fragment_menu_about.xml
         */
        public static final int menu_about_marginTop = 0x7f070055;
        public static final int menu_main_left_shadow_width = 0x7f07000e;
        /**
         * slidingLayout
         */
        public static final int menu_main_left_sliding_offset = 0x7f07000f;
        public static final int one_text_size = 0x7f070061;
        public static final int padding_left_right = 0x7f07002e;
        public static final int password_margin_right = 0x7f070013;
        public static final int password_margin_right2 = 0x7f070014;
        public static final int password_margin_right3 = 0x7f070015;
        public static final int realplay_button_text_size = 0x7f070083;
        /**
         * 通道text
         */
        public static final int realplay_channel_text_size = 0x7f070086;
        public static final int realplay_ratio_text_size = 0x7f070084;
        public static final int realplay_text_size = 0x7f070085;
        public static final int realplay_tip_text_size = 0x7f070082;
        public static final int regist_margin_top = 0x7f07002d;
        public static final int register_margin_top = 0x7f070030;
        public static final int rl_ico_height = 0x7f070058;
        public static final int rl_margin_top = 0x7f07003e;
        public static final int rl_minHeight = 0x7f07003f;
        public static final int router_ip_margin_left = 0x7f070012;
        public static final int router_lan_margin_left = 0x7f070011;
        public static final int router_qos_list_item_expand_height = 0x7f07000d;
        /**
         * setting_router_page
         */
        public static final int router_qos_list_item_normal_height = 0x7f07000c;
        public static final int second_text_size = 0x7f070062;
        public static final int single_switch_scene_switch_height_blur = 0x7f07005e;
        public static final int single_switch_scene_switch_height_focus = 0x7f070060;
        public static final int single_switch_scene_switch_width_blur = 0x7f07005d;
        public static final int single_switch_scene_switch_width_focus = 0x7f07005f;
        public static final int sound_btn_h = 0x7f070079;
        public static final int sound_btn_lr_h = 0x7f07007d;
        public static final int sound_btn_lr_w = 0x7f07007c;
        public static final int sound_btn_ok_h = 0x7f07007f;
        public static final int sound_btn_ok_w = 0x7f07007e;
        public static final int sound_btn_ud_h = 0x7f07007b;
        public static final int sound_btn_ud_w = 0x7f07007a;
        public static final int sound_btn_w = 0x7f070078;
        public static final int sub_button_text_size = 0x7f070081;
        public static final int sweeper_direction_margin_top = 0x7f07006f;
        public static final int sweeper_layout_margin_top = 0x7f070070;
        public static final int sweeper_margin_bottom = 0x7f070052;
        public static final int sweeper_margin_top = 0x7f070050;
        public static final int sweeper_margin_top2 = 0x7f070051;
        public static final int sweeper_power_margin_top = 0x7f070071;
        public static final int switch_padding_left = 0x7f070018;
        public static final int switch_padding_right = 0x7f070019;
        public static final int switch_padding_top = 0x7f07001b;
        public static final int switch_padding_top_1 = 0x7f07001a;
        public static final int switch_scene_switch_height_blur = 0x7f07005a;
        public static final int switch_scene_switch_height_focus = 0x7f07005c;
        public static final int switch_scene_switch_width_blur = 0x7f070059;
        public static final int switch_scene_switch_width_focus = 0x7f07005b;
        public static final int tab_text_size = 0x7f070087;
        public static final int textView_width = 0x7f070054;
        public static final int text_size = 0x7f070042;
        public static final int text_size_eighteen = 0x7f07008c;
        public static final int third_text_size = 0x7f070063;
        public static final int tv_margin_bottom = 0x7f070048;
        public static final int tv_margin_left = 0x7f070047;
        public static final int tv_margin_left_right = 0x7f07004e;
        public static final int tv_margin_top = 0x7f07004f;
        public static final int tv_rl_height = 0x7f070046;
        public static final int tv_sound_add_right = 0x7f070021;
        public static final int tv_sound_add_top = 0x7f070020;
        public static final int tv_sound_sub_right = 0x7f070023;
        public static final int tv_sound_sub_top = 0x7f070022;
        public static final int tv_week_margin_right = 0x7f070025;
        public static final int tv_week_width_height = 0x7f070024;
        public static final int unbindcc_margin_top = 0x7f070057;
        public static final int user_pwd_rl_margin_top = 0x7f070040;
    }

    public static final class drawable {
        /**
         * app取消按钮样式
         */
        public static final int app_cancel_btn_selector = 0x7f020000;
        public static final int app_cancel_btn_selector2 = 0x7f020001;
        public static final int app_centent_item = 0x7f020002;
        public static final int app_center_item_selector = 0x7f020003;
        public static final int app_checkbox_selector = 0x7f020004;
        /**
         * chechbox按钮样式
         */
        public static final int app_checkbox_selector2 = 0x7f020005;
        public static final int app_content_fade_item = 0x7f020006;
        public static final int app_content_item_focus = 0x7f020007;
        /**
         * 窗帘关闭选择
         */
        public static final int app_curtain_close_selector = 0x7f020008;
        /**
         * 窗帘打开选择
         */
        public static final int app_curtain_open_selector = 0x7f020009;
        /**
         * 窗帘停止选择
         */
        public static final int app_curtain_pause_selector = 0x7f02000a;
        /**
         * app门锁列表背景
         */
        public static final int app_door_bind_item = 0x7f02000b;
        public static final int app_door_bind_selector = 0x7f02000c;
        public static final int app_door_lock_btn_selector = 0x7f02000d;
        public static final int app_door_unbind_item = 0x7f02000e;
        /**
         * 门锁未绑定列表背景
         */
        public static final int app_door_unbind_item_selector = 0x7f02000f;
        /**
         * app门开锁样式
         */
        public static final int app_door_unlock_btn_selector = 0x7f020010;
        public static final int app_file_sharing_checkbox = 0x7f020011;
        public static final int app_file_sharing_dn_mang_selector = 0x7f020012;
        public static final int app_file_sharing_dn_selector = 0x7f020013;
        public static final int app_file_sharing_ul_mang_selector = 0x7f020014;
        public static final int app_file_sharing_ul_selector = 0x7f020015;
        public static final int app_information_content_item = 0x7f020016;
        public static final int app_information_content_item2 = 0x7f020017;
        public static final int app_information_content_item_selector = 0x7f020018;
        public static final int app_information_content_item_selector2 = 0x7f020019;
        /**
         * ipc暂停选择
         */
        public static final int app_ipc_pause_selector = 0x7f02001a;
        /**
         * ipc播放选择
         */
        public static final int app_ipc_play_selector = 0x7f02001b;
        public static final int app_item_fade_selector = 0x7f02001c;
        public static final int app_item_focus_selector = 0x7f02001d;
        public static final int app_item_selector = 0x7f02001e;
        public static final int app_main_item_bg = 0x7f02001f;
        public static final int app_main_item_bg_focus = 0x7f020020;
        public static final int app_main_item_bg_selector = 0x7f020021;
        public static final int app_map_third_title_bg = 0x7f020022;
        public static final int app_operation_item = 0x7f020023;
        public static final int app_operation_item_focus = 0x7f020024;
        public static final int app_operation_item_selector = 0x7f020025;
        /**
         * 计数按钮样式
         */
        public static final int app_outlet_clear_count_selector = 0x7f020026;
        public static final int app_outlet_clear_hisotry = 0x7f020027;
        /**
         * 清除历史按钮样式
         */
        public static final int app_outlet_clear_history_focus = 0x7f020028;
        public static final int app_outlet_clear_history_selector = 0x7f020029;
        public static final int app_outlet_ym_focus = 0x7f02002a;
        public static final int app_outlet_ym_normal = 0x7f02002b;
        public static final int app_outlet_ym_selector = 0x7f02002c;
        public static final int app_radio_button_selector = 0x7f02002d;
        public static final int app_radio_button_selector2 = 0x7f02002e;
        public static final int app_room_item = 0x7f02002f;
        public static final int app_room_item_focus = 0x7f020030;
        public static final int app_room_item_selector = 0x7f020031;
        public static final int app_room_item_selector2 = 0x7f020032;
        public static final int app_router_mac_filter_add = 0x7f020033;
        public static final int app_scene_item_border = 0x7f020034;
        public static final int app_scene_item_focus_border = 0x7f020035;
        public static final int app_scene_item_focus_selected = 0x7f020036;
        public static final int app_scene_item_focus_selector = 0x7f020037;
        public static final int app_scene_item_ico_bg = 0x7f020038;
        public static final int app_scene_item_selected = 0x7f020039;
        public static final int app_scene_item_selector = 0x7f02003a;
        public static final int app_scene_run_btn_selector = 0x7f02003b;
        public static final int app_select_ico_bg = 0x7f02003c;
        /**
         * popuwindow 下拉选择
         */
        public static final int app_select_popuwindow_selector = 0x7f02003d;
        /**
         * 选中按钮样式
         */
        public static final int app_single_checkbox_selector = 0x7f02003e;
        /**
         * checkbox检查按钮样式
         */
        public static final int app_single_checkbox_selector2 = 0x7f02003f;
        /**
         * 场景选择按钮样式
         */
        public static final int app_single_scene_checkbox_bg_selector = 0x7f020040;
        public static final int app_smarthome_camera_add_selector = 0x7f020041;
        public static final int app_smarthome_camera_sub_selector = 0x7f020042;
        public static final int app_smarthome_devicelist_selector = 0x7f020043;
        public static final int app_smarthome_outlet_wheel_focus = 0x7f020044;
        public static final int app_smarthome_outlet_wheel_item = 0x7f020045;
        public static final int app_static_view_fade_item = 0x7f020046;
        public static final int app_static_view_focus = 0x7f020047;
        public static final int app_static_view_selector = 0x7f020048;
        /**
         * app确定按钮样式
         */
        public static final int app_sure_btn_selector = 0x7f020049;
        /**
         * 关灯样式
         */
        public static final int app_switch_off_selector = 0x7f02004a;
        /**
         * 开灯样式
         */
        public static final int app_switch_on_selector = 0x7f02004b;
        public static final int arrow = 0x7f02004c;
        public static final int arrow_down = 0x7f02004d;
        public static final int b_child_poi_hl = 0x7f02004e;
        public static final int b_poi = 0x7f02004f;
        public static final int b_poi_1 = 0x7f020050;
        public static final int b_poi_10 = 0x7f020051;
        public static final int b_poi_10_hl = 0x7f020052;
        public static final int b_poi_1_hl = 0x7f020053;
        public static final int b_poi_2 = 0x7f020054;
        public static final int b_poi_2_hl = 0x7f020055;
        public static final int b_poi_3 = 0x7f020056;
        public static final int b_poi_3_hl = 0x7f020057;
        public static final int b_poi_4 = 0x7f020058;
        public static final int b_poi_4_hl = 0x7f020059;
        public static final int b_poi_5 = 0x7f02005a;
        public static final int b_poi_5_hl = 0x7f02005b;
        public static final int b_poi_6 = 0x7f02005c;
        public static final int b_poi_6_hl = 0x7f02005d;
        public static final int b_poi_7 = 0x7f02005e;
        public static final int b_poi_7_hl = 0x7f02005f;
        public static final int b_poi_8 = 0x7f020060;
    }
}
