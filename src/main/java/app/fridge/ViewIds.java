/*
 * Holds a flat table of int identifiers as public static final fields that other code reads by
 * name. The class has no instance state. Most fields get their value in their declaration, which
 * makes them compile-time constants. The rest are blank finals, given their value once by the
 * static initializer at the bottom when the class is first initialized. Values climb by one from
 * 2131296256 in declaration order, and the names follow a case-sensitive character-code sort, so
 * the two styles interleave across one unbroken numeric run.
 */
package app.fridge;

/**
 * Id constants for the views and components used in the app.
 */
public final class ViewIds {
    /**
     * First value of the run. A field k declarations below this one holds 2131296256 + k; for
     * example, BottomnavigationView, one below, holds 2131296257. Because the value is written in
     * the declaration, javac treats it as a constant expression and copies the number into every
     * class that reads it. A change to the number reaches a caller only when that caller is
     * recompiled.
     */
    public static final int ALT = 2131296256;
    public static final int BottomnavigationView = 2131296257;
    /**
     * Declared with no value and assigned in the static block, so this is a blank final: Java
     * requires that block to assign it exactly once. A read of it is not a constant expression, so
     * it cannot be a switch case label. Its number is fetched at run time instead of being copied
     * into callers. Its value 2131296258 still sits in sequence, one above BottomnavigationView.
     */
    public static final int BrowserGroup;
    public static final int BtnSwitch;
    public static final int Button3DotCard = 2131296260;
    /**
     * Reading only the declarations shows a hole between Button3DotCard (2131296260) and
     * ButtonAddToShopping (2131296262). The static block fills it by giving 2131296261 to this
     * field, so no number in the run is actually unused.
     */
    public static final int ButtonAddToDB;
    public static final int ButtonAddToShopping = 2131296262;
    public static final int ButtonCloseBrowser;
    public static final int ButtonDelete = 2131296264;
    public static final int ButtonDoneShopping = 2131296265;
    public static final int ButtonFetchGoogle;
    public static final int ButtonFloating;
    public static final int ButtonFreeze = 2131296268;
    public static final int ButtonLeaveGroup;
    public static final int ButtonOpenCamera;
    public static final int ButtonShare;
    /**
     * Names are sorted by character code, and uppercase letters come before lowercase ones. So
     * CTRL ('T' is 84) lands before CardView ('a' is 97), and every capitalised name from ALT to
     * WorldStyleBtn is placed before any lowercase name.
     */
    public static final int CTRL = 2131296272;
    /**
     * Java names are case sensitive, so this field and cardView further down are separate
     * constants with different values, 2131296273 and 2131296404. Code must use the exact spelling
     * of the one it needs.
     */
    public static final int CardView = 2131296273;
    public static final int CheckboxDelete;
    public static final int ChipGroupMembers;
    public static final int FUNCTION = 2131296276;
    public static final int LayoutCreateGroup;
    public static final int LayoutGroupManagement;
    public static final int LayoutJoinGroup;
    public static final int LayoutWaitingForConnection;
    public static final int META = 2131296281;
    public static final int NavHome = 2131296282;
    public static final int NavReminder = 2131296283;
    public static final int NavSetting = 2131296284;
    public static final int NavStore = 2131296285;
    public static final int NavUser = 2131296286;
    public static final int RecyclerItems;
    /**
     * SHIFT and SYM fall between RecyclerItems and TextBoxGID because 'S' sorts between 'R' and
     * 'T'. Their inline values 2131296288 and 2131296289 sit between blank finals on both sides.
     */
    public static final int SHIFT = 2131296288;
    public static final int SYM = 2131296289;
    public static final int TextBoxGID;
    public static final int TextBoxJoin;
    public static final int TextNotification;
    public static final int USStyleBtn;
    public static final int WorldStyleBtn;
    /**
     * First lowercase name. Its value 2131296295 follows WorldStyleBtn's 2131296294 because the
     * sort has already placed every capitalised name.
     */
    public static final int accessibility_action_clickable_span = 2131296295;
    public static final int accessibility_custom_action_0 = 2131296296;
    public static final int accessibility_custom_action_1 = 2131296297;
    /**
     * Numeric suffixes are sorted as text, not as numbers, so _10 through _19 come right after _1
     * and before _2. Traced: _0 is 2131296296, _1 is 2131296297, _10 is 2131296298, and _2 only
     * reaches 2131296308. Adding a suffix number to _0's value therefore does not give the
     * matching field, so each of these must be read by name.
     */
    public static final int accessibility_custom_action_10 = 2131296298;
    public static final int accessibility_custom_action_11 = 2131296299;
    public static final int accessibility_custom_action_12 = 2131296300;
    public static final int accessibility_custom_action_13 = 2131296301;
    public static final int accessibility_custom_action_14 = 2131296302;
    public static final int accessibility_custom_action_15 = 2131296303;
    public static final int accessibility_custom_action_16 = 2131296304;
    public static final int accessibility_custom_action_17 = 2131296305;
    public static final int accessibility_custom_action_18 = 2131296306;
    public static final int accessibility_custom_action_19 = 2131296307;
    /**
     * Lands eleven places above _1 (2131296308 against 2131296297) because the ten two-digit names
     * _10 to _19 sit between them.
     */
    public static final int accessibility_custom_action_2 = 2131296308;
    public static final int accessibility_custom_action_20 = 2131296309;
    public static final int accessibility_custom_action_21 = 2131296310;
    public static final int accessibility_custom_action_22 = 2131296311;
    public static final int accessibility_custom_action_23 = 2131296312;
    public static final int accessibility_custom_action_24 = 2131296313;
    public static final int accessibility_custom_action_25 = 2131296314;
    public static final int accessibility_custom_action_26 = 2131296315;
    public static final int accessibility_custom_action_27 = 2131296316;
    public static final int accessibility_custom_action_28 = 2131296317;
    public static final int accessibility_custom_action_29 = 2131296318;
    public static final int accessibility_custom_action_3 = 2131296319;
    public static final int accessibility_custom_action_30 = 2131296320;
    public static final int accessibility_custom_action_31 = 2131296321;
    /**
     * The same text ordering puts _30 and _31 right after _3. So _4 gets 2131296322, three above
     * _3's 2131296319, and _9 ends the group at 2131296327.
     */
    public static final int accessibility_custom_action_4 = 2131296322;
    public static final int accessibility_custom_action_5 = 2131296323;
    public static final int accessibility_custom_action_6 = 2131296324;
    public static final int accessibility_custom_action_7 = 2131296325;
    public static final int accessibility_custom_action_8 = 2131296326;
    public static final int accessibility_custom_action_9 = 2131296327;
    /**
     * action0 sorts before action_bar because '0' (48) has a lower character code than '_' (95).
     * The accessibility names all precede the action names because 'c' sorts before 't' at their
     * fourth letter.
     */
    public static final int action0 = 2131296328;
    public static final int action_bar = 2131296329;
    public static final int action_bar_activity_content = 2131296330;
    public static final int action_bar_container = 2131296331;
    public static final int action_bar_root = 2131296332;
    public static final int action_bar_spinner = 2131296333;
    public static final int action_bar_subtitle = 2131296334;
    public static final int action_bar_title = 2131296335;
    public static final int action_container = 2131296336;
    public static final int action_context_bar = 2131296337;
    public static final int action_divider = 2131296338;
    public static final int action_image = 2131296339;
    public static final int action_menu_divider = 2131296340;
    public static final int action_menu_presenter = 2131296341;
    public static final int action_mode_bar = 2131296342;
    public static final int action_mode_bar_stub = 2131296343;
    public static final int action_mode_close_button = 2131296344;
    public static final int action_text = 2131296345;
    public static final int actions = 2131296346;
    public static final int activity_chooser_view_content = 2131296347;
    /**
     * Another blank final set in the static block. Its 2131296348 fills the slot between
     * activity_chooser_view_content (2131296347) and add (2131296349).
     */
    public static final int adView;
    public static final int add = 2131296349;
    public static final int adjust_height = 2131296350;
    public static final int adjust_width = 2131296351;
    public static final int alertTitle = 2131296352;
    public static final int all = 2131296353;
    public static final int always = 2131296354;
    public static final int anonymous_button = 2131296355;
    public static final int apple_signin_button = 2131296356;
    public static final int appwidget_text = 2131296357;
    public static final int async = 2131296358;
    public static final int auto = 2131296359;
    public static final int autoFocus = 2131296360;
    public static final int back = 2131296361;
    public static final int barcodeLine = 2131296362;
    public static final int barrier = 2131296363;
    public static final int beginning = 2131296364;
    public static final int blocking = 2131296365;
    public static final int bottom = 2131296366;
    public static final int browser_actions_header_text = 2131296367;
    public static final int browser_actions_menu_item_icon = 2131296368;
    public static final int browser_actions_menu_item_text = 2131296369;
    public static final int browser_actions_menu_items = 2131296370;
    public static final int browser_actions_menu_view = 2131296371;
    public static final int btn_holder = 2131296372;
    /**
     * Its name nearly matches buttonSpeechToTextName further down, but the two are different
     * fields. This one is inline at 2131296373, while that one is a blank final set to 2131296388.
     */
    public static final int buttonAddDBSpeechToTextName = 2131296373;
    /**
     * This field starts a stretch of blank finals that runs to buttonTakePicture. In that stretch,
     * only buttonPanel (2131296381) carries its value inline. It is therefore the only name here
     * that is a constant expression and can serve as a switch case label.
     */
    public static final int buttonCreateGroup;
    public static final int buttonDeleteAccount;
    public static final int buttonEaster;
    public static final int buttonGalaxy;
    public static final int buttonGenerateCode;
    public static final int buttonHelp;
    public static final int buttonJoinGroup;
    public static final int buttonPanel = 2131296381;
    public static final int buttonPepper;
    public static final int buttonRestore;
    public static final int buttonReview;
    public static final int buttonSaveToDB;
    public static final int buttonSignOut;
    public static final int buttonSort;
    public static final int buttonSpeechToTextName;
    public static final int buttonSpeechToTextNote;
    public static final int buttonSpeechToTextQuantity;
    public static final int buttonSubscribe;
    public static final int buttonTakePicture;
    /**
     * '_' (95) has a higher code than any uppercase letter, so every buttonX name whose seventh
     * character is a capital sorts before button_continue. That places these six underscore names
     * after buttonTakePicture's 2131296392.
     */
    public static final int button_continue = 2131296393;
    public static final int button_create = 2131296394;
    public static final int button_done = 2131296395;
    public static final int button_next = 2131296396;
    public static final int button_resend_email = 2131296397;
    public static final int button_sign_in = 2131296398;
    /**
     * A name sorts before its own extensions, so camera, camera1 and camera2 take 2131296399,
     * 2131296400 and 2131296401. Only camera1 is inline. The other two are assigned in the static
     * block around it.
     */
    public static final int camera;
    public static final int camera1 = 2131296400;
    public static final int camera2;
    public static final int cameraBox = 2131296402;
    public static final int cancel_action = 2131296403;
    public static final int cardView = 2131296404;
    public static final int center = 2131296405;
    public static final int center_horizontal = 2131296406;
    public static final int center_vertical = 2131296407;
    public static final int chains = 2131296408;
    public static final int checkbox = 2131296409;
    public static final int checked = 2131296410;
    /**
     * In the run from chipDefaultDark to chipPurpleLight, only chipGroupTheme (2131296416) is
     * inline. It sits between chipGroupImageThemePremium (2131296415) and chipGroupThemePremium
     * (2131296417), which both get their values in the static block.
     */
    public static final int chipDefaultDark;
    public static final int chipDefaultLight;
    public static final int chipGreenDark;
    public static final int chipGreenLight;
    public static final int chipGroupImageThemePremium;
    public static final int chipGroupTheme = 2131296416;
    public static final int chipGroupThemePremium;
    public static final int chipGroupThemePremium2;
    public static final int chipPinkDark;
    public static final int chipPinkLight;
    public static final int chipPurpleDark;
    public static final int chipPurpleLight;
    public static final int chronometer = 2131296423;
    public static final int circular = 2131296424;
    public static final int clip_horizontal = 2131296425;
    public static final int clip_vertical = 2131296426;
    public static final int cloudy = 2131296427;
    public static final int collapseActionView = 2131296428;
    public static final int confirmation_code = 2131296429;
    public static final int confirmation_code_layout = 2131296430;
    public static final int container = 2131296431;
    public static final int content = 2131296432;
    public static final int contentPanel = 2131296433;
    public static final int coordinator = 2131296434;
    public static final int country_list = 2131296435;
    public static final int cross_device_linking_body = 2131296436;
    public static final int custom = 2131296437;
    public static final int customPanel = 2131296438;
    public static final int dark = 2131296439;
    public static final int datePickerExp;
    public static final int daylight = 2131296441;
    public static final int decor_content_parent = 2131296442;
    public static final int default_activity_button = 2131296443;
    public static final int design_bottom_sheet = 2131296444;
    public static final int design_menu_item_action_area = 2131296445;
    public static final int design_menu_item_action_area_stub = 2131296446;
    public static final int design_menu_item_text = 2131296447;
    public static final int design_navigation_view = 2131296448;
    public static final int deviceDefault = 2131296449;
    public static final int dialog_button = 2131296450;
    public static final int dimensions = 2131296451;
    public static final int direct = 2131296452;
    public static final int disableHome = 2131296453;
    public static final int draw3x3 = 2131296454;
    public static final int draw4x4 = 2131296455;
    public static final int drawPhi = 2131296456;
    public static final int dynamic = 2131296457;
    public static final int edit_phone_number = 2131296458;
    public static final int edit_query = 2131296459;
    /**
     * This field and textEmail (2131296658, set in the static block) are different fields. This
     * one holds 2131296460.
     */
    public static final int email = 2131296460;
    public static final int email_button = 2131296461;
    public static final int email_footer_tos_and_pp_text = 2131296462;
    public static final int email_layout = 2131296463;
    public static final int email_top_layout = 2131296464;
    public static final int email_tos_and_pp_text = 2131296465;
    public static final int end = 2131296466;
    public static final int end_padder = 2131296467;
    public static final int enterAlways = 2131296468;
    public static final int enterAlwaysCollapsed = 2131296469;
    public static final int exitUntilCollapsed = 2131296470;
    public static final int expand_activities_button = 2131296471;
    public static final int expanded_menu = 2131296472;
    public static final int exposureCorrection = 2131296473;
    public static final int fill = 2131296474;
    public static final int fill_horizontal = 2131296475;
    public static final int fill_vertical = 2131296476;
    public static final int filled = 2131296477;
    public static final int filterControl1 = 2131296478;
    public static final int filterControl2 = 2131296479;
    public static final int fixed = 2131296480;
    public static final int fluorescent = 2131296481;
    public static final int focusMarkerContainer = 2131296482;
    public static final int focusMarkerFill = 2131296483;
    public static final int forever = 2131296484;
    public static final int fragment_container_view_tag = 2131296485;
    public static final int fragment_phone = 2131296486;
    public static final int fragment_register_email = 2131296487;
    public static final int frameLayout = 2131296488;
    public static final int front = 2131296489;
    public static final int ghost_view = 2131296490;
    public static final int glSurface = 2131296491;
    public static final int gl_surface_view = 2131296492;
    public static final int gone = 2131296493;
    public static final int group_divider = 2131296494;
    public static final int groups = 2131296495;
    public static final int h263 = 2131296496;
    public static final int h264 = 2131296497;
    public static final int hasDateCheckBox;
    public static final int header = 2131296499;
    public static final int header_text = 2131296500;
    public static final int heading = 2131296501;
    public static final int home = 2131296502;
    public static final int homeAsUp = 2131296503;
    public static final int horizontal = 2131296504;
    public static final int icon = 2131296505;
    public static final int icon_group = 2131296506;
    public static final int icon_only = 2131296507;
    public static final int ifRoom = 2131296508;
    public static final int image = 2131296509;
    /**
     * This blank final (2131296510) and productImage further down (2131296576, inline) are
     * separate fields whose names reuse the same two words in swapped order.
     */
    public static final int imageProduct;
    public static final int imageProfilePic = 2131296511;
    /**
     * imageView, imageView2 and imageView5 take the adjacent values 2131296512 to 2131296514. The
     * class declares no imageView3 or imageView4, so the number after imageView2 belongs to
     * imageView5.
     */
    public static final int imageView = 2131296512;
    public static final int imageView2 = 2131296513;
    public static final int imageView5 = 2131296514;
    public static final int imageWebView;
    public static final int imageWhySub;
    public static final int imagetuto = 2131296517;
    public static final int incandescent = 2131296518;
    public static final int info = 2131296519;
    public static final int infoPanel;
    public static final int infoPanelAddToDB;
    public static final int invisible = 2131296522;
    public static final int invisible_frame = 2131296523;
    public static final int italic = 2131296524;
    public static final int itemChoicePanel;
    public static final int item_touch_helper_previous_elevation = 2131296526;
    public static final int itemsPanel;
    public static final int labeled = 2131296528;
    public static final int largeLabel = 2131296529;
    public static final int layoutBackground = 2131296530;
    public static final int layoutWidget = 2131296531;
    public static final int left = 2131296532;
    public static final int light = 2131296533;
    /**
     * Likewise, there is no line2 field, so line3 takes 2131296535, the number right after line1's
     * 2131296534.
     */
    public static final int line1 = 2131296534;
    public static final int line3 = 2131296535;
    public static final int listMode = 2131296536;
    public static final int list_item = 2131296537;
    public static final int logo = 2131296538;
    public static final int main_tos_and_pp = 2131296539;
    public static final int masked = 2131296540;
    public static final int media_actions = 2131296541;
    public static final int message = 2131296542;
    public static final int microsoft_signin_button = 2131296543;
    public static final int middle = 2131296544;
    public static final int mini = 2131296545;
    public static final int mono = 2131296546;
    public static final int mtrl_child_content_container = 2131296547;
    public static final int mtrl_internal_children_alpha_tag = 2131296548;
    public static final int multiply = 2131296549;
    public static final int name = 2131296550;
    public static final int name_layout = 2131296551;
    public static final int navigation_header_container = 2131296552;
    public static final int never = 2131296553;
    public static final int none = 2131296554;
    public static final int normal = 2131296555;
    public static final int notification_background = 2131296556;
    public static final int notification_main_column = 2131296557;
    public static final int notification_main_column_container = 2131296558;
    public static final int off = 2131296559;
    public static final int on = 2131296560;
    public static final int outline = 2131296561;
    public static final int packed = 2131296562;
    public static final int parallax = 2131296563;
    public static final int parent = 2131296564;
    public static final int parentPanel = 2131296565;
    public static final int parent_matrix = 2131296566;
    public static final int password = 2131296567;
    public static final int password_layout = 2131296568;
    public static final int percent = 2131296569;
    public static final int phone_button = 2131296570;
    public static final int phone_layout = 2131296571;
    public static final int phone_number = 2131296572;
    public static final int photoCamera;
    public static final int picture = 2131296574;
    public static final int pin = 2131296575;
    public static final int productImage = 2131296576;
    public static final int progress_circular = 2131296577;
    public static final int progress_horizontal = 2131296578;
    public static final int radio = 2131296579;
    public static final int resend_barrier = 2131296580;
    public static final int resend_code = 2131296581;
    public static final int right = 2131296582;
    public static final int right_icon = 2131296583;
    public static final int right_side = 2131296584;
    public static final int root = 2131296585;
    public static final int save_image_matrix = 2131296586;
    public static final int save_non_transition_alpha = 2131296587;
    public static final int save_scale_type = 2131296588;
    public static final int screen = 2131296589;
    public static final int scroll = 2131296590;
    public static final int scrollIndicatorDown = 2131296591;
    public static final int scrollIndicatorUp = 2131296592;
    public static final int scrollView = 2131296593;
    public static final int scrollable = 2131296594;
    /**
     * searchView sorts before search_badge because 'V' (86) has a lower code than '_' (95). That
     * is why this blank final's 2131296595 comes first among the search names.
     */
    public static final int searchView;
    public static final int search_badge = 2131296596;
    public static final int search_bar = 2131296597;
    public static final int search_button = 2131296598;
    public static final int search_close_btn = 2131296599;
    public static final int search_edit_frame = 2131296600;
    public static final int search_go_btn = 2131296601;
    public static final int search_mag_icon = 2131296602;
    public static final int search_plate = 2131296603;
    public static final int search_src_text = 2131296604;
    public static final int search_voice_btn = 2131296605;
    public static final int select_dialog_listview = 2131296606;
    public static final int selected = 2131296607;
    public static final int send_code = 2131296608;
    public static final int send_sms_tos = 2131296609;
    public static final int shortcut = 2131296610;
    public static final int showCustom = 2131296611;
    public static final int showHome = 2131296612;
    public static final int showTitle = 2131296613;
    public static final int sign_in_email_sent_header_text = 2131296614;
    public static final int sign_in_email_sent_text = 2131296615;
    public static final int smallLabel = 2131296616;
    public static final int smiley = 2131296617;
    public static final int snackbar_action = 2131296618;
    public static final int snackbar_text = 2131296619;
    public static final int snap = 2131296620;
    public static final int snapMargins = 2131296621;
    public static final int spacer = 2131296622;
    public static final int split_action_bar = 2131296623;
    public static final int spread = 2131296624;
    public static final int spread_inside = 2131296625;
    public static final int src_atop = 2131296626;
    public static final int src_in = 2131296627;
    public static final int src_over = 2131296628;
    public static final int standard = 2131296629;
    public static final int start = 2131296630;
    public static final int status_bar_latest_event_content = 2131296631;
    public static final int stereo = 2131296632;
    public static final int storageTypeSpinner;
    public static final int stretch = 2131296634;
    public static final int submenuarrow = 2131296635;
    public static final int submit_area = 2131296636;
    public static final int surface = 2131296637;
    public static final int surface_view = 2131296638;
    public static final int surface_view_root = 2131296639;
    /**
     * Among the tab names, only tabLayout (2131296642) is a blank final. tabFreezer, tabFridge,
     * tabMode, tabPantry and tabShopping all carry their values inline.
     */
    public static final int tabFreezer = 2131296640;
    public static final int tabFridge = 2131296641;
    public static final int tabLayout;
    public static final int tabMode = 2131296643;
    public static final int tabPantry = 2131296644;
    public static final int tabShopping = 2131296645;
    public static final int tag_accessibility_actions = 2131296646;
    public static final int tag_accessibility_clickable_spans = 2131296647;
    public static final int tag_accessibility_heading = 2131296648;
    public static final int tag_accessibility_pane_title = 2131296649;
    public static final int tag_screen_reader_focusable = 2131296650;
    public static final int tag_transition_group = 2131296651;
    public static final int tag_unhandled_key_event_manager = 2131296652;
    public static final int tag_unhandled_key_listeners = 2131296653;
    public static final int takePicture = 2131296654;
    public static final int text = 2131296655;
    public static final int text2 = 2131296656;
    /**
     * This field and textQuantity (2131296663) are different fields. This one is a blank final
     * holding 2131296657.
     */
    public static final int textBoxQuantity;
    public static final int textEmail;
    public static final int textExpDate = 2131296659;
    public static final int textName;
    public static final int textNameAddDB;
    public static final int textNote;
    public static final int textQuantity = 2131296663;
    public static final int textSpacerNoButtons = 2131296664;
    public static final int textSpacerNoTitle = 2131296665;
    public static final int textStart = 2131296666;
    public static final int textTitleGroup = 2131296667;
    public static final int textTitleGroupManagement = 2131296668;
    public static final int textTitleJoin = 2131296669;
    public static final int textTitleWaitingForConnection = 2131296670;
    public static final int textView = 2131296671;
    public static final int text_input_password_toggle = 2131296672;
    /**
     * Lowercase 'b' (98) sorts after '_' (95) and before 'i' (105), so this name falls between
     * text_input_password_toggle and textinput_counter. textBoxQuantity differs from it only in
     * the case of one letter, which puts the two 16 places apart (2131296657 versus 2131296673).
     */
    public static final int textboxBarcode;
    public static final int textinput_counter = 2131296674;
    public static final int textinput_error = 2131296675;
    public static final int textinput_helper_text = 2131296676;
    public static final int texture = 2131296677;
    public static final int texture_view = 2131296678;
    public static final int ticker = 2131296679;
    public static final int time = 2131296680;
    public static final int title = 2131296681;
    /**
     * titleBarcode and titleBarcodeAddToDB are consecutive blank finals at 2131296682 and
     * 2131296683. The shorter name sorts first because it is a prefix of the longer one.
     */
    public static final int titleBarcode;
    public static final int titleBarcodeAddToDB;
    public static final int titleDividerNoCustom = 2131296684;
    public static final int titleExpDate;
    public static final int titleName = 2131296686;
    public static final int titleNote = 2131296687;
    public static final int titleQuantity = 2131296688;
    public static final int titleReview = 2131296689;
    public static final int titleStorage = 2131296690;
    /**
     * This field is a blank final at 2131296691, one below the inline title_template. 'S' sorts
     * before '_', so it comes first.
     */
    public static final int titleSubscription;
    public static final int title_template = 2131296692;
    public static final int top = 2131296693;
    public static final int topPanel = 2131296694;
    public static final int top_level_view = 2131296695;
    public static final int top_progress_bar = 2131296696;
    public static final int torch = 2131296697;
    public static final int touch_outside = 2131296698;
    public static final int transition_current_scene = 2131296699;
    public static final int transition_layout_save = 2131296700;
    public static final int transition_position = 2131296701;
    public static final int transition_scene_layoutid_cache = 2131296702;
    public static final int transition_transform = 2131296703;
    public static final int trouble_signing_in = 2131296704;
    public static final int trouble_signing_in_possible_fixes = 2131296705;
    public static final int unchecked = 2131296706;
    public static final int uniform = 2131296707;
    public static final int unlabeled = 2131296708;
    public static final int up = 2131296709;
    public static final int useLogo = 2131296710;
    public static final int video = 2131296711;
    public static final int view = 2131296712;
    public static final int view2 = 2131296713;
    public static final int view_offset_helper = 2131296714;
    public static final int visible = 2131296715;
    public static final int visible_removing_fragment_view_tag = 2131296716;
    public static final int welcome_back_email_link_body = 2131296717;
    public static final int welcome_back_idp_button = 2131296718;
    public static final int welcome_back_idp_prompt = 2131296719;
    public static final int welcome_back_password_body = 2131296720;
    public static final int wide = 2131296721;
    public static final int withText = 2131296722;
    public static final int wrap = 2131296723;
    public static final int wrap_content = 2131296724;
    public static final int yahoo_signin_button = 2131296725;
    /**
     * Last value in the run. 2131296726 is 470 above ALT's 2131296256, giving 471 fields in all.
     * Integer.MAX_VALUE is 2147483647, so the run has room for more than sixteen million further
     * values before an int would overflow.
     */
    public static final int zoom = 2131296726;

    static {
        // Runs once, during class initialization. Reading any of these blank finals from elsewhere
        // triggers that initialization, which the inline constants do not, because their numbers
        // are already copied into callers. Each blank final must be assigned here exactly once or
        // compilation fails. The assignments follow declaration order, so the value of each can be
        // checked against its position in the field list.
        BrowserGroup = 2131296258;
        BtnSwitch = 2131296259;
        ButtonAddToDB = 2131296261;
        ButtonCloseBrowser = 2131296263;
        ButtonFetchGoogle = 2131296266;
        ButtonFloating = 2131296267;
        ButtonLeaveGroup = 2131296269;
        ButtonOpenCamera = 2131296270;
        ButtonShare = 2131296271;
        CheckboxDelete = 2131296274;
        ChipGroupMembers = 2131296275;
        LayoutCreateGroup = 2131296277;
        LayoutGroupManagement = 2131296278;
        LayoutJoinGroup = 2131296279;
        LayoutWaitingForConnection = 2131296280;
        RecyclerItems = 2131296287;
        TextBoxGID = 2131296290;
        TextBoxJoin = 2131296291;
        TextNotification = 2131296292;
        USStyleBtn = 2131296293;
        WorldStyleBtn = 2131296294;
        // This assignment fills the one gap between the accessibility and action names and the
        // button names.
        adView = 2131296348;
        buttonCreateGroup = 2131296374;
        buttonDeleteAccount = 2131296375;
        buttonEaster = 2131296376;
        buttonGalaxy = 2131296377;
        buttonGenerateCode = 2131296378;
        buttonHelp = 2131296379;
        buttonJoinGroup = 2131296380;
        buttonPepper = 2131296382;
        buttonRestore = 2131296383;
        buttonReview = 2131296384;
        buttonSaveToDB = 2131296385;
        buttonSignOut = 2131296386;
        buttonSort = 2131296387;
        buttonSpeechToTextName = 2131296388;
        buttonSpeechToTextNote = 2131296389;
        buttonSpeechToTextQuantity = 2131296390;
        buttonSubscribe = 2131296391;
        buttonTakePicture = 2131296392;
        // 2131296400 is skipped between camera and camera2 because camera1 holds it inline.
        camera = 2131296399;
        camera2 = 2131296401;
        // These eleven chip assignments run from 2131296411 to 2131296422. 2131296416 is skipped
        // because chipGroupTheme takes it in its declaration.
        chipDefaultDark = 2131296411;
        chipDefaultLight = 2131296412;
        chipGreenDark = 2131296413;
        chipGreenLight = 2131296414;
        chipGroupImageThemePremium = 2131296415;
        chipGroupThemePremium = 2131296417;
        chipGroupThemePremium2 = 2131296418;
        chipPinkDark = 2131296419;
        chipPinkLight = 2131296420;
        chipPurpleDark = 2131296421;
        chipPurpleLight = 2131296422;
        datePickerExp = 2131296440;
        hasDateCheckBox = 2131296498;
        imageProduct = 2131296510;
        imageWebView = 2131296515;
        imageWhySub = 2131296516;
        infoPanel = 2131296520;
        infoPanelAddToDB = 2131296521;
        itemChoicePanel = 2131296525;
        itemsPanel = 2131296527;
        // 2131296573 sits between phone_number's 2131296572 and picture's 2131296574. Both of
        // those neighbours are inline.
        photoCamera = 2131296573;
        searchView = 2131296595;
        storageTypeSpinner = 2131296633;
        tabLayout = 2131296642;
        // textBoxQuantity and textEmail take 2131296657 and 2131296658. textName then jumps to
        // 2131296660 because textExpDate holds 2131296659 inline.
        textBoxQuantity = 2131296657;
        textEmail = 2131296658;
        textName = 2131296660;
        textNameAddDB = 2131296661;
        textNote = 2131296662;
        textboxBarcode = 2131296673;
        titleBarcode = 2131296682;
        titleBarcodeAddToDB = 2131296683;
        titleExpDate = 2131296685;
        // Last assignment in the block. Once this runs, every blank final declared above has its
        // value, and the class's numbers form the complete run from 2131296256 to 2131296726.
        titleSubscription = 2131296691;
    }
}
