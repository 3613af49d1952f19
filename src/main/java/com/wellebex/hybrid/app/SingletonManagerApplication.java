package com.wellebex.hybrid.app;

import android.app.Application;

import java.util.ArrayList;

/**
 * Application that holds the framework's singletons for the life of the process, so that they are
 * not collected while no page refers to them.
 */
public class SingletonManagerApplication extends Application {

	private final ArrayList<Object> mSingletons = new ArrayList<Object>();

	public void addSingleton(Object singleton) {
		if (singleton != null && !mSingletons.contains(singleton)) {
			mSingletons.add(singleton);
		}
	}
}
