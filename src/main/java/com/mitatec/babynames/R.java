package com.mitatec.babynames;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int content_bg = 2131034112;
        public static final int title_separator = 2131034113;
        public static final int title_text = 2131034114;
    }

    public static final class dimen {
        public static final int text_size_large = 2131099649;
        public static final int title_height = 2131099648;
    }

    public static final class drawable {
        public static final int bar_background = 2130837504;
        public static final int bar_bg_img = 2130837505;
        public static final int error = 2130837506;
        public static final int favorite = 2130837507;
        public static final int favorite_btn_pressed = 2130837508;
        public static final int favorite_off_btn_default = 2130837509;
        public static final int favorite_on_btn_default = 2130837510;
        public static final int flag_1 = 2130837511;
        public static final int flag_10 = 2130837512;
        public static final int flag_104 = 2130837513;
        public static final int flag_11 = 2130837514;
        public static final int flag_112 = 2130837515;
        public static final int flag_118 = 2130837516;
        public static final int flag_12 = 2130837517;
        public static final int flag_124 = 2130837518;
        public static final int flag_125 = 2130837519;
        public static final int flag_126 = 2130837520;
        public static final int flag_129 = 2130837521;
        public static final int flag_13 = 2130837522;
        public static final int flag_130 = 2130837523;
        public static final int flag_14 = 2130837524;
        public static final int flag_142 = 2130837525;
        public static final int flag_143 = 2130837526;
        public static final int flag_147 = 2130837527;
        public static final int flag_15 = 2130837528;
        public static final int flag_151 = 2130837529;
        public static final int flag_152 = 2130837530;
        public static final int flag_154 = 2130837531;
        public static final int flag_155 = 2130837532;
        public static final int flag_16 = 2130837533;
        public static final int flag_163 = 2130837534;
        public static final int flag_164 = 2130837535;
        public static final int flag_165 = 2130837536;
        public static final int flag_166 = 2130837537;
        public static final int flag_167 = 2130837538;
        public static final int flag_168 = 2130837539;
        public static final int flag_17 = 2130837540;
        public static final int flag_18 = 2130837541;
        public static final int flag_19 = 2130837542;
        public static final int flag_196 = 2130837543;
        public static final int flag_198 = 2130837544;
        public static final int flag_2 = 2130837545;
        public static final int flag_206 = 2130837546;
        public static final int flag_213 = 2130837547;
        public static final int flag_216 = 2130837548;
        public static final int flag_218 = 2130837549;
        public static final int flag_219 = 2130837550;
        public static final int flag_226 = 2130837551;
        public static final int flag_227 = 2130837552;
        public static final int flag_23 = 2130837553;
        public static final int flag_234 = 2130837554;
        public static final int flag_235 = 2130837555;
        public static final int flag_24 = 2130837556;
        public static final int flag_26 = 2130837557;
        public static final int flag_27 = 2130837558;
        public static final int flag_28 = 2130837559;
        public static final int flag_29 = 2130837560;
        public static final int flag_3 = 2130837561;
        public static final int flag_30 = 2130837562;
        public static final int flag_34 = 2130837563;
        public static final int flag_35 = 2130837564;
        public static final int flag_37 = 2130837565;
        public static final int flag_38 = 2130837566;
        public static final int flag_4 = 2130837567;
        public static final int flag_40 = 2130837568;
        public static final int flag_45 = 2130837569;
        public static final int flag_46 = 2130837570;
        public static final int flag_47 = 2130837571;
        public static final int flag_49 = 2130837572;
        public static final int flag_5 = 2130837573;
        public static final int flag_50 = 2130837574;
        public static final int flag_52 = 2130837575;
        public static final int flag_54 = 2130837576;
        public static final int flag_55 = 2130837577;
        public static final int flag_56 = 2130837578;
        public static final int flag_57 = 2130837579;
        public static final int flag_59 = 2130837580;
        public static final int flag_6 = 2130837581;
        public static final int flag_60 = 2130837582;
        public static final int flag_62 = 2130837583;
        public static final int flag_64 = 2130837584;
        public static final int flag_67 = 2130837585;
        public static final int flag_68 = 2130837586;
        public static final int flag_7 = 2130837587;
        public static final int flag_83 = 2130837588;
        public static final int flag_84 = 2130837589;
        public static final int flag_85 = 2130837590;
        public static final int flag_87 = 2130837591;
        public static final int flag_89 = 2130837592;
        public static final int flag_9 = 2130837593;
        public static final int flag_90 = 2130837594;
        public static final int flag_97 = 2130837595;
        public static final int ic_dialog_dialer = 2130837596;
        public static final int ic_dialog_email = 2130837597;
        public static final int ic_dialog_facebook = 2130837598;
        public static final int ic_dialog_info = 2130837599;
        public static final int ic_dialog_share = 2130837600;
        public static final int ic_dialog_twitter = 2130837601;
        public static final int ic_menu_facebook = 2130837602;
        public static final int ic_menu_twitter = 2130837603;
        public static final int ic_title_home = 2130837604;
        public static final int ic_title_home_alt = 2130837605;
        public static final int ic_title_home_default = 2130837606;
        public static final int ic_title_home_light = 2130837607;
        public static final int icon = 2130837608;
        public static final int market_icon = 2130837609;
        public static final int ok = 2130837610;
        public static final int progress_wheel = 2130837611;
        public static final int rounded_bg = 2130837612;
        public static final int search = 2130837613;
        public static final int settings = 2130837614;
        public static final int settings_arrow = 2130837615;
        public static final int settings_btn_img = 2130837616;
        public static final int settings_btn_img_pressed = 2130837617;
        public static final int settings_normal = 2130837618;
        public static final int settings_pressed = 2130837619;
        public static final int topbar_btn = 2130837620;
        public static final int unknown = 2130837621;
        public static final int wheel = 2130837622;
    }

    public static final class id {
        public static final int ad_container = 2131165196;
        public static final int baby_list_item_add_favorite = 2131165187;
        public static final int baby_name = 2131165188;
        public static final int boy_filter = 2131165209;
        public static final int category_filter = 2131165212;
        public static final int content = 2131165204;
        public static final int country_filter = 2131165211;
        public static final int email = 2131165217;
        public static final int facebook = 2131165214;
        public static final int favorites = 2131165208;
        public static final int first_name = 2131165215;
        public static final int flag = 2131165186;
        public static final int girl_filter = 2131165210;
        public static final int last_name = 2131165216;
        public static final int list = 2131165205;
        public static final int list_empty_message = 2131165206;
        public static final int meaning = 2131165190;
        public static final int meta = 2131165189;
        public static final int names_start_with = 2131165201;
        public static final int names_start_with_hdr = 2131165200;
        public static final int origin = 2131165197;
        public static final int search_box = 2131165203;
        public static final int setting_content = 2131165220;
        public static final int setting_title = 2131165219;
        public static final int settings_btn = 2131165202;
        public static final int share_btn = 2131165193;
        public static final int similar_names = 2131165199;
        public static final int similar_names_hdr = 2131165198;
        public static final int sorting = 2131165207;
        public static final int title_container = 2131165184;
        public static final int title_home_btn = 2131165192;
        public static final int title_refresh_progress = 2131165195;
        public static final int title_refresh_progress_separator = 2131165194;
        public static final int title_text = 2131165185;
        public static final int topbar = 2131165191;
        public static final int twitter = 2131165213;
        public static final int zip_code = 2131165218;
    }

    public static final class layout {
        public static final int baby_list_item = 2130903040;
        public static final int baby_list_item_simple = 2130903041;
        public static final int name_meaning = 2130903042;
        public static final int names_list = 2130903043;
        public static final int pref_input_text = 2130903044;
        public static final int settings = 2130903045;
        public static final int settings_row = 2130903046;
    }

    public static final class array {
        public static final int sorting_options = 2131296256;
    }

    public static final class string {
        public static final int all = 2131230783;
        public static final int and = 2131230795;
        public static final int and_others = 2131230784;
        public static final int app_name = 2131230720;
        public static final int baby_names = 2131230750;
        public static final int boys = 2131230723;
        public static final int boys_and_girls = 2131230732;
        public static final int boys_only = 2131230733;
        public static final int cancel = 2131230746;
        public static final int cant_disable_gender = 2131230781;
        public static final int cant_unselect_all_categories = 2131230797;
        public static final int category_filter = 2131230782;
        public static final int clear_search_box = 2131230728;
        public static final int configure = 2131230816;
        public static final int configure_and_share = 2131230801;
        public static final int configure_and_tweet = 2131230802;
        public static final int configure_settings = 2131230729;
        public static final int configuring_database = 2131230814;
        public static final int couldnt_find_name = 2131230818;
        public static final int couldnt_load_market = 2131230817;
        public static final int current_settings = 2131230730;
        public static final int disabled = 2131230757;
        public static final int email = 2131230743;
        public static final int empty_list_message = 2131230727;
        public static final int enabled = 2131230756;
        public static final int error_occurred = 2131230747;
        public static final int error_sharing = 2131230755;
        public static final int facebook = 2131230752;
        public static final int facebook_link = 2131230804;
        public static final int favorited = 2131230735;
        public static final int favorites = 2131230722;
        public static final int favorites_only = 2131230793;
        public static final int female = 2131230786;
        public static final int first_launch_message = 2131230792;
        public static final int first_name = 2131230741;
        public static final int gender_filter_msg = 2131230796;
        public static final int girls = 2131230724;
        public static final int girls_only = 2131230734;
        public static final int last_name = 2131230742;
        public static final int liked_this_name = 2131230805;
        public static final int liked_this_name_no_origin = 2131230806;
        public static final int male = 2131230785;
        public static final int mark_as_favorite = 2131230740;
        public static final int market_link = 2131230808;
        public static final int name_meaning = 2131230748;
        public static final int names_starting_with = 2131230791;
        public static final int names_that_start_with = 2131230731;
        public static final int no_id_passed_to_meaning_activity = 2131230788;
        public static final int no_thanks = 2131230821;
        public static final int ok = 2131230769;
        public static final int origin = 2131230787;
        public static final int origin_filter = 2131230725;
        public static final int origin_upper = 2131230789;
        public static final int promo_message = 2131230820;
        public static final int promo_title = 2131230819;
        public static final int promotional_text = 2131230803;
        public static final int rate_our_app_already = 2131230813;
        public static final int rate_our_app_content = 2131230810;
        public static final int rate_our_app_later = 2131230812;
        public static final int rate_our_app_positive = 2131230811;
        public static final int rate_our_app_title = 2131230809;
        public static final int save = 2131230745;
        public static final int see_meaning = 2131230737;
        public static final int settings = 2131230749;
        public static final int share = 2131230815;
        public static final int share_facebook = 2131230799;
        public static final int share_twitter = 2131230800;
        public static final int similar_names = 2131230790;
        public static final int sorting = 2131230726;
        public static final int toggle_favorite_marker = 2131230738;
        public static final int top_names = 2131230721;
        public static final int twitter = 2131230751;
        public static final int twitter_liked = 2131230807;
        public static final int under_categories = 2131230794;
        public static final int unfavorited = 2131230736;
        public static final int unmark_favorite = 2131230739;
        public static final int welcome = 2131230798;
        public static final int yes = 2131230822;
        public static final int zip_code = 2131230744;
        public static final int checking_twitter_auth = 2131230774;
        public static final int connected_as = 2131230775;
        public static final int error_auth_twitter = 2131230776;
        public static final int error_logging_out = 2131230765;
        public static final int error_fb_auth = 2131230777;
        public static final int error_tweeting = 2131230778;
        public static final int success_tweet = 2131230779;
        public static final int no_fb_account_configured_yet = 2131230767;
        public static final int already_configured_facebook = 2131230759;
        public static final int no_tw_account_configured_yet = 2131230768;
        public static final int already_configured_twitter = 2131230760;
        public static final int network_problems_twitter = 2131230772;
        public static final int problems_twitter_status = 2131230773;
        public static final int logged_out_facebook = 2131230764;
        public static final int twitter_auth_success = 2131230770;
        public static final int twitter_success_unlink = 2131230771;
        public static final int share_via = 2131230766;
        public static final int unlink = 2131230763;
        public static final int facebook_account = 2131230761;
        public static final int twitter_account = 2131230762;
        public static final int facebook_account_configured = 2131230758;
        public static final int shared = 2131230754;
        public static final int processing = 2131230753;
        public static final int tweeting = 2131230780;
    }

    public static final class style {
        public static final int BabyNames_Theme = 2131361792;
        public static final int BabyNames_Theme_Black = 2131361793;
        public static final int BabyNames_WithTitle_Theme = 2131361794;
        public static final int Container = 2131361803;
        public static final int MeaningHeader = 2131361804;
        public static final int Row = 2131361796;
        public static final int RowSeparator = 2131361798;
        public static final int SettingsRowTitle = 2131361797;
        public static final int TitleBar = 2131361799;
        public static final int TitleBarAction = 2131361800;
        public static final int TitleBarProgressIndicator = 2131361795;
        public static final int TitleBarSeparator = 2131361801;
        public static final int TitleBarText = 2131361802;
        public static final int TopBarButton = 2131361805;
    }

    public static final class xml {
        public static final int prefs = 2130968576;
    }
}
