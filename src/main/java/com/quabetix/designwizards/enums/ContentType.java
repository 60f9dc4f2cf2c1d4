package com.quabetix.designwizards.enums;

/**
 * Top level matches tabs types enum.
 */
public enum ContentType {
    /**
     * Each constant matches one tab of the top-level matches screen.
     */
    CATEGORY,
    HEADING
}
