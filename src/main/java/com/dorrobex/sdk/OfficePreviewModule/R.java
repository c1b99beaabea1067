package com.dorrobex.sdk.OfficePreviewModule;

public final class R {
   public static final class style {
      public final static int AppTheme=0x7f0a000a;
   }
   public static final class mipmap {
      public final static int yf_back=0x7f030000;
   }
   public static final class layout {
      public final static int yf_office_preview=0x7f040064;
      public final static int yi_office_title=0x7f040065;
   }
   public static final class id {
      public final static int yj_office_back_icon=0x7f0c0126;
      public final static int yj_office_progressBar_download=0x7f0c0124;
      public final static int yj_office_rl_tbsView=0x7f0c0122;
      public final static int yj_office_title=0x7f0c0127;
      public final static int yj_office_top_bar=0x7f0c0125;
      public final static int yj_office_tv_download=0x7f0c0123;
   }
   public static final class drawable {
      public final static int uz_icon=0x7f02008f;
      public final static int uz_splash_bg=0x7f020094;
      public final static int yi_office_progressbar_color=0x7f020097;
   }
   public static final class color {
      public final static int yi_office_blue=0x7f090011;
      public final static int yi_office_dark_gray_bg=0x7f090012;
   }
}
