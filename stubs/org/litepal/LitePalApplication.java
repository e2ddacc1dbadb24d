// Stand-in for LitePal's org.litepal.LitePalApplication (LitePal 2.x): the Application base class
// that hands LitePal its Context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    /** Gives LitePal the Context whose database folder holds its database file. */
    public static void initialize(Context context) {
        Database.initialize(context);
    }
}
