package com.mivaren.conect;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app under Robolectric against the stub server and acts on the screen in front from
 * commands on standard input, one a line: show, tap id, press text, row text (a list row), link id text (a link in
 * a text), select id text (a spinner's entry), pick file (answers a file picker with that file), type id text, check id, back, menu id,
 * dialog button1|button2|button3, done id (the keyboard's Done), permission allow|deny, swipe id dx (drag sideways by dx
 * pixels, negative to the left), wait, quit. The device stands in Toronto (GPS fix and geocoder).
 * Arguments: [--offline] [seed.json of another server state].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestGeocoder.class)
public class Launcher {

    public static void main(String[] args) {
        for (String a : args) {
            if (a.equals("--offline")) System.setProperty("conect.offline", "true");
            else System.setProperty("conect.seed", a);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("conect.offline")) AppDriver.setOnline(false);
        TestGeocoder.placeDeviceAt(TestGeocoder.toronto());
        AppDriver app = new AppDriver(System.getProperty("conect.seed"));
        app.launch();
        System.out.println(app.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int shot = 0;
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "": continue;
                    case "show":
                        System.out.print(app.describe());
                        System.out.println("screen: " + app.screenshot(String.format("screen%03d", ++shot)));
                        continue;
                    case "tap": app.tap(w[1]); break;
                    case "press": app.tapText(line.trim().substring(5).trim()); break;
                    case "row": app.tapRow(line.trim().substring(3).trim()); break;
                    case "select": app.select(w[1], w[2]); break;
                    case "link": app.tapLink(w[1], w[2]); break;
                    case "pick": app.deliverResult(android.app.Activity.RESULT_OK,
                            new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(w[1])))); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "check": app.check(w[1]); break;
                    case "back": app.back(); break;
                    case "menu": app.menu(w[1]); break;
                    case "dialog": app.dialogButton(w[1]); break;
                    case "swipe": app.swipe(w[1], Float.parseFloat(w[2])); break;
                    case "wait": app.settle(); break;
                    case "done": app.done(w[1]); break;
                    case "permission": app.answerPermissions(w[1].equals("allow")); break;
                    case "quit": app.stop(); return;
                    default: System.out.println("unknown command: " + w[0]); continue;
                }
                System.out.println("ok: now on " + (app.current() == null ? "nothing" : app.current().getClass().getSimpleName()));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        app.stop();
    }
}
