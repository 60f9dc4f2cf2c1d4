package com.quabetix.designwizards;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: a static handle on itself, the one Volley queue every reader uses, and the
 * image loader set-up the screens rely on.
 */
public class ApplicationDesignWizards extends Application {
    private static ApplicationDesignWizards instance;
    private RequestQueue requestQueue;

    public static ApplicationDesignWizards getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works from here on. It is null before onCreate runs.
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        // Every image display caches in memory unless its own options say otherwise.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
    }

    /**
     * The queue is created on the first request.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Built on the application context, so the queue lives as long as the process.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
