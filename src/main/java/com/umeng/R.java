package com.umeng;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int umeng_socialize_back_icon = 2131231978;
    public static final int umeng_socialize_btn_bg = 2131231979;
    public static final int umeng_socialize_copy = 2131231980;
    public static final int umeng_socialize_copyurl = 2131231981;
    public static final int umeng_socialize_delete = 2131231982;
    public static final int umeng_socialize_edit_bg = 2131231983;
    public static final int umeng_socialize_menu_default = 2131231985;
    public static final int umeng_socialize_more = 2131231986;
    public static final int umeng_socialize_share_music = 2131231989;
    public static final int umeng_socialize_share_video = 2131231990;
    public static final int umeng_socialize_share_web = 2131231991;

    private drawable() {
    }
  }

  public static final class id {

    public static final int progress_bar_parent = 2131297665;

    public static final int root = 2131297773;
    public static final int socialize_image_view = 2131297992;
    public static final int socialize_text_view = 2131297993;

    public static final int umeng_back = 2131298540;
    public static final int umeng_del = 2131298541;
    public static final int umeng_image_edge = 2131298542;
    public static final int umeng_share_btn = 2131298543;
    public static final int umeng_share_icon = 2131298544;
    public static final int umeng_socialize_follow = 2131298545;
    public static final int umeng_socialize_follow_check = 2131298546;
    public static final int umeng_socialize_share_bottom_area = 2131298547;
    public static final int umeng_socialize_share_edittext = 2131298548;
    public static final int umeng_socialize_share_titlebar = 2131298549;
    public static final int umeng_socialize_share_word_num = 2131298550;
    public static final int umeng_socialize_titlebar = 2131298551;
    public static final int umeng_title = 2131298552;
    public static final int umeng_web_title = 2131298553;
    public static final int webView = 2131298631;

    private id() {
    }
  }

  public static final class layout {
    public static final int socialize_share_menu_item = 2131493528;
    public static final int umeng_socialize_oauth_dialog = 2131493591;
    public static final int umeng_socialize_share = 2131493592;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 2131755056;
    public static final int umeng_socialize_sharetodouban = 2131755342;
    public static final int umeng_socialize_sharetolinkin = 2131755343;
    public static final int umeng_socialize_sharetorenren = 2131755344;
    public static final int umeng_socialize_sharetosina = 2131755345;
    public static final int umeng_socialize_sharetotencent = 2131755346;
    public static final int umeng_socialize_sharetotwitter = 2131755347;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_UMDefault = 2131821045;
    public static final int umeng_socialize_popup_dialog = 2131821208;

    private style() {
    }
  }
}
