package com.quabetix.designwizards.enums;

/**
 * A type of a search.
 */
public enum SearchType {
    /** Standard Search type */
    STANDARD,
    /** Tight search type */
    TIGHT,
    /** Fuzzy Search type */
    FUZZY,
    /** Company Only Search type*/
    COMPANY_ONLY
}
