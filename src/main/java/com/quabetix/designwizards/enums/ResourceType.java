package com.quabetix.designwizards.enums;

/**
 * ResourceType. Describes on what Resource do a click occurred.
 */
public enum ResourceType {
    /**
     * Identifies the clicked resource; GENERAL is the catch-all.
     */
    GENERAL,
    MENU,
    AUDIO,
    VIDEO,
    FACEBOOK,
    TWITTER,
    INSTAGRAM
}
