package com.xm.xmcommon;

public final class R {

	public final static class attr {
		public static final int alpha = 0x7f03002c;
		public static final int coordinatorLayoutStyle = 0x7f030084;
		public static final int font = 0x7f0300a7;
		public static final int fontProviderAuthority = 0x7f0300a9;
		public static final int fontProviderCerts = 0x7f0300aa;
		public static final int fontProviderFetchStrategy = 0x7f0300ab;
		public static final int fontProviderFetchTimeout = 0x7f0300ac;
		public static final int fontProviderPackage = 0x7f0300ad;
		public static final int fontProviderQuery = 0x7f0300ae;
		public static final int fontStyle = 0x7f0300af;
		public static final int fontWeight = 0x7f0300b0;
		public static final int keylines = 0x7f0300c0;
		public static final int layout_anchor = 0x7f0300c3;
		public static final int layout_anchorGravity = 0x7f0300c4;
		public static final int layout_behavior = 0x7f0300c6;
		public static final int layout_dodgeInsetEdges = 0x7f0300f0;
		public static final int layout_insetEdge = 0x7f0300f9;
		public static final int layout_keyline = 0x7f0300fa;
		public static final int statusBarBackground = 0x7f03016a;
		private attr(){

		}
	}
	public final static class color {
		public static final int notification_action_color_filter = 0x7f0500ba;
		public static final int notification_icon_bg_color = 0x7f0500bb;
		public static final int notification_material_background_media_default_color = 0x7f0500bc;
		public static final int primary_text_default_material_dark = 0x7f0500c1;
		public static final int ripple_material_light = 0x7f0500c7;
		public static final int secondary_text_default_material_dark = 0x7f0500c8;
		public static final int secondary_text_default_material_light = 0x7f0500c9;
		private color(){

		}
	}
	public final static class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f06004b;
		public static final int compat_button_inset_vertical_material = 0x7f06004c;
		public static final int compat_button_padding_horizontal_material = 0x7f06004d;
		public static final int compat_button_padding_vertical_material = 0x7f06004e;
		public static final int compat_control_corner_material = 0x7f06004f;
		public static final int notification_action_icon_size = 0x7f060070;
		public static final int notification_action_text_size = 0x7f060071;
		public static final int notification_big_circle_margin = 0x7f060072;
		public static final int notification_content_margin_start = 0x7f060073;
		public static final int notification_large_icon_height = 0x7f060074;
		public static final int notification_large_icon_width = 0x7f060075;
		public static final int notification_main_column_padding_top = 0x7f060076;
		public static final int notification_media_narrow_margin = 0x7f060077;
		public static final int notification_right_icon_size = 0x7f060078;
		public static final int notification_right_side_padding_top = 0x7f060079;
		public static final int notification_small_icon_background_padding = 0x7f06007a;
		public static final int notification_small_icon_size_as_large = 0x7f06007b;
		public static final int notification_subtext_size = 0x7f06007c;
		public static final int notification_top_pad = 0x7f06007d;
		public static final int notification_top_pad_large_text = 0x7f06007e;
		private dimen(){

		}
	}

	public final static class drawable {

		public static final int notification_action_background = 0x7f07012f;
		public static final int notification_bg = 0x7f070130;

		public static final int notification_bg_low = 0x7f070131;

		public static final int notification_bg_low_normal = 0x7f070132;
		public static final int notification_bg_low_pressed = 0x7f070133;

		public static final int notification_bg_normal = 0x7f070134;
		public static final int notification_bg_normal_pressed = 0x7f070135;

		public static final int notification_icon_background = 0x7f070136;

		public static final int notification_template_icon_bg = 0x7f070137;
		public static final int notification_template_icon_low_bg = 0x7f070138;

		public static final int notification_tile_bg = 0x7f070139;

		public static final int notify_panel_notification_icon_bg = 0x7f07013a;
		private drawable(){

		}
	}

	public final static class id {
		public static final int action0 = 0x7f080006;
		public static final int action_container = 0x7f08000e;
		public static final int action_divider = 0x7f080010;
		public static final int action_image = 0x7f080011;
		public static final int action_text = 0x7f080017;
		public static final int actions = 0x7f080018;
		public static final int async = 0x7f080050;
		public static final int blocking = 0x7f080055;
		public static final int bottom = 0x7f080057;
		public static final int cancel_action = 0x7f080060;
		public static final int chronometer = 0x7f080066;
		public static final int end = 0x7f08008e;
		public static final int end_padder = 0x7f08008f;
		public static final int forever = 0x7f08009e;
		public static final int icon = 0x7f0800ab;
		public static final int icon_group = 0x7f0800ac;
		public static final int info = 0x7f0800b2;
		public static final int italic = 0x7f0800b4;
		public static final int left = 0x7f080113;
		public static final int line1 = 0x7f080114;
		public static final int line3 = 0x7f080115;
		public static final int media_actions = 0x7f080134;
		public static final int none = 0x7f08013e;
		public static final int normal = 0x7f08013f;
		public static final int notification_background = 0x7f080143;
		public static final int notification_main_column = 0x7f080145;
		public static final int notification_main_column_container = 0x7f080146;
		public static final int right = 0x7f080159;
		public static final int right_icon = 0x7f08015a;
		public static final int right_side = 0x7f08015b;
		public static final int start = 0x7f08019c;
		public static final int status_bar_latest_event_content = 0x7f08019d;
		public static final int tag_transition_group = 0x7f0801a5;
		public static final int text = 0x7f0801a6;
		public static final int text2 = 0x7f0801a7;
		public static final int time = 0x7f0801ac;
		public static final int title = 0x7f0801ad;
		public static final int top = 0x7f0801b3;
		private id(){

		}
	}
	public final static class integer {
		public static final int cancel_button_image_alpha = 0x7f090002;
		public static final int status_bar_notification_info_maxnum = 0x7f090005;
		private integer(){

		}
	}
	public final static class layout {
		public static final int notification_action = 0x7f0a006b;
		public static final int notification_action_tombstone = 0x7f0a006c;
		public static final int notification_media_action = 0x7f0a006d;
		public static final int notification_media_cancel_action = 0x7f0a006e;
		public static final int notification_template_big_media = 0x7f0a006f;
		public static final int notification_template_big_media_custom = 0x7f0a0070;
		public static final int notification_template_big_media_narrow = 0x7f0a0071;
		public static final int notification_template_big_media_narrow_custom = 0x7f0a0072;
		public static final int notification_template_custom_big = 0x7f0a0073;
		public static final int notification_template_icon_group = 0x7f0a0074;
		public static final int notification_template_lines_media = 0x7f0a0075;
		public static final int notification_template_media = 0x7f0a0076;
		public static final int notification_template_media_custom = 0x7f0a0077;
		public static final int notification_template_part_chronometer = 0x7f0a0078;
		public static final int notification_template_part_time = 0x7f0a0079;
		private layout(){

		}
	}

	public final static class string {
		public static final int app_name = 0x7f0d004f;
		public static final int status_bar_notification_info_overflow = 0x7f0d0117;
		private string(){

		}
	}

	public final static class style {
		public static final int TextAppearance_Compat_Notification = 0x7f0e00f3;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e00f4;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e00f5;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e00f6;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e00f7;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0e00f8;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e00f9;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e00fa;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e00fb;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e00fc;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0169;
		public static final int Widget_Compat_NotificationActionText = 0x7f0e016a;
		public static final int Widget_Support_CoordinatorLayout = 0x7f0e016b;
		private style(){

		}
	}
	public final static class styleable {

		public final static int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x7f03002c };

		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_alpha = 2;
		public final static int[] CoordinatorLayout = { 0x7f0300c0, 0x7f03016a };
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;

		public final static int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f0300c3, 0x7f0300c4, 0x7f0300c6, 0x7f0300f0, 0x7f0300f9, 0x7f0300fa };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public final static int[] FontFamily = { 0x7f0300a9, 0x7f0300aa, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public final static int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0300a7, 0x7f0300af, 0x7f0300b0 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
		private styleable(){

		}
	}
}
