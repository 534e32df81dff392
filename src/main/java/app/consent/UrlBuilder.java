/*
 * Builds request URLs for four location-based lookups from a device Location and string resources,
 * and also serves as a singleton supplying settings and new queues through two interfaces. Each
 * build method reads its base address, keys and query fragments from the Context's resources.
 * Coordinates are appended as Java's default double text, so changing those resources changes the
 * requests without touching code. Only the Overpass builder takes a server number: it picks one of
 * three base addresses and sends a shorter query to the non-main servers when one is configured.
 * The class ends with fixed int arrays of attribute resource IDs; the position of each entry fixes
 * its index in any TypedArray obtained with that array.
 */
package app.consent;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import java.util.ArrayDeque;
import java.util.Locale;

import b9.QueueFactory;
import g1.QueryAppender;
import r5.AppServices;

/**
 * Holds no instance fields. The URL builders are static, so only getSettings and createQueue need
 * an instance.
 */
public final class UrlBuilder implements SettingsSupplier, QueueFactory {
  /**
   * The one shared instance. With no instance state, every caller of getSettings or createQueue
   * through it gets the same behaviour.
   */
  public static final UrlBuilder INSTANCE = new UrlBuilder();

  /**
   * The base-URL resource is used as a String.format pattern with string as its only argument, so
   * it may hold at most one argument-consuming specifier. A second one would throw
   * MissingFormatArgumentException, and a literal percent sign must be written as %%. For latitude
   * 48.1 and longitude 11.5 the tail is &gscoord=48.1|11.5. The '|' is a char literal, but the
   * left operand is already a String, so it concatenates as the pipe character. Coordinates below
   * 0.001 in magnitude print in scientific form such as 5.0E-4, because Double.toString is used.
   */
  public static String buildWikipediaUrl(final Context context, final Location location, final String string) {
    return (String.format(
                  context.getString(
                      de.alratia.bakerylocator.R.string.wikipedia_api_base_url),
                  string) + "&gscoord=" + location.getLatitude()
              + '|') + location.getLongitude();
  }

  /**
   * n selects the server: 1 is main, 2 and 3 are the two alternates. It also decides which query
   * cores are used. The result is the chosen base URL followed directly by the encoded Overpass QL
   * text.
   */
  public static String buildOverpassQuery(final Context context, final Location location, final int n) {
    // For a radius resource R and location 52.5, 13.4 this yields (around:R,52.5,13.4); which is
    // then attached to every query item. The radius is inserted as raw resource text and is not
    // parsed or checked here.
    String string = ("(around:" + context.getResources().getString(
        de.alratia.bakerylocator.R.string.osm_max_search_radius) + ',')
        + location.getLatitude()
        + ',' + location.getLongitude()
        + ");";

    // Starts as the default cores and is reassigned at the end to the complete assembled query.
    String query = context.getString(de.alratia.bakerylocator.R.string.osm_ql_default_query_cores);
    final String simpileQuery =
        context.getString(de.alratia.bakerylocator.R.string.osm_ql_simplified_query_cores);
    // The main server (n == 1) gets the full query; the others use the simplified one when it is set.
    final String[] itemQueries =
      (n != 1 && !simpileQuery.isEmpty() ? simpileQuery : query).split(";");
    // The opening parenthesis starts an Overpass union that the closing parenthesis appended after
    // the loop ends.
    final StringBuilder builder = new StringBuilder("(");
    // split(";") drops trailing empty pieces, so a core list ending in a semicolon adds no extra
    // item. An empty chosen string still gives one empty item. For example, "a;b;" yields the two
    // items a and b.
    for (String ci : itemQueries) {
      // QueryAppender.appendAll gets the builder, the type names node and way, the item and the
      // around filter. After it returns, the item and the filter are appended here as well, so
      // each item's filter appears at least once.
      QueryAppender.appendAll(builder, "node", ci, string, "way");
      builder.append(ci);
      builder.append(string);
    }
    // After the union, (._;>;) adds the elements that matched ways and relations reference. out
    // tags center qt prints tags plus a centre point per way, ordered by quadtile rather than by
    // id.
    query = builder.append(");(._;>;)"+";out tags center qt;").toString();
    // Stays empty when n is outside 1 to 3, since no case matches. The return then holds only the
    // encoded query with no server address.
    String urlQuery = "";
    // Shifting by one maps n = 1, 2, 3 to cases 0, 1, 2. For example, n = 3 reads the second
    // alternate base URL.
    switch (n - 1) {
      case 0:
        urlQuery =
            context.getString(de.alratia.bakerylocator.R.string.osm_ql_base_url_main);
        break;
      case 1:
        urlQuery =
            context.getString(de.alratia.bakerylocator.R.string.osm_ql_base_url_alt1);
        break;
      case 2:
        urlQuery =
            context.getString(de.alratia.bakerylocator.R.string.osm_ql_base_url_alt2);
        break;
    }
    // Uri.encode percent-encodes semicolons, commas, colons, spaces and most other reserved
    // characters. It leaves letters, digits and _-!.~'()* as they are, so the parentheses of the
    // query stay literal. Nothing is inserted between the base URL and the encoded text.
    return urlQuery + Uri.encode(query);
  }

  /**
   * Builds a nearby search ranked by distance. The parameter order is base URL, path with sensor
   * and rankby, key, keyword types, language and location. The key resource is followed directly
   * by the keyword-types resource with no separator added here, so any separator must come from
   * that resource. The coordinates end the URL as lat,lng, for example location=52.5,13.4.
   */
  public static String buildPlacesUrl(final Context context, final Location location) {
    return (((context.getString(
                      de.alratia.bakerylocator.R.string.places_api_base_url)
                      + "/nearbysearch/json?sensor=true&rankby=distance&key=") + context.getString(
                  de.alratia.bakerylocator.R.string.places_api_key)
              + context.getString(de.alratia.bakerylocator.R.string.places_keyword_types_default))
              + "&language="
              + Locale.getDefault().getLanguage()
              + "&location=")
        + location.getLatitude()
        + ','
        + location.getLongitude();
  }

  /**
   * The base-URL resource is followed directly by lat=, so it must already end with a query
   * separator. Radius is appended with Double.toString, so 5 becomes rad=5.0 and 2.5 stays
   * rad=2.5. No range check is done here. The API key resource is always the last value.
   */
  public static String buildTankerkoenigUrl(final Context context, final Location location, final double radius) {
    return (((((context.getString(
                      de.alratia.bakerylocator.R.string.tankerkoenig_api_base_url) + "lat=") + location.getLatitude())
                + "&lng="
                + location.getLongitude())
                + "&rad="
                + radius)
                + "&sort=dist&type=all&apikey=")
            + context.getString(de.alratia.bakerylocator.R.string.tankerkoenig_api_key);
  }

  /**
   * Returns whatever AppServices.INSTANCE.get() currently holds, via getValue(). The lookup runs
   * on every call and nothing is stored in this class.
   */
  @Override
  public Object getSettings() {
    // Reading the shared source first makes sure its class is initialized.
    SettingsSource source = SettingsSources.DEFAULT;
    return AppServices.INSTANCE.get().getValue();
  }

  /**
   * Each call returns a new, empty ArrayDeque, so callers never share a queue. ArrayDeque grows as
   * needed, is not synchronized, and rejects null elements. Callers receive it as Object and must
   * cast it.
   */
  @Override
  public Object createQueue() {
    return new ArrayDeque<>();
  }

  /**
   * Attribute IDs for the action bar style, all from the app's own attribute set. A TypedArray
   * read with this array holds each attribute at its position here: index 0 is background and
   * index 28 is titleTextStyle. Inserting or reordering entries shifts every later index.
   */
  public static final int[] ActionBar = new int[] { de.alratia.bakerylocator.R.attr.background,
      de.alratia.bakerylocator.R.attr.backgroundSplit, de.alratia.bakerylocator.R.attr.backgroundStacked,
      de.alratia.bakerylocator.R.attr.contentInsetEnd, de.alratia.bakerylocator.R.attr.contentInsetEndWithActions,
      de.alratia.bakerylocator.R.attr.contentInsetLeft, de.alratia.bakerylocator.R.attr.contentInsetRight,
      de.alratia.bakerylocator.R.attr.contentInsetStart, de.alratia.bakerylocator.R.attr.contentInsetStartWithNavigation,
      de.alratia.bakerylocator.R.attr.customNavigationLayout, de.alratia.bakerylocator.R.attr.displayOptions,
      de.alratia.bakerylocator.R.attr.divider, de.alratia.bakerylocator.R.attr.elevation, de.alratia.bakerylocator.R.attr.height,
      de.alratia.bakerylocator.R.attr.hideOnContentScroll, de.alratia.bakerylocator.R.attr.homeAsUpIndicator,
      de.alratia.bakerylocator.R.attr.homeLayout, de.alratia.bakerylocator.R.attr.icon,
      de.alratia.bakerylocator.R.attr.indeterminateProgressStyle, de.alratia.bakerylocator.R.attr.itemPadding,
      de.alratia.bakerylocator.R.attr.logo, de.alratia.bakerylocator.R.attr.navigationMode,
      de.alratia.bakerylocator.R.attr.popupTheme, de.alratia.bakerylocator.R.attr.progressBarPadding,
      de.alratia.bakerylocator.R.attr.progressBarStyle, de.alratia.bakerylocator.R.attr.subtitle,
      de.alratia.bakerylocator.R.attr.subtitleTextStyle, de.alratia.bakerylocator.R.attr.title,
      de.alratia.bakerylocator.R.attr.titleTextStyle };

  /**
   * A single framework attribute, so layout_gravity is read at index 0.
   */
  public static final int[] ActionBarLayout = new int[] { android.R.attr.layout_gravity };

  /**
   * A single framework attribute, so minWidth is read at index 0.
   */
  public static final int[] ActionMenuItemView = new int[] { android.R.attr.minWidth };

  /**
   * Six entries. The same attribute can sit at different indices in different arrays: height is
   * index 13 in ActionBar but index 3 here, so an index is only valid with the array it belongs
   * to.
   */
  public static final int[] ActionMode = new int[] { de.alratia.bakerylocator.R.attr.background,
      de.alratia.bakerylocator.R.attr.backgroundSplit, de.alratia.bakerylocator.R.attr.closeItemLayout,
      de.alratia.bakerylocator.R.attr.height, de.alratia.bakerylocator.R.attr.subtitleTextStyle,
      de.alratia.bakerylocator.R.attr.titleTextStyle };

  /**
   * In each array here that mixes both kinds, the android.R.attr entries come before the app's
   * own. Here the framework layout is index 0 and the seven app attributes follow at 1 to 7.
   */
  public static final int[] AlertDialog = new int[] { android.R.attr.layout, de.alratia.bakerylocator.R.attr.buttonIconDimen,
      de.alratia.bakerylocator.R.attr.buttonPanelSideLayout, de.alratia.bakerylocator.R.attr.listItemLayout,
      de.alratia.bakerylocator.R.attr.listLayout, de.alratia.bakerylocator.R.attr.multiChoiceItemLayout,
      de.alratia.bakerylocator.R.attr.showTitle, de.alratia.bakerylocator.R.attr.singleChoiceItemLayout };

  /**
   * The framework src at index 0 and the app srcCompat at index 1 are separate IDs, so both can be
   * present and are read independently.
   */
  public static final int[] AppCompatImageView = new int[] { android.R.attr.src, de.alratia.bakerylocator.R.attr.srcCompat,
      de.alratia.bakerylocator.R.attr.tint, de.alratia.bakerylocator.R.attr.tintMode };

  /**
   * The framework thumb is index 0, followed by the tick-mark drawable, tint and tint mode at 1 to
   * 3.
   */
  public static final int[] AppCompatSeekBar = new int[] { android.R.attr.thumb, de.alratia.bakerylocator.R.attr.tickMark,
      de.alratia.bakerylocator.R.attr.tickMarkTint, de.alratia.bakerylocator.R.attr.tickMarkTintMode };

  /**
   * Seven framework attributes only. Both the left/right and the start/end drawable pairs are
   * listed, each at its own index.
   */
  public static final int[] AppCompatTextHelper = new int[] { android.R.attr.textAppearance, android.R.attr.drawableTop,
      android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight,
      android.R.attr.drawableStart, android.R.attr.drawableEnd };

  /**
   * The framework textAppearance is index 0, followed by 21 app attributes from
   * autoSizeMaxTextSize at index 1 to textLocale at index 21.
   */
  public static final int[] AppCompatTextView = new int[] { android.R.attr.textAppearance, de.alratia.bakerylocator.R.attr.autoSizeMaxTextSize,
      de.alratia.bakerylocator.R.attr.autoSizeMinTextSize, de.alratia.bakerylocator.R.attr.autoSizePresetSizes,
      de.alratia.bakerylocator.R.attr.autoSizeStepGranularity, de.alratia.bakerylocator.R.attr.autoSizeTextType,
      de.alratia.bakerylocator.R.attr.drawableBottomCompat, de.alratia.bakerylocator.R.attr.drawableEndCompat,
      de.alratia.bakerylocator.R.attr.drawableLeftCompat, de.alratia.bakerylocator.R.attr.drawableRightCompat,
      de.alratia.bakerylocator.R.attr.drawableStartCompat, de.alratia.bakerylocator.R.attr.drawableTint,
      de.alratia.bakerylocator.R.attr.drawableTintMode, de.alratia.bakerylocator.R.attr.drawableTopCompat,
      de.alratia.bakerylocator.R.attr.emojiCompatEnabled, de.alratia.bakerylocator.R.attr.firstBaselineToTopHeight,
      de.alratia.bakerylocator.R.attr.fontFamily, de.alratia.bakerylocator.R.attr.fontVariationSettings,
      de.alratia.bakerylocator.R.attr.lastBaselineToBottomHeight, de.alratia.bakerylocator.R.attr.lineHeight,
      de.alratia.bakerylocator.R.attr.textAllCaps, de.alratia.bakerylocator.R.attr.textLocale };

  /**
   * The two framework window attributes take indices 0 and 1. Every theme attribute after them is
   * from the app's set, ending with windowNoTitle as the last entry.
   */
  public static final int[] AppCompatTheme = new int[] { android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
      de.alratia.bakerylocator.R.attr.actionBarDivider, de.alratia.bakerylocator.R.attr.actionBarItemBackground,
      de.alratia.bakerylocator.R.attr.actionBarPopupTheme, de.alratia.bakerylocator.R.attr.actionBarSize,
      de.alratia.bakerylocator.R.attr.actionBarSplitStyle, de.alratia.bakerylocator.R.attr.actionBarStyle,
      de.alratia.bakerylocator.R.attr.actionBarTabBarStyle, de.alratia.bakerylocator.R.attr.actionBarTabStyle,
      de.alratia.bakerylocator.R.attr.actionBarTabTextStyle, de.alratia.bakerylocator.R.attr.actionBarTheme,
      de.alratia.bakerylocator.R.attr.actionBarWidgetTheme, de.alratia.bakerylocator.R.attr.actionButtonStyle,
      de.alratia.bakerylocator.R.attr.actionDropDownStyle, de.alratia.bakerylocator.R.attr.actionMenuTextAppearance,
      de.alratia.bakerylocator.R.attr.actionMenuTextColor, de.alratia.bakerylocator.R.attr.actionModeBackground,
      de.alratia.bakerylocator.R.attr.actionModeCloseButtonStyle, de.alratia.bakerylocator.R.attr.actionModeCloseContentDescription,
      de.alratia.bakerylocator.R.attr.actionModeCloseDrawable, de.alratia.bakerylocator.R.attr.actionModeCopyDrawable,
      de.alratia.bakerylocator.R.attr.actionModeCutDrawable, de.alratia.bakerylocator.R.attr.actionModeFindDrawable,
      de.alratia.bakerylocator.R.attr.actionModePasteDrawable, de.alratia.bakerylocator.R.attr.actionModePopupWindowStyle,
      de.alratia.bakerylocator.R.attr.actionModeSelectAllDrawable, de.alratia.bakerylocator.R.attr.actionModeShareDrawable,
      de.alratia.bakerylocator.R.attr.actionModeSplitBackground, de.alratia.bakerylocator.R.attr.actionModeStyle,
      de.alratia.bakerylocator.R.attr.actionModeTheme, de.alratia.bakerylocator.R.attr.actionModeWebSearchDrawable,
      de.alratia.bakerylocator.R.attr.actionOverflowButtonStyle, de.alratia.bakerylocator.R.attr.actionOverflowMenuStyle,
      de.alratia.bakerylocator.R.attr.activityChooserViewStyle, de.alratia.bakerylocator.R.attr.alertDialogButtonGroupStyle,
      de.alratia.bakerylocator.R.attr.alertDialogCenterButtons, de.alratia.bakerylocator.R.attr.alertDialogStyle,
      de.alratia.bakerylocator.R.attr.alertDialogTheme, de.alratia.bakerylocator.R.attr.autoCompleteTextViewStyle,
      de.alratia.bakerylocator.R.attr.borderlessButtonStyle, de.alratia.bakerylocator.R.attr.buttonBarButtonStyle,
      de.alratia.bakerylocator.R.attr.buttonBarNegativeButtonStyle, de.alratia.bakerylocator.R.attr.buttonBarNeutralButtonStyle,
      de.alratia.bakerylocator.R.attr.buttonBarPositiveButtonStyle, de.alratia.bakerylocator.R.attr.buttonBarStyle,
      de.alratia.bakerylocator.R.attr.buttonStyle, de.alratia.bakerylocator.R.attr.buttonStyleSmall,
      de.alratia.bakerylocator.R.attr.checkboxStyle, de.alratia.bakerylocator.R.attr.checkedTextViewStyle,
      de.alratia.bakerylocator.R.attr.colorAccent, de.alratia.bakerylocator.R.attr.colorBackgroundFloating,
      de.alratia.bakerylocator.R.attr.colorButtonNormal, de.alratia.bakerylocator.R.attr.colorControlActivated,
      de.alratia.bakerylocator.R.attr.colorControlHighlight, de.alratia.bakerylocator.R.attr.colorControlNormal,
      de.alratia.bakerylocator.R.attr.colorError, de.alratia.bakerylocator.R.attr.colorPrimary,
      de.alratia.bakerylocator.R.attr.colorPrimaryDark, de.alratia.bakerylocator.R.attr.colorSwitchThumbNormal,
      de.alratia.bakerylocator.R.attr.controlBackground, de.alratia.bakerylocator.R.attr.dialogCornerRadius,
      de.alratia.bakerylocator.R.attr.dialogPreferredPadding, de.alratia.bakerylocator.R.attr.dialogTheme,
      de.alratia.bakerylocator.R.attr.dividerHorizontal, de.alratia.bakerylocator.R.attr.dividerVertical,
      de.alratia.bakerylocator.R.attr.dropDownListViewStyle, de.alratia.bakerylocator.R.attr.dropdownListPreferredItemHeight,
      de.alratia.bakerylocator.R.attr.editTextBackground, de.alratia.bakerylocator.R.attr.editTextColor,
      de.alratia.bakerylocator.R.attr.editTextStyle, de.alratia.bakerylocator.R.attr.homeAsUpIndicator,
      de.alratia.bakerylocator.R.attr.imageButtonStyle, de.alratia.bakerylocator.R.attr.listChoiceBackgroundIndicator,
      de.alratia.bakerylocator.R.attr.listChoiceIndicatorMultipleAnimated, de.alratia.bakerylocator.R.attr.listChoiceIndicatorSingleAnimated,
      de.alratia.bakerylocator.R.attr.listDividerAlertDialog, de.alratia.bakerylocator.R.attr.listMenuViewStyle,
      de.alratia.bakerylocator.R.attr.listPopupWindowStyle, de.alratia.bakerylocator.R.attr.listPreferredItemHeight,
      de.alratia.bakerylocator.R.attr.listPreferredItemHeightLarge, de.alratia.bakerylocator.R.attr.listPreferredItemHeightSmall,
      de.alratia.bakerylocator.R.attr.listPreferredItemPaddingEnd, de.alratia.bakerylocator.R.attr.listPreferredItemPaddingLeft,
      de.alratia.bakerylocator.R.attr.listPreferredItemPaddingRight, de.alratia.bakerylocator.R.attr.listPreferredItemPaddingStart,
      de.alratia.bakerylocator.R.attr.panelBackground, de.alratia.bakerylocator.R.attr.panelMenuListTheme,
      de.alratia.bakerylocator.R.attr.panelMenuListWidth, de.alratia.bakerylocator.R.attr.popupMenuStyle,
      de.alratia.bakerylocator.R.attr.popupWindowStyle, de.alratia.bakerylocator.R.attr.radioButtonStyle,
      de.alratia.bakerylocator.R.attr.ratingBarStyle, de.alratia.bakerylocator.R.attr.ratingBarStyleIndicator,
      de.alratia.bakerylocator.R.attr.ratingBarStyleSmall, de.alratia.bakerylocator.R.attr.searchViewStyle,
      de.alratia.bakerylocator.R.attr.seekBarStyle, de.alratia.bakerylocator.R.attr.selectableItemBackground,
      de.alratia.bakerylocator.R.attr.selectableItemBackgroundBorderless, de.alratia.bakerylocator.R.attr.spinnerDropDownItemStyle,
      de.alratia.bakerylocator.R.attr.spinnerStyle, de.alratia.bakerylocator.R.attr.switchStyle,
      de.alratia.bakerylocator.R.attr.textAppearanceLargePopupMenu, de.alratia.bakerylocator.R.attr.textAppearanceListItem,
      de.alratia.bakerylocator.R.attr.textAppearanceListItemSecondary, de.alratia.bakerylocator.R.attr.textAppearanceListItemSmall,
      de.alratia.bakerylocator.R.attr.textAppearancePopupMenuHeader, de.alratia.bakerylocator.R.attr.textAppearanceSearchResultSubtitle,
      de.alratia.bakerylocator.R.attr.textAppearanceSearchResultTitle, de.alratia.bakerylocator.R.attr.textAppearanceSmallPopupMenu,
      de.alratia.bakerylocator.R.attr.textColorAlertDialogListItem, de.alratia.bakerylocator.R.attr.textColorSearchUrl,
      de.alratia.bakerylocator.R.attr.toolbarNavigationButtonStyle, de.alratia.bakerylocator.R.attr.toolbarStyle,
      de.alratia.bakerylocator.R.attr.tooltipForegroundColor, de.alratia.bakerylocator.R.attr.tooltipFrameBackground,
      de.alratia.bakerylocator.R.attr.viewInflaterClass, de.alratia.bakerylocator.R.attr.windowActionBar,
      de.alratia.bakerylocator.R.attr.windowActionBarOverlay, de.alratia.bakerylocator.R.attr.windowActionModeOverlay,
      de.alratia.bakerylocator.R.attr.windowFixedHeightMajor, de.alratia.bakerylocator.R.attr.windowFixedHeightMinor,
      de.alratia.bakerylocator.R.attr.windowFixedWidthMajor, de.alratia.bakerylocator.R.attr.windowFixedWidthMinor,
      de.alratia.bakerylocator.R.attr.windowMinWidthMajor, de.alratia.bakerylocator.R.attr.windowMinWidthMinor,
      de.alratia.bakerylocator.R.attr.windowNoTitle };

  /**
   * One app attribute, so allowStacking is read at index 0.
   */
  public static final int[] ButtonBarLayout = new int[] { de.alratia.bakerylocator.R.attr.allowStacking };

  /**
   * The framework checkMark is index 0, followed by the compat drawable, its tint and tint mode at
   * 1 to 3.
   */
  public static final int[] CheckedTextView = new int[] { android.R.attr.checkMark, de.alratia.bakerylocator.R.attr.checkMarkCompat,
      de.alratia.bakerylocator.R.attr.checkMarkTint, de.alratia.bakerylocator.R.attr.checkMarkTintMode };

  /**
   * The framework button is index 0, followed by buttonCompat, buttonTint and buttonTintMode at 1
   * to 3.
   */
  public static final int[] CompoundButton = new int[] { android.R.attr.button, de.alratia.bakerylocator.R.attr.buttonCompat,
      de.alratia.bakerylocator.R.attr.buttonTint, de.alratia.bakerylocator.R.attr.buttonTintMode };

  /**
   * Five framework layout attributes take indices 0 to 4. The app divider starts the app entries
   * at index 5, and showDividers is index 8.
   */
  public static final int[] LinearLayoutCompat = new int[] { android.R.attr.gravity, android.R.attr.orientation,
      android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
      de.alratia.bakerylocator.R.attr.divider, de.alratia.bakerylocator.R.attr.dividerPadding, de.alratia.bakerylocator.R.attr.measureWithLargestChild,
      de.alratia.bakerylocator.R.attr.showDividers };

  /**
   * The horizontal offset is index 0 and the vertical offset is index 1.
   */
  public static final int[] ListPopupWindow = new int[] { android.R.attr.dropDownHorizontalOffset,
      android.R.attr.dropDownVerticalOffset };

  /**
   * Six framework attributes only. enabled is index 0 and checkableBehavior is index 5.
   */
  public static final int[] MenuGroup = new int[] { android.R.attr.enabled, android.R.attr.id, android.R.attr.visible,
      android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior };

  /**
   * Twenty-three entries. The 13 framework attributes take indices 0 to 12, ending with onClick.
   * The app attributes start with actionLayout at 13 and end with tooltipText at 22.
   */
  public static final int[] MenuItem = new int[] { android.R.attr.icon, android.R.attr.enabled, android.R.attr.id,
      android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
      android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
      android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
      de.alratia.bakerylocator.R.attr.actionLayout, de.alratia.bakerylocator.R.attr.actionProviderClass,
      de.alratia.bakerylocator.R.attr.actionViewClass, de.alratia.bakerylocator.R.attr.alphabeticModifiers,
      de.alratia.bakerylocator.R.attr.contentDescription, de.alratia.bakerylocator.R.attr.iconTint,
      de.alratia.bakerylocator.R.attr.iconTintMode, de.alratia.bakerylocator.R.attr.numericModifiers,
      de.alratia.bakerylocator.R.attr.showAsAction, de.alratia.bakerylocator.R.attr.tooltipText };

  /**
   * Seven framework attributes take indices 0 to 6. The app preserveIconSpacing is 7 and
   * subMenuArrow is 8.
   */
  public static final int[] MenuView = new int[] { android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
      android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
      android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, de.alratia.bakerylocator.R.attr.preserveIconSpacing,
      de.alratia.bakerylocator.R.attr.subMenuArrow };

  /**
   * Two framework attributes at 0 and 1, then the app overlapAnchor at index 2.
   */
  public static final int[] PopupWindow = new int[] { android.R.attr.popupBackground, android.R.attr.popupAnimationStyle,
      de.alratia.bakerylocator.R.attr.overlapAnchor };

  /**
   * Two app attributes: paddingBottomNoButtons at 0 and paddingTopNoTitle at 1.
   */
  public static final int[] RecycleListView = new int[] { de.alratia.bakerylocator.R.attr.paddingBottomNoButtons, de.alratia.bakerylocator.R.attr.paddingTopNoTitle };

  /**
   * Four framework attributes at 0 to 3, then the app attributes. The app layout is index 9 and is
   * a different ID from the framework layout used in AlertDialog.
   */
  public static final int[] SearchView = new int[] { android.R.attr.focusable, android.R.attr.maxWidth,
      android.R.attr.inputType, android.R.attr.imeOptions, de.alratia.bakerylocator.R.attr.closeIcon,
      de.alratia.bakerylocator.R.attr.commitIcon, de.alratia.bakerylocator.R.attr.defaultQueryHint,
      de.alratia.bakerylocator.R.attr.goIcon, de.alratia.bakerylocator.R.attr.iconifiedByDefault,
      de.alratia.bakerylocator.R.attr.layout, de.alratia.bakerylocator.R.attr.queryBackground,
      de.alratia.bakerylocator.R.attr.queryHint, de.alratia.bakerylocator.R.attr.searchHintIcon,
      de.alratia.bakerylocator.R.attr.searchIcon, de.alratia.bakerylocator.R.attr.submitBackground,
      de.alratia.bakerylocator.R.attr.suggestionRowLayout, de.alratia.bakerylocator.R.attr.voiceIcon };

  /**
   * Both the framework popupBackground at index 1 and the app popupTheme at index 4 are listed, so
   * the two are read from separate slots.
   */
  public static final int[] Spinner = new int[] { android.R.attr.entries, android.R.attr.popupBackground,
      android.R.attr.prompt, android.R.attr.dropDownWidth, de.alratia.bakerylocator.R.attr.popupTheme };

  /**
   * Fourteen entries. The framework thumb is index 2 and the app thumbTint is index 9. The track
   * trio ends the array at indices 11 to 13.
   */
  public static final int[] SwitchCompat = new int[] { android.R.attr.textOn, android.R.attr.textOff,
      android.R.attr.thumb, de.alratia.bakerylocator.R.attr.showText, de.alratia.bakerylocator.R.attr.splitTrack,
      de.alratia.bakerylocator.R.attr.switchMinWidth, de.alratia.bakerylocator.R.attr.switchPadding,
      de.alratia.bakerylocator.R.attr.switchTextAppearance, de.alratia.bakerylocator.R.attr.thumbTextPadding,
      de.alratia.bakerylocator.R.attr.thumbTint, de.alratia.bakerylocator.R.attr.thumbTintMode,
      de.alratia.bakerylocator.R.attr.track, de.alratia.bakerylocator.R.attr.trackTint,
      de.alratia.bakerylocator.R.attr.trackTintMode };

  /**
   * Nineteen entries. The framework fontFamily is index 10 and the app fontFamily is index 15. The
   * same holds for fontVariationSettings at 13 and 16, so each pair is looked up separately.
   */
  public static final int[] TextAppearance = new int[] { android.R.attr.textSize, android.R.attr.typeface,
      android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
      android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
      android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.letterSpacing,
      android.R.attr.fontFeatureSettings, android.R.attr.fontVariationSettings, android.R.attr.textFontWeight,
      de.alratia.bakerylocator.R.attr.fontFamily, de.alratia.bakerylocator.R.attr.fontVariationSettings,
      de.alratia.bakerylocator.R.attr.textAllCaps, de.alratia.bakerylocator.R.attr.textLocale };

  /**
   * Thirty entries. The two framework attributes are at 0 and 1. contentInsetStart is index 9 here
   * but index 7 in ActionBar, and titleTextColor is last at 29.
   */
  public static final int[] Toolbar = new int[] { android.R.attr.gravity, android.R.attr.minHeight,
      de.alratia.bakerylocator.R.attr.buttonGravity, de.alratia.bakerylocator.R.attr.collapseContentDescription,
      de.alratia.bakerylocator.R.attr.collapseIcon, de.alratia.bakerylocator.R.attr.contentInsetEnd,
      de.alratia.bakerylocator.R.attr.contentInsetEndWithActions, de.alratia.bakerylocator.R.attr.contentInsetLeft,
      de.alratia.bakerylocator.R.attr.contentInsetRight, de.alratia.bakerylocator.R.attr.contentInsetStart,
      de.alratia.bakerylocator.R.attr.contentInsetStartWithNavigation, de.alratia.bakerylocator.R.attr.logo,
      de.alratia.bakerylocator.R.attr.logoDescription, de.alratia.bakerylocator.R.attr.maxButtonHeight,
      de.alratia.bakerylocator.R.attr.menu, de.alratia.bakerylocator.R.attr.navigationContentDescription,
      de.alratia.bakerylocator.R.attr.navigationIcon, de.alratia.bakerylocator.R.attr.popupTheme,
      de.alratia.bakerylocator.R.attr.subtitle, de.alratia.bakerylocator.R.attr.subtitleTextAppearance,
      de.alratia.bakerylocator.R.attr.subtitleTextColor, de.alratia.bakerylocator.R.attr.title,
      de.alratia.bakerylocator.R.attr.titleMargin, de.alratia.bakerylocator.R.attr.titleMarginBottom,
      de.alratia.bakerylocator.R.attr.titleMarginEnd, de.alratia.bakerylocator.R.attr.titleMarginStart,
      de.alratia.bakerylocator.R.attr.titleMarginTop, de.alratia.bakerylocator.R.attr.titleMargins,
      de.alratia.bakerylocator.R.attr.titleTextAppearance, de.alratia.bakerylocator.R.attr.titleTextColor };

  /**
   * The framework theme is index 0 and the app theme is index 4. Both IDs are listed, so either
   * one can be read.
   */
  public static final int[] View = new int[] { android.R.attr.theme, android.R.attr.focusable,
      de.alratia.bakerylocator.R.attr.paddingEnd, de.alratia.bakerylocator.R.attr.paddingStart, de.alratia.bakerylocator.R.attr.theme };

  /**
   * The framework background is index 0, followed by the app backgroundTint at 1 and
   * backgroundTintMode at 2.
   */
  public static final int[] ViewBackgroundHelper = new int[] { android.R.attr.background, de.alratia.bakerylocator.R.attr.backgroundTint,
      de.alratia.bakerylocator.R.attr.backgroundTintMode };

  /**
   * Three framework attributes: id at 0, layout at 1 and inflatedId at 2.
   */
  public static final int[] ViewStubCompat = new int[] { android.R.attr.id, android.R.attr.layout,
      android.R.attr.inflatedId };
}
