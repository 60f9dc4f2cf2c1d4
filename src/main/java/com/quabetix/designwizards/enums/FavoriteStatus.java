/*
 * Lists three outcomes for a stored company identifier: unchanged, changed, or no longer valid.
 */
package com.quabetix.designwizards.enums;

/**
 * Favorite status enum.
 */
public enum FavoriteStatus {
    THE_COMPANY_IDENTIFIER_STAYS_THE_SAME,
    THE_COMPANY_IDENTIFIER_HAS_CHNAGED,
    THE_COMPANY_IDENTIFIER_IS_NO_LONGER_VALID
}
