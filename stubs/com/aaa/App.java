// Stand-in for the ad SDK's Application base class: no ad SDK is set up, it is a plain Application.
package com.aaa;

import android.app.Application;

public class App extends Application {
}
