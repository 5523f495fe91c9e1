/*
 * Holds integer resource ids as static fields of a final class, which other code reads by name.
 * Every field except calligraphy_tag_id is initialised in its declaration with a constant value,
 * so Java treats it as a compile-time constant and copies the value into each class that reads it.
 * calligraphy_tag_id is instead assigned in the static block, so readers load it from this class
 * once the class is initialised.
 */
package calligraphy;

/** Resource ids. */
public final class CalligraphyIds {
  /**
   * Blank final, so the static block must assign it exactly once. Because it is not a compile-time
   * constant, it cannot serve as a switch case label, while the fields below can.
   */
  public static final int calligraphy_tag_id;
  /**
   * Each of these constants is a constant expression. Changing a value therefore means recompiling
   * every class that reads it, because those classes hold a copied value rather than a reference
   * to this field.
   */
  public static final int collapseActionView = 2131230785;
  public static final int listMode = 2131230879;
  public static final int normal = 2131230902;
  public static final int showCustom = 2131230956;
  public static final int action_menu_presenter = 2131230739;
  public static final int middle = 2131230889;
  public static final int select_dialog_listview = 2131230953;
  public static final int textSpacerNoButtons = 2131230998;
  public static final int action_mode_bar = 2131230740;
  public static final int none = 2131230901;
  public static final int expand_activities_button = 2131230837;
  public static final int search_button = 2131230945;
  public static final int customPanel = 2131230808;
  public static final int scrollView = 2131230940;
  public static final int never = 2131230899;
  public static final int progress_horizontal = 2131230926;
  public static final int src_atop = 2131230971;
  public static final int screen = 2131230936;
  public static final int title = 2131231006;
  public static final int alertTitle = 2131230751;
  public static final int edit_query = 2131230821;
  public static final int contentPanel = 2131230804;
  public static final int search_edit_frame = 2131230947;
  public static final int title_template = 2131231008;
  public static final int useLogo = 2131231022;
  public static final int multiply = 2131230897;
  public static final int activity_chooser_view_content = 2131230745;
  public static final int checkbox = 2131230779;
  public static final int submit_area = 2131230980;
  public static final int split_action_bar = 2131230968;
  public static final int src_in = 2131230972;
  public static final int shortcut = 2131230955;
  public static final int action_mode_bar_stub = 2131230741;
  public static final int showTitle = 2131230958;
  public static final int action_context_bar = 2131230735;
  public static final int up = 2131231021;
  public static final int action_mode_close_button = 2131230742;
  public static final int action_bar_container = 2131230729;
  public static final int expanded_menu = 2131230838;
  public static final int action_bar_root = 2131230730;
  public static final int search_badge = 2131230943;
  public static final int end = 2131230822;
  public static final int action_bar_title = 2131230733;
  public static final int wrap_content = 2131231030;
  public static final int decor_content_parent = 2131230810;
  public static final int image = 2131230856;
  public static final int buttonPanel = 2131230771;
  public static final int homeAsUp = 2131230851;
  public static final int always = 2131230753;
  public static final int src_over = 2131230973;
  public static final int beginning = 2131230759;
  public static final int action_bar_activity_content = 2131230728;
  public static final int action_bar_spinner = 2131230731;
  public static final int parentPanel = 2131230918;
  public static final int home = 2131230850;
  public static final int progress_circular = 2131230925;
  public static final int action_bar_subtitle = 2131230732;
  public static final int tabMode = 2131230982;
  public static final int topPanel = 2131231011;
  public static final int icon = 2131230852;
  public static final int action_bar = 2131230727;
  public static final int list_item = 2131230881;
  public static final int default_activity_button = 2131230811;
  public static final int radio = 2131230927;
  public static final int action_menu_divider = 2131230738;
  public static final int custom = 2131230807;
  public static final int search_src_text = 2131230951;
  public static final int search_mag_icon = 2131230949;
  public static final int search_plate = 2131230950;
  public static final int search_bar = 2131230944;
  public static final int ifRoom = 2131230855;
  public static final int showHome = 2131230957;
  public static final int search_go_btn = 2131230948;
  public static final int search_voice_btn = 2131230952;
  public static final int withText = 2131231028;
  public static final int search_close_btn = 2131230946;
  public static final int disableHome = 2131230819;

  static {
    // Runs once when the class is first initialised. A read of calligraphy_tag_id from another
    // class triggers that initialisation, so the reader gets the assigned value.
    calligraphy_tag_id = 2131230772;
  }
}
