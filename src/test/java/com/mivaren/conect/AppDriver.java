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
        // As on a device, the public folders and the app's own external files lie under the
        // external storage root, and the FileProvider (whose roots stay cached for the JVM) maps
        // this run's folders.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A phone worked by a finger is in touch mode: focus stays off views a finger can't focus (a tab strip).
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("webservice_path", server.baseUrl())
                .putString("spades_path", "http://127.0.0.1:" + server.port() + "/").commit();
        // The SurveyMonkey and Twitter stand-ins (stubs/sdk) reach their services on the stub server too.
        for (String sdk : new String[]{"surveymonkey", "twitterkit"}) {
            app().getSharedPreferences(sdk, Context.MODE_PRIVATE).edit().putString("service_url", server.baseUrl()).commit();
        }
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

    /**
     * Signs the seeded user in without the login screen: a stub token stored the way LoginActivity
     * stores a login (expiring in a day unless expiresInMs says otherwise), tutorial seen.
     */
    public AppDriver signedIn(String gciId) {
        return signedIn(gciId, "bearer " + server.issueToken(gciId), 24 * 3600 * 1000L);
    }

    public AppDriver signedIn(String gciId, String token, long expiresInMs) {
        com.google.gson.JsonObject user = server.findUser(gciId);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", java.util.Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        com.mivaren.conect.commons.LoginPreference login = new com.mivaren.conect.commons.LoginPreference(app());
        login.setAccessToken(token);
        login.setExpireDate(f.format(new java.util.Date(System.currentTimeMillis() + expiresInMs)));
        login.setGCIId(gciId);
        login.setFirstName(user.get("first_name").getAsString());
        login.setLastName(user.get("last_name").getAsString());
        login.setPassword(user.get("password").getAsString());
        login.setIs_Flag(user.get("is_Flag").getAsBoolean());
        login.setCountryFlag(user.get("CountryFlag").getAsString());
        com.mivaren.conect.commons.PreferencesUtils.setIsTutorialShown(app(), true);
        LandingActivity.sIsWSCalled = 0;
        LandingActivity.LAST_SELECTED_TAB = 0;
        return this;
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
        if (impatient) return;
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
            quiet = served >= 0 && served == lastServed && !callsInFlight(server.port()) ? quiet + 1 : 0;
            lastServed = served;
        }
        follow();
    }

    /** While set, settle() runs nothing, so a test can act between a request and its reply. */
    private boolean impatient;

    /**
     * The user who doesn't wait: does the action (a tap) and, while the server holds the replies
     * to the requests it sent, leaves the screen in front (finished and destroyed); then lets the
     * replies arrive.
     */
    public void leaveBeforeTheReply(Runnable action) throws InterruptedException {
        server.hold();
        try {
            impatient = true;
            try {
                action.run();
            } finally {
                impatient = false;
            }
            long deadline = System.currentTimeMillis() + 15000;
            while (!server.waiting() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
                Thread.sleep(20);
            }
            current().finish();
            follow();
        } finally {
            server.release();
        }
        settle();
    }

    /**
     * A call to the stub before the server sees it (slow on a cold start): OkHttp runs it on a
     * "OkHttp Dispatcher" thread that it names after the request while it runs.
     */
    private static boolean callsInFlight(int port) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http://127.0.0.1:" + port + "/")
                    || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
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
        ActivityController<? extends Activity> started = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        // Started for a result, it knows its caller, as on a device.
        if (requestCode >= 0) shadowOf(started.get()).setCallingActivity(current().getComponentName());
        stack.add(new Screen(started.setup(), requestCode));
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

    private static View find(View root, int id) {
        return front(root, v -> v.getId() == id);
    }

    /**
     * The first shown view that passes the test and is not hidden (else the first one): no view drawn later that
     * passes it too lies over it (fragments stacked in one container, a stack of cards), nor an opaque one over its centre.
     */
    private static View front(View root, java.util.function.Predicate<View> test) {
        List<View> drawn = new ArrayList<>(), found = new ArrayList<>();
        collect(root, v -> true, drawn);
        next:
        for (int i = 0; i < drawn.size(); i++) {
            View v = drawn.get(i);
            if (!test.test(v) || !found.add(v)) continue;
            android.graphics.Rect at = bounds(v);
            for (View w : drawn.subList(i + 1, drawn.size())) {
                boolean opaque = w.getBackground() != null && w.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE && !isInside(w, v);
                if (test.test(w) && android.graphics.Rect.intersects(bounds(w), at) || opaque && bounds(w).contains(at.centerX(), at.centerY())) continue next;
            }
            return v;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean isInside(View v, View group) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == group) return true;
        return false;
    }

    private static android.graphics.Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public void tap(String idName) {
        touch(view(idName), idName);
    }

    /** Taps the shown text (a list entry, a tab) where it is shown; its nearest clickable parent takes the tap. */
    public void tapText(String text) {
        View v = findText(root(), text), c = v;
        if (v == null) throw new IllegalArgumentException("No text '" + text + "' on " + describe());
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (!c.isEnabled()) throw new IllegalStateException("'" + text + "' is disabled");
        touch(v, text);
    }

    /** A finger's tap: scrolled into view, down and up at the view's centre, dispatched through its window. A disabled view takes none. */
    private void touch(View v, String name) {
        if (!v.isEnabled()) throw new IllegalStateException("'" + name + "' is disabled");
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        android.graphics.Rect at = bounds(v);
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        settle();
    }

    private static View findText(View root, String text) {
        return front(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Drags the view with that id name sideways by dx pixels (negative: to the left) and lets go. */
    public void swipe(String idName, float dx) {
        View v = view(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    public void check(String idName) {
        tap(idName);
    }

    /** Presses the keyboard's Done key in the text field with that id name (its editor action). */
    public void done(String idName) {
        ((TextView) view(idName)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** The permission request of the screen in front that is not answered yet, or null. */
    public ShadowActivity.PermissionsRequest permissionAsked() {
        ShadowActivity.PermissionsRequest r = current() == null ? null : shadowOf(current()).getLastRequestedPermission();
        return r == null || answeredPermissions.contains(r) ? null : r;
    }

    private final List<ShadowActivity.PermissionsRequest> answeredPermissions = new ArrayList<>();

    /** Answers the pending permission request as the system dialog does when the user allows or denies it. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = permissionAsked();
        if (r == null) throw new IllegalStateException("No permission request is pending");
        answeredPermissions.add(r);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    /** The device's Back: the key, down and up, to the window in front (the dialog's, else the activity's). */
    public void back() {
        View front = root();
        front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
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
        touch(find(d.getWindow().getDecorView(), android.R.id.class, which), which);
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
        if (permissionAsked() != null) sb.append("permission asked: ").append(java.util.Arrays.toString(permissionAsked().requestedPermissions)).append('\n');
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
            if (v instanceof android.webkit.WebView) sb.append(" showing ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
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

    /** Picks the entry that shows that text from the spinner with the id name. */
    public void select(String idName, String text) {
        android.widget.Spinner spinner = view(idName);
        for (int i = 0; i < spinner.getCount(); i++) {
            View shown = spinner.getAdapter().getView(i, null, spinner);
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i))) || shows(shown, text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("No entry '" + text + "' in " + idName);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row of a list (ListView, ExpandableListView, a dialog's list) that shows the text, as a finger on it would. */
    public void tapRow(String text) {
        View row = findText(root(), text);
        if (row == null) throw new IllegalArgumentException("No text '" + text + "' on " + describe());
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        if (!(row.getParent() instanceof android.widget.AdapterView)) throw new IllegalArgumentException("'" + text + "' is in no list");
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Taps the link (ClickableSpan) over that text inside the shown TextView with the id name. */
    public void tapLink(String idName, String linkText) {
        TextView tv = null;
        for (View v : views(root(), idName)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(linkText)) tv = (TextView) v;
        }
        if (tv == null || !(tv.getText() instanceof android.text.Spanned)) throw new IllegalArgumentException("No link '" + linkText + "' on " + describe());
        android.text.Spanned text = (android.text.Spanned) tv.getText();
        int at = text.toString().indexOf(linkText);
        android.text.style.ClickableSpan[] spans = text.getSpans(at, at + linkText.length(), android.text.style.ClickableSpan.class);
        if (spans.length == 0) throw new IllegalArgumentException("'" + linkText + "' is no link");
        spans[0].onClick(tv);
        settle();
    }

    private static List<View> views(View v, String idName) {
        List<View> out = new ArrayList<>();
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        collect(v, w -> w.getId() == id, out);
        return out;
    }

    /** The shown views that pass the test, in the order they are drawn: by elevation, then in the container's order (e.g. a stack of cards sets its own). */
    private static void collect(View v, java.util.function.Predicate<View> test, List<View> out) {
        if (!v.isShown()) return;
        if (test.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean ordered = org.robolectric.util.ReflectionHelpers.callInstanceMethod(g, "isChildrenDrawingOrderEnabled");
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) children.add(g.getChildAt(ordered ? g.getChildDrawingOrder(i) : i));
            children.sort(java.util.Comparator.comparing(View::getZ));
            for (View child : children) collect(child, test, out);
        }
    }

    /** Answers the latest outside activity the app started for a result (a file picker, the camera) as that app would. */
    public void deliverResult(int resultCode, Intent data) {
        Intent started = outsideIntents.get(outsideIntents.size() - 1);
        shadowOf(current()).receiveResult(started, resultCode, data);
        settle();
    }

    /** The requests the app handed to the DownloadManager, oldest first. */
    public static List<org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> downloads() {
        org.robolectric.shadows.ShadowDownloadManager dm = shadowOf((android.app.DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        List<org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> out = new ArrayList<>();
        for (long id = 0; out.size() < dm.getRequestCount() && id < 1000; id++) {
            if (dm.getRequest(id) != null) out.add(shadowOf(dm.getRequest(id)));
        }
        return out;
    }
}
