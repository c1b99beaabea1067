package com.dorrobex.takepic.zhaofei;

public final class R {
   public static final class styleable {
      public final static int[] FontFamily={0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b};
      public final static int[] FontFamilyFont={0x7f01000c,0x7f01000d,0x7f01000e};
      public final static int[] OCRCameraLayoutCut={0x7f01000f,0x7f010010,0x7f010011,0x7f010012};
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderAuthority=0;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderCerts=3;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderFetchStrategy=4;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderFetchTimeout=5;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderPackage=1;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
       * attribute's value can be found in the {@link #FontFamily} array.
        */
      public static final int FontFamily_fontProviderQuery=2;
      /**
       * <p>This symbol is the offset where the {@link R.attr#font}
       * attribute's value can be found in the {@link #FontFamilyFont} array.
        */
      public static final int FontFamilyFont_font=1;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontStyle}
       * attribute's value can be found in the {@link #FontFamilyFont} array.
        */
      public static final int FontFamilyFont_fontStyle=0;
      /**
       * <p>This symbol is the offset where the {@link R.attr#fontWeight}
       * attribute's value can be found in the {@link #FontFamilyFont} array.
        */
      public static final int FontFamilyFont_fontWeight=2;
      /**
       * <p>This symbol is the offset where the {@link R.attr#centerViewCut}
       * attribute's value can be found in the {@link #OCRCameraLayoutCut} array.
        */
      public static final int OCRCameraLayoutCut_centerViewCut=1;
      /**
       * <p>This symbol is the offset where the {@link R.attr#contentViewCut}
       * attribute's value can be found in the {@link #OCRCameraLayoutCut} array.
        */
      public static final int OCRCameraLayoutCut_contentViewCut=0;
      /**
       * <p>This symbol is the offset where the {@link R.attr#leftDownViewCut}
       * attribute's value can be found in the {@link #OCRCameraLayoutCut} array.
        */
      public static final int OCRCameraLayoutCut_leftDownViewCut=2;
      /**
       * <p>This symbol is the offset where the {@link R.attr#rightUpViewCut}
       * attribute's value can be found in the {@link #OCRCameraLayoutCut} array.
        */
      public static final int OCRCameraLayoutCut_rightUpViewCut=3;
   };
   public static final class style {
      public final static int TextAppearance_Compat_Notification=0x7f0a0000;
      public final static int TextAppearance_Compat_Notification_Info=0x7f0a0001;
      public final static int TextAppearance_Compat_Notification_Info_Media=0x7f0a0002;
      public final static int TextAppearance_Compat_Notification_Line2=0x7f0a000c;
      public final static int TextAppearance_Compat_Notification_Line2_Media=0x7f0a000d;
      public final static int TextAppearance_Compat_Notification_Media=0x7f0a0003;
      public final static int TextAppearance_Compat_Notification_Time=0x7f0a0004;
      public final static int TextAppearance_Compat_Notification_Time_Media=0x7f0a0005;
      public final static int TextAppearance_Compat_Notification_Title=0x7f0a0006;
      public final static int TextAppearance_Compat_Notification_Title_Media=0x7f0a0007;
      public final static int Widget_Compat_NotificationActionContainer=0x7f0a0008;
      public final static int Widget_Compat_NotificationActionText=0x7f0a0009;
   }
   public static final class string {
      public final static int status_bar_notification_info_overflow=0x7f060000;
      public final static int app_name=0x7f06000b;
   }
   public static final class layout {
      public final static int cut_bd_ocr_activity_camera=0x7f040009;
      public final static int cut_bd_ocr_confirm_result=0x7f04000a;
      public final static int cut_bd_ocr_crop=0x7f04000b;
      public final static int cut_bd_ocr_take_picture=0x7f04000c;
      public final static int notification_action=0x7f040044;
      public final static int notification_action_tombstone=0x7f040045;
      public final static int notification_media_action=0x7f040046;
      public final static int notification_media_cancel_action=0x7f040047;
      public final static int notification_template_big_media=0x7f040048;
      public final static int notification_template_big_media_custom=0x7f040049;
      public final static int notification_template_big_media_narrow=0x7f04004a;
      public final static int notification_template_big_media_narrow_custom=0x7f04004b;
      public final static int notification_template_custom_big=0x7f04004c;
      public final static int notification_template_icon_group=0x7f04004d;
      public final static int notification_template_lines_media=0x7f04004e;
      public final static int notification_template_media=0x7f04004f;
      public final static int notification_template_media_custom=0x7f040050;
      public final static int notification_template_part_chronometer=0x7f040051;
      public final static int notification_template_part_time=0x7f040052;
   }
   public static final class integer {
      public final static int cancel_button_image_alpha=0x7f0d0000;
      public final static int status_bar_notification_info_maxnum=0x7f0d0005;
   }
   public static final class id {
      public final static int action0=0x7f0c00ef;
      public final static int action_container=0x7f0c00ec;
      public final static int action_divider=0x7f0c00f3;
      public final static int action_image=0x7f0c00ed;
      public final static int action_text=0x7f0c00ee;
      public final static int actions=0x7f0c00fb;
      public final static int album_button=0x7f0c004b;
      public final static int async=0x7f0c0010;
      public final static int back_button=0x7f0c0041;
      public final static int blocking=0x7f0c0011;
      public final static int camera_view=0x7f0c004a;
      public final static int cancel_action=0x7f0c00f0;
      public final static int cancel_button=0x7f0c0043;
      public final static int chronometer=0x7f0c00f8;
      public final static int confirm_button=0x7f0c0044;
      public final static int confirm_result_container=0x7f0c0040;
      public final static int crop_container=0x7f0c003f;
      public final static int crop_mask_view=0x7f0c0049;
      public final static int crop_view=0x7f0c0047;
      public final static int crop_view_container=0x7f0c0045;
      public final static int display_image_view=0x7f0c0042;
      public final static int end_padder=0x7f0c00fe;
      public final static int forever=0x7f0c0012;
      public final static int icon=0x7f0c0035;
      public final static int icon_group=0x7f0c00fc;
      public final static int info=0x7f0c00f9;
      public final static int italic=0x7f0c0013;
      public final static int light_button=0x7f0c004d;
      public final static int line1=0x7f0c0009;
      public final static int line3=0x7f0c000a;
      public final static int media_actions=0x7f0c00f2;
      public final static int normal=0x7f0c0014;
      public final static int notification_background=0x7f0c00fa;
      public final static int notification_main_column=0x7f0c00f5;
      public final static int notification_main_column_container=0x7f0c00f4;
      public final static int overlay_view=0x7f0c0048;
      public final static int right_icon=0x7f0c00fd;
      public final static int right_side=0x7f0c00f6;
      public final static int rotate_button=0x7f0c0046;
      public final static int status_bar_latest_event_content=0x7f0c00f1;
      public final static int take_photo_button=0x7f0c004c;
      public final static int take_picture_container=0x7f0c003e;
      public final static int text=0x7f0c000c;
      public final static int text2=0x7f0c000d;
      public final static int time=0x7f0c00f7;
      public final static int title=0x7f0c000e;
   };
   public static final class drawable {
      public final static int cut_bd_ocr_cancel=0x7f020008;
      public final static int cut_bd_ocr_close=0x7f020009;
      public final static int cut_bd_ocr_confirm=0x7f02000a;
      public final static int cut_bd_ocr_gallery=0x7f02000b;
      public final static int cut_bd_ocr_id_card_locator_back=0x7f02000c;
      public final static int cut_bd_ocr_id_card_locator_front=0x7f02000d;
      public final static int cut_bd_ocr_light_off=0x7f02000e;
      public final static int cut_bd_ocr_light_on=0x7f02000f;
      public final static int cut_bd_ocr_passport_locator=0x7f020010;
      public final static int cut_bd_ocr_reset=0x7f020011;
      public final static int cut_bd_ocr_rotate=0x7f020012;
      public final static int cut_bd_ocr_round_corner=0x7f020013;
      public final static int cut_bd_ocr_take_photo_highlight=0x7f020014;
      public final static int cut_bd_ocr_take_photo_normal=0x7f020015;
      public final static int cut_bd_ocr_take_photo_selector=0x7f020016;
      public final static int notification_action_background=0x7f02006c;
      public final static int notification_bg=0x7f02006d;
      public final static int notification_bg_low=0x7f02006e;
      public final static int notification_bg_low_normal=0x7f02006f;
      public final static int notification_bg_low_pressed=0x7f020070;
      public final static int notification_bg_normal=0x7f020071;
      public final static int notification_bg_normal_pressed=0x7f020072;
      public final static int notification_icon_background=0x7f020073;
      public final static int notification_template_icon_bg=0x7f020098;
      public final static int notification_template_icon_low_bg=0x7f020099;
      public final static int notification_tile_bg=0x7f020074;
      public final static int notify_panel_notification_icon_bg=0x7f020075;
   }
   public static final class dimen {
      public final static int compat_button_inset_horizontal_material=0x7f080004;
      public final static int compat_button_inset_vertical_material=0x7f080005;
      public final static int compat_button_padding_horizontal_material=0x7f080006;
      public final static int compat_button_padding_vertical_material=0x7f080007;
      public final static int compat_control_corner_material=0x7f080008;
      public final static int cut_camera_bottom_margin=0x7f080009;
      public final static int cut_camera_left_margin=0x7f08000a;
      public final static int cut_camera_right_margin=0x7f08000b;
      public final static int cut_camera_top_margin=0x7f08000c;
      public final static int notification_action_icon_size=0x7f08000d;
      public final static int notification_action_text_size=0x7f08000e;
      public final static int notification_big_circle_margin=0x7f08000f;
      public final static int notification_content_margin_start=0x7f080001;
      public final static int notification_large_icon_height=0x7f080010;
      public final static int notification_large_icon_width=0x7f080011;
      public final static int notification_main_column_padding_top=0x7f080002;
      public final static int notification_media_narrow_margin=0x7f080003;
      public final static int notification_right_icon_size=0x7f080012;
      public final static int notification_right_side_padding_top=0x7f080000;
      public final static int notification_small_icon_background_padding=0x7f080013;
      public final static int notification_small_icon_size_as_large=0x7f080014;
      public final static int notification_subtext_size=0x7f080015;
      public final static int notification_top_pad=0x7f080016;
      public final static int notification_top_pad_large_text=0x7f080017;
   }
   public static final class color {
      public final static int notification_action_color_filter=0x7f090000;
      public final static int notification_icon_bg_color=0x7f09000b;
      public final static int notification_material_background_media_default_color=0x7f09000c;
      public final static int primary_text_default_material_dark=0x7f09000d;
      public final static int ripple_material_light=0x7f09000e;
      public final static int secondary_text_default_material_dark=0x7f09000f;
      public final static int secondary_text_default_material_light=0x7f090010;
   }
   public static final class bool {
      public final static int abc_action_bar_embed_tabs=0x7f070000;
   }
   public static final class attr {
      public final static int centerViewCut=0x7f010010;
      public final static int contentViewCut=0x7f01000f;
      public final static int font=0x7f01000d;
      public final static int fontProviderAuthority=0x7f010006;
      public final static int fontProviderCerts=0x7f010009;
      public final static int fontProviderFetchStrategy=0x7f01000a;
      public final static int fontProviderFetchTimeout=0x7f01000b;
      public final static int fontProviderPackage=0x7f010007;
      public final static int fontProviderQuery=0x7f010008;
      public final static int fontStyle=0x7f01000c;
      public final static int fontWeight=0x7f01000e;
      public final static int leftDownViewCut=0x7f010011;
      public final static int rightUpViewCut=0x7f010012;
   };
}
