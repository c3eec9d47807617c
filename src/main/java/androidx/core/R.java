package androidx.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color;
        public static final int ripple_material_light;
        public static final int secondary_text_default_material_light;

        static {
            notification_action_color_filter = 2131034232;
            notification_icon_bg_color = 2131034233;
            ripple_material_light = 2131034243;
            secondary_text_default_material_light = 2131034245;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material;
        public static final int compat_control_corner_material;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size;
        public static final int notification_action_text_size;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start;
        public static final int notification_large_icon_height;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top;
        public static final int notification_media_narrow_margin;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            compat_button_inset_horizontal_material = 2131099731;
            compat_button_inset_vertical_material = 2131099732;
            compat_button_padding_horizontal_material = 2131099733;
            compat_button_padding_vertical_material = 2131099734;
            compat_control_corner_material = 2131099735;
            compat_notification_large_icon_max_height = 2131099736;
            compat_notification_large_icon_max_width = 2131099737;
            notification_action_icon_size = 2131099846;
            notification_action_text_size = 2131099847;
            notification_big_circle_margin = 2131099848;
            notification_content_margin_start = 2131099849;
            notification_large_icon_height = 2131099850;
            notification_large_icon_width = 2131099851;
            notification_main_column_padding_top = 2131099852;
            notification_media_narrow_margin = 2131099853;
            notification_right_icon_size = 2131099854;
            notification_right_side_padding_top = 2131099855;
            notification_small_icon_background_padding = 2131099856;
            notification_small_icon_size_as_large = 2131099857;
            notification_subtext_size = 2131099858;
            notification_top_pad = 2131099859;
            notification_top_pad_large_text = 2131099860;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165324;
        public static final int notification_bg = 2131165325;
        public static final int notification_bg_low = 2131165326;
        public static final int notification_bg_low_normal = 2131165327;
        public static final int notification_bg_low_pressed = 2131165328;
        public static final int notification_bg_normal = 2131165329;
        public static final int notification_bg_normal_pressed = 2131165330;
        public static final int notification_icon_background = 2131165331;
        public static final int notification_template_icon_bg = 2131165332;
        public static final int notification_template_icon_low_bg = 2131165333;
        public static final int notification_tile_bg = 2131165334;
        public static final int notify_panel_notification_icon_bg = 2131165335;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131296294;
        public static final int blocking = 2131296299;
        public static final int chronometer;
        public static final int forever = 2131296345;
        public static final int icon;
        public static final int icon_group = 2131296361;
        public static final int info;
        public static final int italic = 2131296370;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131296393;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            action_container = 2131296273;
            action_divider = 2131296275;
            action_image = 2131296276;
            action_text = 2131296283;
            actions = 2131296284;
            chronometer = 2131296308;
            icon = 2131296360;
            info = 2131296366;
            line1 = 2131296376;
            line3 = 2131296377;
            notification_background = 2131296394;
            notification_main_column = 2131296395;
            notification_main_column_container = 2131296396;
            right_icon = 2131296422;
            right_side = 2131296423;
            tag_transition_group = 2131296469;
            tag_unhandled_key_event_manager = 2131296470;
            tag_unhandled_key_listeners = 2131296471;
            text = 2131296472;
            text2 = 2131296473;
            time = 2131296482;
            title = 2131296483;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131361807;
        }

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131492920;
        public static final int notification_template_part_chronometer = 2131492921;
        public static final int notification_template_part_time = 2131492922;

        static {
            notification_action = 2131492917;
            notification_action_tombstone = 2131492918;
            notification_template_custom_big = 2131492919;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131755113;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820822;
        public static final int TextAppearance_Compat_Notification_Info = 2131820823;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820824;
        public static final int TextAppearance_Compat_Notification_Time = 2131820825;
        public static final int TextAppearance_Compat_Notification_Title = 2131820826;
        public static final int Widget_Compat_NotificationActionContainer = 2131820992;
        public static final int Widget_Compat_NotificationActionText = 2131820993;

        private style() {
        }
    }

    public static final class attr {
        public static final int alpha;
        public static final int font = 2130903258;
        public static final int fontProviderAuthority = 2130903260;
        public static final int fontProviderCerts = 2130903261;
        public static final int fontProviderFetchStrategy = 2130903262;
        public static final int fontProviderFetchTimeout = 2130903263;
        public static final int fontProviderPackage = 2130903264;
        public static final int fontProviderQuery = 2130903265;
        public static final int fontStyle = 2130903266;
        public static final int fontVariationSettings = 2130903267;
        public static final int fontWeight = 2130903268;
        public static final int ttcIndex = 2130903582;

        static {
            alpha = 2130903079;
        }

        private attr() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            FontFamilyFont_android_font = 0;
            ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
            FontFamily = new int[]{2130903260, 2130903261, 2130903262, 2130903263, 2130903264, 2130903265};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903258, 2130903266,
                    2130903267, 2130903268, 2130903582};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {
        }
    }
}
