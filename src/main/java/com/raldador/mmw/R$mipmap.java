package com.raldador.mmw;

/**
 * Resource IDs for the mipmap images, one constant per image name. Each value has three parts:
 * 0x7f is the package byte for the app's own resources, 0x0c is the type byte for mipmaps in this
 * resource table, and the low 16 bits are the entry index. For example, bg_add_home = 0x7f0c0001
 * is package 0x7f, type 0x0c, entry 1. The build tool assigns these numbers, so they can change
 * whenever resources are added, removed or renamed. Never persist them, send them to a server, or
 * write the raw hex elsewhere. Look them up by these names at run time instead.
 */
public final class R$mipmap {
  /**
   * Entries are numbered from 0 in sorted name order, so arrow_left, which sorts first, is entry
   * 0. Adding an image that sorts before an existing one shifts the index of every later constant
   * by one.
   */
  public static final int arrow_left=0x7f0c0000;
  public static final int bg_add_home=0x7f0c0001;
  public static final int bg_me_top=0x7f0c0002;
  public static final int bg_rec_matrix_inscreen=0x7f0c0003;
  public static final int bg_tittlebar=0x7f0c0004;
  public static final int bg_tittlebar_low=0x7f0c0005;
  public static final int bg_waterfall_header=0x7f0c0006;
  public static final int bg_waterfall_header_2=0x7f0c0007;
  public static final int bg_waterfall_header_3=0x7f0c0008;
  public static final int bg_waterfall_header_4=0x7f0c0009;
  public static final int button_play=0x7f0c000a;
  public static final int button_play_2=0x7f0c000b;
  public static final int button_play_3=0x7f0c000c;
  public static final int button_play_4=0x7f0c000d;
  public static final int button_start_game=0x7f0c000e;
  public static final int button_start_game_2=0x7f0c000f;
  public static final int button_start_game_3=0x7f0c0010;
  public static final int button_start_game_4=0x7f0c0011;
  public static final int change_skin_icon=0x7f0c0012;
  public static final int change_skin_icon_2=0x7f0c0013;
  public static final int change_skin_icon_3=0x7f0c0014;
  public static final int change_skin_icon_4=0x7f0c0015;
  public static final int change_skin_remind=0x7f0c0016;
  public static final int change_skin_tips1=0x7f0c0017;
  public static final int change_skin_tips2=0x7f0c0018;
  public static final int change_skin_tips3=0x7f0c0019;
  public static final int change_skin_tips4=0x7f0c001a;
  public static final int change_skin_tips5=0x7f0c001b;
  public static final int change_skin_tips6=0x7f0c001c;
  public static final int change_skin_tips7=0x7f0c001d;
  /**
   * Sorting is by character code, not by number, so change_skin_tips78 sits between tips7 and
   * tips8. It gets 0x001e, and tips8 and tips9 move to 0x001f and 0x0020.
   */
  public static final int change_skin_tips78=0x7f0c001e;
  public static final int change_skin_tips8=0x7f0c001f;
  public static final int change_skin_tips9=0x7f0c0020;
  public static final int continue_game_bt_close=0x7f0c0021;
  public static final int continue_game_bt_close1=0x7f0c0022;
  public static final int continue_game_bt_close_2=0x7f0c0023;
  public static final int continue_game_bt_close_3=0x7f0c0024;
  public static final int continue_game_bt_close_4=0x7f0c0025;
  public static final int continue_game_pop_bg=0x7f0c0026;
  public static final int dingdongtip=0x7f0c0027;
  public static final int dingdongtip2=0x7f0c0028;
  public static final int exit_back=0x7f0c0029;
  public static final int exit_back_2=0x7f0c002a;
  public static final int exit_back_3=0x7f0c002b;
  public static final int exit_back_4=0x7f0c002c;
  public static final int game_info_bar=0x7f0c002d;
  public static final int game_info_bar_2=0x7f0c002e;
  public static final int game_info_bar_3=0x7f0c002f;
  public static final int game_info_bar_4=0x7f0c0030;
  public static final int game_info_bar_name_frame=0x7f0c0031;
  public static final int game_info_bar_name_frame_2=0x7f0c0032;
  public static final int game_info_bar_name_frame_3=0x7f0c0033;
  public static final int game_info_bar_name_frame_4=0x7f0c0034;
  public static final int game_info_base=0x7f0c0035;
  public static final int gamemenu=0x7f0c0036;
  public static final int gamemenu2=0x7f0c0037;
  public static final int gamename_back=0x7f0c0038;
  public static final int gamename_back_2=0x7f0c0039;
  public static final int gamename_back_4=0x7f0c003a;
  public static final int hand=0x7f0c003b;
  public static final int headimg=0x7f0c003c;
  public static final int heart_anim00=0x7f0c003d;
  public static final int heart_anim01=0x7f0c003e;
  public static final int heart_anim02=0x7f0c003f;
  public static final int heart_anim03=0x7f0c0040;
  public static final int heart_anim04=0x7f0c0041;
  public static final int heart_anim05=0x7f0c0042;
  public static final int heart_anim06=0x7f0c0043;
  public static final int heart_anim07=0x7f0c0044;
  public static final int heart_anim08=0x7f0c0045;
  public static final int hot=0x7f0c0046;
  public static final int huanfutip=0x7f0c0047;
  public static final int icon_arrow_left=0x7f0c0048;
  public static final int icon_arrow_right=0x7f0c0049;
  public static final int icon_background_inweb=0x7f0c004a;
  public static final int icon_background_inweb2=0x7f0c004b;
  /**
   * Digits (0x30-0x39) sort before the underscore (0x5f). That is why icon_background_inweb22
   * (0x004c) comes before icon_background_inweb2_2 (0x004d), and why icon_background_inweb_2
   * (0x0050) lands after all the inweb2 variants. Do not assume the suffixed variants of one name
   * have consecutive IDs.
   */
  public static final int icon_background_inweb22=0x7f0c004c;
  public static final int icon_background_inweb2_2=0x7f0c004d;
  public static final int icon_background_inweb2_3=0x7f0c004e;
  public static final int icon_background_inweb2_4=0x7f0c004f;
  /**
   * The underscore-suffixed variants of icon_background_inweb are separated from the base name
   * (0x004a) by the four inweb2 entries. Code that computes a variant's ID by adding an offset to
   * the base ID would pick the wrong image.
   */
  public static final int icon_background_inweb_2=0x7f0c0050;
  public static final int icon_background_inweb_3=0x7f0c0051;
  public static final int icon_background_inweb_4=0x7f0c0052;
  public static final int icon_c_cai=0x7f0c0053;
  public static final int icon_c_cai2=0x7f0c0054;
  public static final int icon_c_home=0x7f0c0055;
  public static final int icon_c_hone2=0x7f0c0056;
  public static final int icon_c_share=0x7f0c0057;
  public static final int icon_c_zan=0x7f0c0058;
  public static final int icon_c_zan2=0x7f0c0059;
  public static final int icon_close=0x7f0c005a;
  public static final int icon_daily=0x7f0c005b;
  public static final int icon_exit=0x7f0c005c;
  public static final int icon_exitgame=0x7f0c005d;
  public static final int icon_favorite1=0x7f0c005e;
  public static final int icon_frame_right=0x7f0c005f;
  public static final int icon_frame_right_2=0x7f0c0060;
  public static final int icon_frame_right_3=0x7f0c0061;
  public static final int icon_frame_right_4=0x7f0c0062;
  public static final int icon_guess_you_like=0x7f0c0063;
  public static final int icon_hint=0x7f0c0064;
  public static final int icon_horback=0x7f0c0065;
  public static final int icon_horback_2=0x7f0c0066;
  public static final int icon_horback_3=0x7f0c0067;
  public static final int icon_horback_4=0x7f0c0068;
  public static final int icon_img=0x7f0c0069;
  public static final int icon_k=0x7f0c006a;
  public static final int icon_k233=0x7f0c006b;
  public static final int icon_k233_2=0x7f0c006c;
  public static final int icon_k233_3=0x7f0c006d;
  public static final int icon_k233_4=0x7f0c006e;
  public static final int icon_k_2=0x7f0c006f;
  public static final int icon_k_3=0x7f0c0070;
  public static final int icon_k_4=0x7f0c0071;
  public static final int icon_kk=0x7f0c0072;
  public static final int icon_me_fav=0x7f0c0073;
  public static final int icon_me_game=0x7f0c0074;
  public static final int icon_me_right=0x7f0c0075;
  public static final int icon_me_share=0x7f0c0076;
  public static final int icon_me_update=0x7f0c0077;
  public static final int icon_medal_bronze=0x7f0c0078;
  public static final int icon_medal_lgold=0x7f0c0079;
  public static final int icon_medal_silver=0x7f0c007a;
  public static final int icon_more1=0x7f0c007b;
  public static final int icon_mygame=0x7f0c007c;
  public static final int icon_play_white=0x7f0c007d;
  public static final int icon_xxx=0x7f0c007e;
  public static final int icon_youzigame=0x7f0c007f;
  public static final int img_bg_rank_intro=0x7f0c0080;
  public static final int img_left_matrix_title=0x7f0c0081;
  public static final int img_positivebutton=0x7f0c0082;
  public static final int item_bg_banner_matrix=0x7f0c0083;
  public static final int item_bg_left_matrix_gongge=0x7f0c0084;
  public static final int item_bg_left_matrix_ranking=0x7f0c0085;
  public static final int label_creativity=0x7f0c0086;
  public static final int label_hot=0x7f0c0087;
  public static final int label_new=0x7f0c0088;
  public static final int liuguang_rectangle=0x7f0c0089;
  public static final int liuguang_square=0x7f0c008a;
  public static final int logo=0x7f0c008b;
  public static final int marquee_frame=0x7f0c008c;
  public static final int moregame_back=0x7f0c008d;
  public static final int moregame_back_2=0x7f0c008e;
  public static final int moregame_back_3=0x7f0c008f;
  public static final int moregame_back_4=0x7f0c0090;
  public static final int moregame_base02=0x7f0c0091;
  public static final int moregame_base02_2=0x7f0c0092;
  public static final int moregame_base02_3=0x7f0c0093;
  public static final int moregame_base02_4=0x7f0c0094;
  public static final int moregame_base03=0x7f0c0095;
  public static final int moregame_base03_2=0x7f0c0096;
  public static final int moregame_base03_3=0x7f0c0097;
  public static final int moregame_base03_4=0x7f0c0098;
  public static final int moregame_base04=0x7f0c0099;
  public static final int moregame_base04_2=0x7f0c009a;
  public static final int moregame_base04_3=0x7f0c009b;
  public static final int moregame_base04_4=0x7f0c009c;
  public static final int moregame_btn=0x7f0c009d;
  public static final int moregame_btn_2=0x7f0c009e;
  public static final int moregame_btn_3=0x7f0c009f;
  public static final int moregame_btn_4=0x7f0c00a0;
  public static final int moregame_change=0x7f0c00a1;
  public static final int moregame_change_2=0x7f0c00a2;
  public static final int moregame_change_3=0x7f0c00a3;
  public static final int moregame_change_4=0x7f0c00a4;
  public static final int moregame_close=0x7f0c00a5;
  public static final int moregame_close_2=0x7f0c00a6;
  public static final int moregame_close_3=0x7f0c00a7;
  public static final int moregame_close_4=0x7f0c00a8;
  public static final int moregame_enter=0x7f0c00a9;
  /**
   * moregame_enter04 and its variants (0x00aa-0x00ad) sort between moregame_enter (0x00a9) and
   * moregame_enter_2 (0x00ae). The same split happens for moregame_left, moregame_right and
   * moregame_videoframe.
   */
  public static final int moregame_enter04=0x7f0c00aa;
  public static final int moregame_enter04_2=0x7f0c00ab;
  public static final int moregame_enter04_3=0x7f0c00ac;
  public static final int moregame_enter04_4=0x7f0c00ad;
  public static final int moregame_enter_2=0x7f0c00ae;
  public static final int moregame_enter_3=0x7f0c00af;
  public static final int moregame_enter_4=0x7f0c00b0;
  public static final int moregame_iconbox02=0x7f0c00b1;
  public static final int moregame_iconbox02_2=0x7f0c00b2;
  public static final int moregame_iconbox02_3=0x7f0c00b3;
  public static final int moregame_iconbox02_4=0x7f0c00b4;
  public static final int moregame_iconbox03=0x7f0c00b5;
  public static final int moregame_iconbox03_2=0x7f0c00b6;
  public static final int moregame_iconbox03_3=0x7f0c00b7;
  public static final int moregame_iconbox03_4=0x7f0c00b8;
  public static final int moregame_left=0x7f0c00b9;
  public static final int moregame_left04=0x7f0c00ba;
  public static final int moregame_left04_2=0x7f0c00bb;
  public static final int moregame_left04_3=0x7f0c00bc;
  public static final int moregame_left04_4=0x7f0c00bd;
  public static final int moregame_left_2=0x7f0c00be;
  public static final int moregame_left_3=0x7f0c00bf;
  public static final int moregame_left_4=0x7f0c00c0;
  public static final int moregame_light1=0x7f0c00c1;
  public static final int moregame_light2=0x7f0c00c2;
  public static final int moregame_nameshadow=0x7f0c00c3;
  public static final int moregame_nameshadow_2=0x7f0c00c4;
  public static final int moregame_nameshadow_3=0x7f0c00c5;
  public static final int moregame_nameshadow_4=0x7f0c00c6;
  public static final int moregame_players=0x7f0c00c7;
  public static final int moregame_players_2=0x7f0c00c8;
  public static final int moregame_players_3=0x7f0c00c9;
  public static final int moregame_players_4=0x7f0c00ca;
  public static final int moregame_right=0x7f0c00cb;
  public static final int moregame_right04=0x7f0c00cc;
  public static final int moregame_right04_2=0x7f0c00cd;
  public static final int moregame_right04_3=0x7f0c00ce;
  public static final int moregame_right04_4=0x7f0c00cf;
  public static final int moregame_right_2=0x7f0c00d0;
  public static final int moregame_right_3=0x7f0c00d1;
  public static final int moregame_right_4=0x7f0c00d2;
  public static final int moregame_start=0x7f0c00d3;
  public static final int moregame_start_2=0x7f0c00d4;
  public static final int moregame_start_3=0x7f0c00d5;
  public static final int moregame_start_4=0x7f0c00d6;
  public static final int moregame_videoback=0x7f0c00d7;
  public static final int moregame_videoback_2=0x7f0c00d8;
  public static final int moregame_videoback_3=0x7f0c00d9;
  public static final int moregame_videoback_4=0x7f0c00da;
  public static final int moregame_videoframe=0x7f0c00db;
  public static final int moregame_videoframe04=0x7f0c00dc;
  public static final int moregame_videoframe04_2=0x7f0c00dd;
  public static final int moregame_videoframe04_3=0x7f0c00de;
  public static final int moregame_videoframe04_4=0x7f0c00df;
  /**
   * moregame_videoframe04_sidemask sorts after moregame_videoframe04_4 because 's' (0x73) is
   * greater than '4' (0x34). Its variants therefore sit between the 04 variants and
   * moregame_videoframe_2.
   */
  public static final int moregame_videoframe04_sidemask=0x7f0c00e0;
  public static final int moregame_videoframe04_sidemask_2=0x7f0c00e1;
  public static final int moregame_videoframe04_sidemask_3=0x7f0c00e2;
  public static final int moregame_videoframe04_sidemask_4=0x7f0c00e3;
  public static final int moregame_videoframe_2=0x7f0c00e4;
  public static final int moregame_videoframe_3=0x7f0c00e5;
  public static final int moregame_videoframe_4=0x7f0c00e6;
  public static final int moregame_videoshadow=0x7f0c00e7;
  public static final int moregame_videoshadow_2=0x7f0c00e8;
  public static final int moregame_videoshadow_3=0x7f0c00e9;
  public static final int moregame_videoshadow_4=0x7f0c00ea;
  public static final int name_back=0x7f0c00eb;
  public static final int name_back_2=0x7f0c00ec;
  public static final int name_back_3=0x7f0c00ed;
  public static final int navi_find_default=0x7f0c00ee;
  public static final int navi_find_select=0x7f0c00ef;
  public static final int navi_me_default=0x7f0c00f0;
  public static final int navi_me_select=0x7f0c00f1;
  public static final int navi_rank_default=0x7f0c00f2;
  public static final int navi_rank_select=0x7f0c00f3;
  public static final int navi_rec_default=0x7f0c00f4;
  public static final int navi_rec_select=0x7f0c00f5;
  public static final int new_exit_back=0x7f0c00f6;
  /**
   * new_exit_back22 (0x00f7) sorts before new_exit_back_2 (0x00f8) because digits sort before '_'.
   * The same holds for new_exit_recentplay_background22.
   */
  public static final int new_exit_back22=0x7f0c00f7;
  public static final int new_exit_back_2=0x7f0c00f8;
  public static final int new_exit_back_3=0x7f0c00f9;
  public static final int new_exit_back_4=0x7f0c00fa;
  public static final int new_exit_recentplay=0x7f0c00fb;
  public static final int new_exit_recentplay_background=0x7f0c00fc;
  public static final int new_exit_recentplay_background22=0x7f0c00fd;
  public static final int new_exit_recentplay_background_2=0x7f0c00fe;
  public static final int new_exit_recentplay_background_3=0x7f0c00ff;
  public static final int new_exit_recentplay_background_4=0x7f0c0100;
  /**
   * num1 to num3 are consecutive here (0x0101-0x0103) only because no other name sorts between
   * them. Any image whose name falls in that range would break code that adds an offset to num1.
   */
  public static final int num1=0x7f0c0101;
  public static final int num2=0x7f0c0102;
  public static final int num3=0x7f0c0103;
  public static final int opengame_inweb=0x7f0c0104;
  public static final int opengame_inweb_2=0x7f0c0105;
  public static final int opengame_inweb_3=0x7f0c0106;
  public static final int opengame_inweb_4=0x7f0c0107;
  public static final int park_01=0x7f0c0108;
  public static final int park_01_2=0x7f0c0109;
  public static final int park_01_3=0x7f0c010a;
  public static final int park_01_4=0x7f0c010b;
  public static final int park_aworr=0x7f0c010c;
  public static final int park_aworr_2=0x7f0c010d;
  public static final int park_aworr_3=0x7f0c010e;
  public static final int park_aworr_4=0x7f0c010f;
  public static final int park_aworr_left=0x7f0c0110;
  public static final int park_aworr_left_2=0x7f0c0111;
  public static final int park_aworr_left_3=0x7f0c0112;
  public static final int park_aworr_left_4=0x7f0c0113;
  public static final int park_hand=0x7f0c0114;
  public static final int park_icon_tips=0x7f0c0115;
  public static final int plate_video_right_back_inweb=0x7f0c0116;
  public static final int plate_video_right_back_inweb_2=0x7f0c0117;
  public static final int plate_video_right_back_inweb_3=0x7f0c0118;
  public static final int plate_video_right_back_inweb_4=0x7f0c0119;
  public static final int pop_tip_click=0x7f0c011a;
  public static final int pop_tip_close=0x7f0c011b;
  public static final int popgametitle=0x7f0c011c;
  public static final int popgametitle_2=0x7f0c011d;
  public static final int popgametitle_3=0x7f0c011e;
  public static final int popgametitle_4=0x7f0c011f;
  public static final int recent_game=0x7f0c0120;
  public static final int recent_game_2=0x7f0c0121;
  public static final int recent_game_3=0x7f0c0122;
  public static final int recent_game_4=0x7f0c0123;
  public static final int red=0x7f0c0124;
  public static final int remaintime_frame=0x7f0c0125;
  public static final int shadow_base=0x7f0c0126;
  public static final int shadow_bottom=0x7f0c0127;
  public static final int starback=0x7f0c0128;
  public static final int starback_2=0x7f0c0129;
  public static final int starback_3=0x7f0c012a;
  public static final int starback_4=0x7f0c012b;
  public static final int title_base_frame=0x7f0c012c;
  public static final int title_frame=0x7f0c012d;
  public static final int title_frame_2=0x7f0c012e;
  public static final int title_frame_3=0x7f0c012f;
  public static final int tutor_hand=0x7f0c0130;
  public static final int video_base_frame=0x7f0c0131;
  public static final int video_base_frame_2=0x7f0c0132;
  public static final int video_base_frame_3=0x7f0c0133;
  public static final int video_base_frame_4=0x7f0c0134;
  public static final int video_frame=0x7f0c0135;
  public static final int video_frame_2=0x7f0c0136;
  public static final int video_frame_3=0x7f0c0137;
  public static final int video_frame_4=0x7f0c0138;
  public static final int video_frame_bottom=0x7f0c0139;
  public static final int video_frame_bottom_2=0x7f0c013a;
  public static final int video_frame_bottom_3=0x7f0c013b;
  public static final int video_frame_bottom_4=0x7f0c013c;
  public static final int video_frame_top=0x7f0c013d;
  public static final int video_frame_top_2=0x7f0c013e;
  public static final int video_frame_top_3=0x7f0c013f;
  public static final int video_frame_top_4=0x7f0c0140;
  public static final int videoframebutton=0x7f0c0141;
  public static final int videolist_background_inweb=0x7f0c0142;
  public static final int videolist_scoreback_inweb=0x7f0c0143;
  public static final int videostar_gold=0x7f0c0144;
  /**
   * videostar_gold11 and videostar_gold22 sort before videostar_gold_2. Their numeric-looking
   * suffixes do not match the order of the _2, _3, _4 variants.
   */
  public static final int videostar_gold11=0x7f0c0145;
  public static final int videostar_gold22=0x7f0c0146;
  public static final int videostar_gold_2=0x7f0c0147;
  public static final int videostar_gold_3=0x7f0c0148;
  public static final int videostar_gold_4=0x7f0c0149;
  public static final int videostar_goldgray=0x7f0c014a;
  public static final int videostar_goldgray22=0x7f0c014b;
  /**
   * Character-code sorting puts videostar_goldgray22222 before videostar_goldgray2233, because at
   * the sixth digit '2' is less than '3'. String length plays no part.
   */
  public static final int videostar_goldgray22222=0x7f0c014c;
  public static final int videostar_goldgray2233=0x7f0c014d;
  /**
   * This is the highest index: 0x014e is 334, so the class holds 335 mipmap entries, numbered 0 to
   * 334. The 16-bit entry field allows up to 65536 entries within this type.
   */
  public static final int videostar_gray=0x7f0c014e;

  /**
   * The private constructor stops instantiation; the class exists only to hold the constants.
   * Because the fields are static final ints with constant initializers, Java inlines their values
   * into the classes that use them. Code compiled against one set of IDs keeps those numbers until
   * it is recompiled, even if this file changes.
   */
  private R$mipmap() {}
}
