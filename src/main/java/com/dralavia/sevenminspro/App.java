/*
 * On process start, onCreate does its setup in a fixed order. AppContextHolder.appContext is set
 * right after super.onCreate, before the Google Fit and Fitbit setup runs.
 */
package com.dralavia.sevenminspro;

import android.app.Application;

import app.feedback.FitbitConfig;
import app.feedback.SessionEntryLoader;
import app.googlefit.GoogleFitManager;
import appcontext.AppContextHolder;
import fit.FitManager;

/**
 * The app's Application class: it hands its context to the classes that read it from
 * AppContextHolder, gives Google Fit its source of finished workouts and sets up the Fitbit login.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.appContext = this;
        // Sets the source of finished workouts once per process, before any screen can ask Google
        // Fit for them.
        GoogleFitManager.setDataFetcher(new SessionEntryLoader());
        // The Fitbit auth is built from this context, with null as its second argument.
        FitManager.configure(this, FitbitConfig.createFitbitAuth(this, null));
    }
}
