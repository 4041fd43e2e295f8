package com.dralavia.sevenminspro;

import android.app.Application;

import app.feedback.SessionEntryLoader;
import app.googlefit.GoogleFitManager;
import appcontext.AppContextHolder;

/**
 * The app's Application class: it hands its context to the classes that read it from
 * AppContextHolder.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.appContext = this;
        GoogleFitManager.setDataFetcher(new SessionEntryLoader());
    }
}
