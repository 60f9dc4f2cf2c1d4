package com.briletro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SmokeTest extends AppTestBase {
    @Test
    public void splashOpensMain() {
        ActivityController<ActivitySplash> c = Robolectric.buildActivity(ActivitySplash.class).setup();
        final ActivitySplash splash = c.get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("NEXT " + next[0]);
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next[0]).setup().get();
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_headingIcons)).getAdapter() != null);
        GridView g = (GridView) main.findViewById(R.id.gv_headingIcons);
        System.out.println("ICONS " + g.getAdapter().getCount());
        System.out.println("LOGS " + server.logs());
    }
}
