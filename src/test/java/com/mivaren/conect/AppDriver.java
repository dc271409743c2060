package com.mivaren.conect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Does the host's part for the tests and the launcher: starts the stub server, points the app at
 * it, launches SplashActivity and follows every activity the app starts or finishes, delivering
 * results; finds views by id name, taps, types, reads toasts and dialogs.
 */
public class AppDriver {
    static {
        // As on a device: Retrofit then hands its replies to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** One running activity, with the request code it was started for (-1 for none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public final StubServer server;
    private final List<Screen> stack = new ArrayList<>();
    /** Intents the app started that are no activity of the app (store, dialler, ...). */
    public final List<Intent> outsideIntents = new ArrayList<>();

    public AppDriver(String seedPath) throws Exception {
        server = StubServer.start(seedPath);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("webservice_path", server.baseUrl())
                .putString("spades_path", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Takes the device off the network (or back on). */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
    }

    public AppDriver launch() {
        return launch(SplashActivity.class, null);
    }

    public AppDriver launch(Class<? extends Activity> cls, Intent intent) {
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), -1));
        settle();
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that is already destroyed
            }
        }
        stack.clear();
        server.stop();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper (and its clock) until the app is quiet: no request in flight, none
     * answered lately, no task due; then follows the activities started and finished.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0, lastServed = -2;
        while (quiet < 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            follow();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int served = server.served();
            quiet = served >= 0 && served == lastServed ? quiet + 1 : 0;
            lastServed = served;
        }
        follow();
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null
                    : shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Class<?> cls = null;
        if (intent.getComponent() != null) {
            try {
                cls = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException ignored) {
                // not an activity of this app
            }
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            outsideIntents.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) drop(stack.size() - 1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i) drop(stack.size() - 1);
                    break;
                }
            }
        }
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(new Screen(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup(), requestCode));
    }

    private void drop(int index) {
        Screen s = stack.remove(index);
        try {
            s.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already stopped
        }
    }

    private void finish(int index) {
        Screen s = stack.get(index);
        Activity done = s.controller.get();
        boolean wasTop = index == stack.size() - 1;
        drop(index);
        if (!wasTop || stack.isEmpty()) return;
        Screen top = stack.get(stack.size() - 1);
        if (s.requestCode >= 0) {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(top.controller.get(), s.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        top.controller.restart().start().resume();
    }

    // ------------------------------------------------------------------ looking at the screen

    /** The dialog in front, if one is showing. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The shown view with that id name, in the dialog in front or else in the current activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        View v = null;
        for (String pkg : new String[]{app().getPackageName(), "android"}) {
            int id = app().getResources().getIdentifier(idName, "id", pkg);
            if (v == null && id != 0) v = find(root(), id);
            if (v == null && id != 0 && dialog() != null) v = find(current().getWindow().getDecorView(), id);
        }
        if (v == null) throw new IllegalArgumentException("No view '" + idName + "' on " + describe());
        return (T) v;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public void tap(String idName) {
        view(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    public void check(String idName) {
        View v = view(idName);
        if (v instanceof CompoundButton) ((CompoundButton) v).toggle();
        else v.performClick();
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    public void menu(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        shadowOf(current()).clickMenuItem(id);
        settle();
    }

    /** Presses button1 (positive), button2 (negative) or button3 (neutral) of the dialog in front. */
    public void dialogButton(String which) {
        Dialog d = dialog();
        if (d == null) throw new IllegalStateException("No dialog is showing");
        Button b = find(d.getWindow().getDecorView(), android.R.id.class, which);
        b.performClick();
        settle();
    }

    private static Button find(View root, Class<?> ids, String name) {
        try {
            return (Button) find(root, ids.getField(name).getInt(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name);
        }
    }

    /** The activity, each shown view with an id, the latest toast and the dialog in front. */
    public String describe() {
        StringBuilder sb = new StringBuilder("activity: ").append(current() == null ? "none" : current().getClass().getSimpleName()).append('\n');
        if (current() != null) list(current().getWindow().getDecorView(), sb, "  ");
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog:\n");
            list(d.getWindow().getDecorView(), sb, "  ");
        }
        sb.append("toast: ").append(toast()).append('\n');
        for (Intent i : outsideIntents) sb.append("started outside the app: ").append(i).append('\n');
        return sb.toString();
    }

    private static void list(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            String name;
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = "#" + Integer.toHexString(v.getId());
            }
            sb.append(indent).append(name).append(" (").append(v.getClass().getSimpleName()).append(')');
            if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list(g.getChildAt(i), sb, indent);
        }
    }

    /** Writes a PNG of the screen in front to target/screens/name.png. */
    public File screenshot(String name) throws Exception {
        View decor = root();
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return file;
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
