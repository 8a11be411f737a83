/*
 * Installs the CrashHandler singleton with the application context when the process starts, before
 * any activity runs.
 */
package com.zalrovik.game.main;

import android.app.Application;

import unnamed.CrashHandler;

public class GameApplication extends Application {
@Override
public void onCreate() {
	super.onCreate();
	
	System.out.println("onCreate...CrashApplication."+Thread.currentThread());
	
	CrashHandler crashHandler = CrashHandler.getInstance();  
    // The application context is passed because it lives as long as the process.
    crashHandler.init(getApplicationContext());  
}
@Override
public void onTerminate() {
}
}
