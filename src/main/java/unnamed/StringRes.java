package unnamed;

/**
 * Fixed integer string resource ids. They must match the ids packed into the app's resource table,
 * or lookups return the wrong string or fail.
 */
public final class StringRes {
  /**
   * Each value must match its resource-table entry; changing it by hand breaks that match.
   */
  public static final int abc_action_bar_home_description = 2131820636;
  public static final int abc_action_bar_up_description = 2131820637;
  public static final int abc_action_menu_overflow_description = 2131820638;
  public static final int abc_action_mode_done = 2131820639;
  public static final int abc_activity_chooser_view_see_all = 2131820640;
  public static final int abc_activitychooserview_choose_application = 2131820641;
  public static final int abc_capital_off = 2131820642;
  public static final int abc_capital_on = 2131820643;
  public static final int abc_menu_alt_shortcut_label = 2131820644;
  public static final int abc_menu_ctrl_shortcut_label = 2131820645;
  public static final int abc_menu_delete_shortcut_label = 2131820646;
  public static final int abc_menu_enter_shortcut_label = 2131820647;
  public static final int abc_menu_function_shortcut_label = 2131820648;
  public static final int abc_menu_meta_shortcut_label = 2131820649;
  public static final int abc_menu_shift_shortcut_label = 2131820650;
  public static final int abc_menu_space_shortcut_label = 2131820651;
  public static final int abc_menu_sym_shortcut_label = 2131820652;
  public static final int abc_prepend_shortcut_label = 2131820653;
  public static final int abc_search_hint = 2131820654;
  public static final int abc_searchview_description_clear = 2131820655;
  public static final int abc_searchview_description_query = 2131820656;
  public static final int abc_searchview_description_search = 2131820657;
  public static final int abc_searchview_description_submit = 2131820658;
  public static final int abc_searchview_description_voice = 2131820659;
  public static final int abc_shareactionprovider_share_with = 2131820660;
  public static final int abc_shareactionprovider_share_with_application = 2131820661;
  public static final int abc_toolbar_collapse_description = 2131820662;
  public static final int search_menu_title = 2131821547;
  public static final int status_bar_notification_info_overflow = 2131821563;
}
