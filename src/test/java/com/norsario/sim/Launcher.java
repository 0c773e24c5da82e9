package com.norsario.sim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does, and reads what its SIM tab shows. */
final class Launcher {

    static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** One "label: value" line per row pair of the SIM tab; the third row of each is a separator. */
    static List<String> simRows(Activity activity) {
        TableLayout table = activity.findViewById(R.id.simList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i + 1 < table.getChildCount(); i += 3) {
            rows.add(text(table, i) + ": " + text(table, i + 1));
        }
        return rows;
    }

    static String text(ViewGroup table, int row) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(0)).getText().toString();
    }
}
