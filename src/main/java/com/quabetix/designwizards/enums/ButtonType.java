package com.quabetix.designwizards.enums;

/**
 *
 * Ask location alert dialog buttons type enum.
 */
public enum ButtonType {
    /**
     * Order matters only where ordinal() is used; names are the stable identifiers.
     */
    DO_NOT_SHOW_AGAIN,
    NOT_NOW,
    ENABLE,
    NOT_SET
}
