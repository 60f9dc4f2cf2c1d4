package com.quabetix.designwizards.enums;

/**
 * Company actions types.
 */
public enum CompanyLogAction {
    /** Company Shown on a Standard Result List */
    COMPANY_SHOWN_ON_A_STANDARD_RESULT_LIST, // 0
    /** Company Shown from a Result List Generated from the Users Favorites */
    COMPANY_SHOWN_FROM_A_RESULT_LIST_GENERATED_FROM_THE_USERS_FAVORITES, // 1
    /** Company Details Requested from Result List */
    COMPANY_DETAILS_REQUESTED_FROM_RESULT_LIST, // 2
    /** Company Details Requested from the Map Result View */
    COMPANY_DETAILS_REQUESTED_FROM_THE_MAP_RESULT_VIEW, // 3
    /** Company Details Requested from the Nearby Locations View */
    COMPANY_DETAILS_REQUESTED_FROM_THE_NEARBY_LOCATIONS_VIEW, // 4
    /** Call Initiated from the Result List Context Panel */
    CALL_INITIATED_FROM_THE_RESULT_LIST_CONTEXT_PANEL, // 5
    /** Map Displayed from the Result List Context Panel */
    MAP_DISPLAYED_FROM_THE_RESULT_LIST_CONTEXT_PANEL, // 6
    /** Shared from the Result List Context Panel */
    SHARED_FROM_THE_RESULT_LIST_CONTEXT_PANEL, // 7
    /** Added to Favorites from the Result List Context Panel */
    ADDED_TO_FAVORITES_FROM_THE_RESULT_LIST_CONTEXT_PANEL, // 8
    /** Company Called from Company Details View Quick Action */
    COMPANY_CALLED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, // 9
    /** Company Mapped from Company Details View Quick Action */
    COMPANY_MAPPED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, // 10
    /** Company Coupons and Deals Shown from Company Details View Quick Action */
    COMPANY_COUPONS_AND_DEALS_SHOWN_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, // 11
    /** More Information Panel Displayed (only used with businesses that have sparks displayed) */
    MORE_INFORMATION_PANEL_DISPLAYED_ONLY_USED_WITH_BUSINESSES_THAT_HAVE_SPARKS_DISPLAYED, // 12
    /** Coupons and Deals Shown from the Microsite Screen */
    COUPONS_AND_DEALS_SHOWN_FROM_THE_MICROSITE_SCREEN, // 13
    /** Website visited from the Microsite screen */
    WEBSITE_VISITED_FROM_THE_MICROSITE_SCREEN, // 14
    /** Company Emailed from the Microsite Screen */
    COMPANY_EMAILED_FROM_THE_MICROSITE_SCREEN, // 15
    /** Mobile Offer Initiated from the Microsite Screen */
    MOBILE_OFFER_INITIATED_FROM_THE_MICROSITE_SCREEN, // 16
    /** Nearby Locations Viewed from the Microsite Screen */
    NEARBY_LOCATIONS_VIEWED_FROM_THE_MICROSITE_SCREEN, // 17
    /** Company Shared from the Microsite Screen */
    COMPANY_SHARED_FROM_THE_MICROSITE_SCREEN, // 18
    /** Company Called from the Details Nearby Location Screen */
    COMPANY_CALLED_FROM_THE_DETAILS_NEARBY_LOCATION_SCREEN, // 19
    /** Company Mapped from the Details Nearby Location Screen */
    COMPANY_MAPPED_FROM_THE_DETAILS_NEARBY_LOCATION_SCREEN, // 20
    /** Company Details Requested from Home Screen Ad */
    COMPANY_DETAILS_REQUESTED_FROM_HOME_SCREEN_AD, // 21
    /** Company shown on a map result list */
    COMPANY_SHOWN_ON_MAP_RESULTS_LIST, // 22
    /** Company Favorited from the Microsite Screen */
    COMPANY_FAVORITED_FROM_THE_MICROSITE_SCREEN; // 23
}
