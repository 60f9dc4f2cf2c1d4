package com.quabetix.designwizards.enums;

/**
 * Matches project;
 * Category - top level bunch of subcategory tabs,
 * Single_Company - contact sheet seen after category and company corresponding to this category,
 * Multiple_Company - list of companies seen after category corresponding to this companies.
 */
public enum MatchType {
    /**
     * Drives which screen follows a match: tabs, a contact sheet, or a list.
     */
    CATEGORY, SINGLE_COMPANY, MULTIPLE_COMPANY
}
