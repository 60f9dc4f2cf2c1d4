/*
 * Collects shared keys and numbers: EXTRAS_ names for values handed between components, PREF_
 * names for stored settings, and URL templates for server calls. The URL templates are built from
 * URL_PRIMARY when the class is initialized. The ones with placeholders are meant to be filled
 * with String.format. Because URL_PRIMARY is empty, each endpoint constant holds only a relative
 * path such as Visitor/.
 */
package com.quabetix.designwizards.data;

public class Constants
{
	public static final int SPARK_IMAGE_HEIGHT = 256;

	public static final int POST_IMAGE_HEIGHT = 52;

	/**
	 * Keys beginning with EXTRAS_ are names under which values are put and read back; the writer
	 * and the reader must use the same constant for a lookup to match.
	 */
	public static final String EXTRAS_HEADERICON = "header_icon";

	public static final String EXTRAS_TERM = "term";

	public static final String EXTRAS_CATEGORIES = "categories";

	public static final String EXTRAS_COMPANY_ID = "company_id";

	public static final String EXTRAS_COMPANY_NAME = "company_name";

	public static final String EXTRAS_COMPANY_ADDRESS = "company_address";

	public static final String EXTRAS_ADDRESSES = "addresses";

	public static final String EXTRAS_COMPANY_HOURS = "company_hours";

	public static final String EXTRAS_COMPANY_CURRENT_HOURS = "company_current_hours";

	public static final String EXTRAS_COMPANY_WEBSITE = "company_website";

	public static final String EXTRAS_COMPANY_EMAIL = "company_email";

	public static final String EXTRAS_HAS_SPARK_IMAGE = "has_spark_image";

	public static final String EXTRAS_COMPANY_EXTERNAL_RESOURCES = "company_external_resources";

	/**
	 * Holds the same string as PREF_LOCATION_CHANGED, so the two keys collide if they are ever
	 * used in the same store.
	 */
	public static final String EXTRAS_IS_LOCATION_CHANGED = "location_changed";

	public static final String EXTRAS_SUB_CAETEGORY = "sub_category";

	public static final String EXTRAS_AUTO_COMPLETE_SEARCH_TERM = "auto_complete_search_term";

	public static final String EXTRAS_HOME_SCREEN_SEARCH = "home_screen_search";

	public static final String EXTRAS_COMPANY_DESCRIPTION = "company_description";

	public static final String EXTRAS_IS_FROM_EXTRAS = "IS_FROM_EXTRAS";

	public static final String EXTRAS_ADDITIONAL_LOCATIONS = "additional_locations";

	public static final String EXTRAS_ADDITIONAL_LOCATION_TITLE = "additional_location_title";

	public static final String EXTRAS_IS_LOCATIONS_OF_ALL_COMPANIES = "is_location_of_all_companies";

	public static final String EXTRAS_DIRECTION_LATITUDE = "direction_latitude";

	public static final String EXTRAS_DIRECTION_LONGITUDE = "direction_longitude";

	public static final String EXTRAS_IS_NEW_START = "is_new_start";

	public static final String EXTRAS_FAVORITES_COMPANY_IDS = "favorites_companieY_ids";

	public static final String EXTRAS_SEARCH_BUTTON_CLICK = "search_button_click";

	public static final String EXTRAS_IS_FAVORITES_COMPANIES = "favorites_companies";

	public static final String EXTRAS_COMAPANY_FROM_ADDITIONAL_LOCATION = "from_additional_location";

	public static final String EXTRAS_COMAPANY_ADDRESS_FROM_ADDITIONAL_LOCATION = "address_from_additional_location";

	/**
	 * Starts with a space so it can be appended straight to a number; for example 2.5 followed by
	 * this gives 2.5 mi.
	 */
	public static final String DISTANCE_UNIT = " mi";

	public static final String PREF_IS_INITIAL_LOCATION_SELECTED = "is_initial_location_selected";

	public static final String PREF_SELETCED_SITE = "site";

	public static final String PREF_REMIND_DATE = "remind_date";

	public static final String PREF_LOCATION_CHANGED = "location_changed";

	public static final String PREF_LOCATION_NAME = "location_name";

	public final static int LOCATION_SERVICES_REMINDER_FREQUENCY = 7;

	public static final String PREF_BUTTON_TYPE = "button_type";

	// Code For inter app Start

	public static final String PREF_VISITOR_ID = "visitor_id";

	public static final String PREF_VISIT_ID = "visit_id";

	public static final String PREF_REGISTERED_VISITOR = "registered_visitor";

	public static final String HTTP_PRFIX = "https://api.";

	/**
	 * Not final and starts empty. URL_APPLICATION_ACTION_LOG below copies its value once, when
	 * this class is initialized, so a later assignment here does not reach that constant.
	 */
	public static String URL_BASE = "";

	/**
	 * Every URL_ constant from URL_NEW_VISITOR to URL_HOME_SCREEN_AD, except
	 * URL_APPLICATION_ACTION_LOG, prefixes this empty string, so each holds only its path part;
	 * for example URL_NEW_VISITOR is Visitor/.
	 */
	public static final String URL_PRIMARY = "";

	public static final String URL_NEW_VISITOR = URL_PRIMARY + "Visitor/";

	/**
	 * The uppercase %S placeholders make String.format upper-case each argument, so a value abc is
	 * inserted as ABC. The same holds for the other %S templates below.
	 */
	public static final String URL_APPLICATION_ACTION_LOG = URL_BASE + "ActionLog/%S?vid=%S";

	public static final String URL_AUTO_COMPLETE = URL_PRIMARY + "Company/Autocomplete/";

	public static final String URL_SUB_CATEGORY = URL_PRIMARY + "Category";

	public static final String URL_GET_SEARCH_RESULT = URL_PRIMARY + "Company/Search/";

	public static final String URL_FIND_PEOPLE = URL_PRIMARY + "People/";

	/**
	 * Takes two arguments in order: the ids text, then the vid value.
	 */
	public static final String URL_GET_FAVORITES_COMPANIES = URL_PRIMARY + "Company/Favorites/?&ids=%S&vid=%S";

	public static final String URL_FAVORITE_UPDATES = URL_PRIMARY + "Favorites";

	/**
	 * Takes three arguments, filled in order into the segment after Company/, the segment after
	 * ResourceLog/ and the vid query value.
	 */
	public static final String URL_RESOURCE_LOG = URL_PRIMARY + "Company/%S/ResourceLog/%S?vid=%S";

	public static final String URL_COMPANY_ACTION_LOG = URL_PRIMARY + "Company/%S/ActionLog/%S?vid=%S";

	/**
	 * The two company lookups differ only in arity. This one takes an id and a vid; the next takes
	 * three path segments after Company/ plus the vid.
	 */
	public static final String URL_FIND_A_COMPANY_WITHOUT_LAT_LONG = URL_PRIMARY + "Company/%s?vid=%s";

	public static final String URL_FIND_A_COMPANY_WITH_LAT_LONG = URL_PRIMARY + "Company/%s/%s/%s?vid=%s";

	public static final String URL_GET_COMPANY_SPARK_IMAGE = URL_PRIMARY + "Company/";

	public static final String URL_GET_COMPANY_LOGO = URL_PRIMARY + "Company/";

	public static final String URL_LOCATION_LIST = URL_PRIMARY + "Location";

	public static final String URL_HEADING_ICON = URL_PRIMARY + "Home";

	public static final String URL_HOME_AD = URL_PRIMARY + "Home/Ad";

	/**
	 * Takes two path segments, placed after Home/Ad/.
	 */
	public static final String URL_HOME_SCREEN_AD = URL_PRIMARY + "Home/Ad/%s/%s";

	// Code For inter app End

	public static final String URL_GRAPH_API = "https://graph.facebook.com/%s?access_token=";

	public static final String ACCESS_TOKEN_GRAPH_API = "YOUR_APP_ID%7CYOUR_APP_SECRET";

	public static final String PREF_HEADING_ICON_DOWNLOADED = "heaging_icon_downloaded";

}
