package com.quabetix.designwizards.enums;

/**
 * Search results listing sorting options types
 */
public enum SortingType {
    /**
     * A_Z sorts by name, CLOSEST by distance.
     */
    FEATURED,
    A_Z,
    CLOSEST
}
