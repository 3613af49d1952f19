package com.wellebex.gmubase;

/**
 * String resource ids; all carry the hlgb_ prefix, which keeps them distinct when merged with
 * other modules' resources.
 */
public final class R$string {
  public static final int hlgb_action_settings=0x7f08003c;
  public static final int hlgb_app_name=0x7f08003d;
  public static final int hlgb_hello_world=0x7f08003e;
  public static final int hlgb_web_server_root=0x7f08003f;
  public static final int hlgb_web_server_root_img_address=0x7f080040;
  public static final int hlgb_web_server_root_resource_update=0x7f080041;
  public static final int hlgb_web_server_root_resource_update_part=0x7f080042;
}
