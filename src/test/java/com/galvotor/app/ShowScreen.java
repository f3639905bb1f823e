package com.galvotor.app;

import android.app.Activity;

import com.galvotor.activities.MainActivity;

import org.junit.Test;

/**
 * Not a test: starts the app with the stand-in server, launches MainActivity and prints what each
 * screen shows. -Dsteps drives it further, steps split by ';':
 * type:VIEW_ID=text, tap:VIEW_ID, tapText:TEXT, follow (go to the screen last started, running started services).
 */
public class ShowScreen extends AppTest {
    @Test
    public void show() throws Exception {
        Activity screen = launch(MainActivity.class, null);
        print(screen);
        // The screen becomes whatever the launch started. If follow gives null, print shows
        // nothing and every step below is skipped.
        screen = follow(screen);
        print(screen);
        // An unset or empty property splits into one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty() || screen == null) {
                continue;
            }
            String[] parts = step.split(":", 2);
            if (parts[0].equals("follow")) {
                runStartedServices();
                Activity next = follow(screen);
                // A follow that started nothing keeps the current screen, so later steps still act
                // on it.
                screen = next == null ? screen : next;
            } else if (parts[0].equals("tapText")) {
                tapText(screen, parts[1]);
            } else if (parts[0].equals("tap")) {
                tap(screen, id(screen, parts[1]));
            } else if (parts[0].equals("type")) {
                // Only the first '=' splits, so the typed text may itself hold '='. A step without
                // '=' (or tap without ':') throws ArrayIndexOutOfBoundsException.
                String[] field = parts[1].split("=", 2);
                type(screen, id(screen, field[0]), field[1]);
            }
            System.out.println("> " + step);
            print(screen);
        }
    }

    private static int id(Activity screen, String name) {
        // Android gives 0 when no view id has this name.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static void print(Activity screen) {
        if (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + "\n" + screenText(screen));
        }
    }
}
