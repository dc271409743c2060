package com.mivaren.conect;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app under Robolectric against the stub server and acts on the screen in front from
 * commands on standard input, one a line: show, tap id, type id text, check id, back, menu id,
 * dialog button1|button2|button3, wait, quit.
 * Arguments: [--offline] [seed.json of another server state].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "check": app.check(w[1]); break;
                    case "back": app.back(); break;
                    case "menu": app.menu(w[1]); break;
                    case "dialog": app.dialogButton(w[1]); break;
                    case "wait": app.settle(); break;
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
