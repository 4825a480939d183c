package com.solviro.widget.pager;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class anim {
        public static final int aa=2130771968;
        public static final int fade_in=2130771992;
        public static final int fade_out=2130771993;

        private anim() {}
    }
    public static final class color {
        public static final int black=2131034172;
        public static final int book_split_button=2131034180;
        public static final int book_split_button_pressed=2131034182;
        public static final int brown=2131034192;
        public static final int brown_btn_bg=2131034193;
        public static final int brown_btn_disabled_bg=2131034195;
        public static final int brown_btn_text=2131034196;
        public static final int chapter_indicator=2131034213;
        public static final int chapter_list_refresh_press_bg=2131034214;
        public static final int chapter_normal=2131034215;
        public static final int click_refresh_normal=2131034216;
        public static final int click_refresh_pressed=2131034217;
        public static final int common_dark=2131034235;
        public static final int dark=2131034236;
        public static final int fb_custom_bg=2131034265;
        public static final int fb_custom_text=2131034266;
        public static final int fb_server_bg=2131034267;
        public static final int fb_server_text=2131034268;
        public static final int form_brown_bg=2131034271;
        public static final int form_brown_btn_active_bg=2131034272;
        public static final int form_brown_btn_disabled_bg=2131034273;
        public static final int form_brown_btn_normal_bg=2131034275;
        public static final int form_brown_btn_normal_text=2131034276;
        public static final int form_brown_edittext_hintColor=2131034277;
        public static final int form_brown_edittext_textColor=2131034278;
        public static final int item_pressed_bg=2131034293;
        public static final int light_brown=2131034294;
        public static final int light_brown_divider=2131034295;
        public static final int light_brown_pressed=2131034296;
        public static final int login_button_bg=2131034303;
        public static final int login_button_disabled_bg=2131034304;
        public static final int login_button_pressed_bg=2131034305;
        public static final int login_edittext_bg=2131034308;
        public static final int login_edittext_hint_color=2131034309;
        public static final int login_tips_color=2131034311;
        public static final int money_select_bg=2131034327;
        public static final int money_select_pressed_bg=2131034328;
        public static final int money_select_selected_bg=2131034329;
        public static final int read_actionbar_selected=2131034366;
        public static final int read_bottom_color=2131034367;
        public static final int read_bottom_margin_line_color=2131034368;
        public static final int read_bottom_split_line_color=2131034369;
        public static final int read_btn_active=2131034370;
        public static final int read_btn_normal=2131034371;
        public static final int recommend_title_color=2131034434;
        public static final int red=2131034435;
        public static final int reply_list_divider=2131034437;
        public static final int rr_more_btn=2131034441;
        public static final int rr_more_btn_pressed=2131034442;
        public static final int setting_list_fragment_pressed=2131034462;
        public static final int setting_login_normal_pressed=2131034463;
        public static final int setting_logout_btn_pressed=2131034464;
        public static final int setting_sign_normal_pressed=2131034465;
        public static final int shelf_item_bg=2131034466;
        public static final int toplevel_pressed=2131034499;
        public static final int transparent=2131034501;
        public static final int transparent_cover=2131034502;
        public static final int transparent_cover_search=2131034503;
        public static final int transparent_read_chapter_name=2131034504;
        public static final int white=2131034557;
        public static final int white_pressed=2131034558;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131099722;
        public static final int activity_vertical_margin=2131099723;

        private dimen() {}
    }
    public static final class drawable {
        public static final int ic_launcher=2131165758;
        public static final int read_right_shadow=2131166139;
        public static final int read_shadow=2131166152;

        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=2131230807;

        private id() {}
    }
    public static final class layout {
        public static final int activity_main=2131361895;

        private layout() {}
    }
    public static final class menu {
        public static final int main=2131427332;

        private menu() {}
    }
    public static final class string {
        public static final int action_settings=2131623973;
        public static final int app_name=2131623977;
        public static final int hello_world=2131624171;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=2131689478;
        public static final int AppTheme=2131689479;

        private style() {}
    }
}
