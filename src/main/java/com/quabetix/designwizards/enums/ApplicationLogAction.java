package com.quabetix.designwizards.enums;

/**
 * Application actions types.
 */
public enum ApplicationLogAction {
    /** People Search toggled */
    PEOPLE_SEARCH_TOGGLED,
    /** Company Search Toggled */
    COMPANY_SEARCH_TOGGLED,
    /** The Location Selection Screen Is Shown */
    THE_LOCATION_SELECTION_SCREEN_IS_SHOWN,
    /** The Location Selection Screen is shown when the user has left their location and entered a new area */
    THE_LOCATION_SELECTION_SCREEN_IS_SHOWN_WHEN_THE_USER_HAS_LEFT_THEIR_LOCATIOB_AND_ENTERED_A_NEW_AREA,
    /** The Location Was Changed */
    THE_LOCATION_WAS_CHANGED,
    /** The Location Changed to the Detected Area */
    THE_LOCATION_CHANGED_TO_THE_DETECTED_AREA,
    /** Top Level of Categories Shown */
    TOP_LEVEL_OF_CATEGORIES_SHOWN,
    /** Sub Level of Categories or Headings Shown */
    SUB_LEVEL_OF_CATEGORIES_OR_HEADINGS_SHOWN,
    /** Search Executed From the Result Listing Screen */
    SEARCH_EXECUTED_FROM_THE_RESULT_LISTING_SCREEN,
    /** Search Executed From the Home Screen */
    SEARCH_EXECUTED_FRON_THE_HOWE_SCREEN,
    /** Search Executed From the Company Detail */
    SEARCH_EXECUTED_FRON_THE_COMPANY_DETAIL,
}
