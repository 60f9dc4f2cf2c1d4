/*
 * Stand-in for appcompat-v7's ActionBar: it hands each call the app makes on to the platform
 * action bar of the activity's theme. appcompat-v7 is served only as an Android archive that
 * needs its own resources and an AppCompat theme, which this plain Maven build does not compile.
 */
package android.support.v7.app;

import android.view.View;

/**
 * Unlike appcompat's abstract ActionBar, this one only forwards to the platform bar.
 */
public class ActionBar {
    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setCustomView(int resId) {
        platform.setCustomView(resId);
    }

    public void setCustomView(View view) {
        platform.setCustomView(view);
    }

    public View getCustomView() {
        return platform.getCustomView();
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        platform.setDisplayShowCustomEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        platform.setHomeButtonEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public void setTitle(int resId) {
        platform.setTitle(resId);
    }

    public CharSequence getTitle() {
        return platform.getTitle();
    }

    public void show() {
        platform.show();
    }

    public void hide() {
        platform.hide();
    }

    public boolean isShowing() {
        return platform.isShowing();
    }
}
