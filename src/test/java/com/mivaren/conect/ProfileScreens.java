package com.mivaren.conect;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaren.conect.fragments.ProfileLandingFragment;

import java.util.List;

/**
 * The profile tab as a user meets it: signed in, Landing opened from the app's start, the profile
 * tab chosen. The sections open over one another inside the profile, so views are looked up in
 * the one in front (the last section opened, or a dialog over it).
 */
final class ProfileScreens {
    final AppDriver app;

    private ProfileScreens(AppDriver app) {
        this.app = app;
    }

    /** Signs the user in, starts the app and opens the profile tab. */
    static ProfileScreens open(String gciId) throws Exception {
        AppDriver app = new AppDriver(null).signedIn(gciId).launch();
        app.tapText(string(R.string.profile_title));
        return new ProfileScreens(app);
    }

    static String string(int res, Object... args) {
        return AppDriver.app().getString(res, args);
    }

    /** Opens a section by the title of its tile in the profile in front. */
    void section(int titleRes) {
        ViewGroup grid = front().getView().findViewById(R.id.recycler_view);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(string(titleRes))) {
                grid.getChildAt(i).performClick();
                app.settle();
                return;
            }
        }
        throw new IllegalArgumentException("No tile " + string(titleRes) + " on " + app.describe());
    }

    /** The profile fragment or section in front: the last one added, followed down through nested ones. */
    Fragment front() {
        Fragment f = null;
        for (Fragment g : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (g instanceof ProfileLandingFragment) f = g;
        }
        while (f != null) {
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            Fragment next = null;
            for (Fragment c : children) if (c.isAdded() && c.getView() != null) next = c;
            if (next == null) break;
            f = next;
        }
        return f;
    }

    /** The shown view with that id in the dialog in front, else in the section in front. */
    @SuppressWarnings("unchecked")
    <T extends View> T v(String idName) {
        Dialog d = app.dialog();
        View root = d != null ? d.getWindow().getDecorView() : front().getView();
        int id = AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName());
        View found = id == 0 ? null : find(root, id);
        if (found == null) return app.view(idName);
        return (T) found;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    String text(String idName) {
        return ((TextView) v(idName)).getText().toString();
    }

    void tap(String idName) {
        v(idName).performClick();
        app.settle();
    }

    void type(String idName, String text) {
        ((TextView) v(idName)).setText(text);
        app.settle();
    }

    /** Types into a field and presses the keyboard's Done key. */
    void enter(String idName, String text) {
        TextView field = v(idName);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
    }

    /** Presses OK on the alert in front. */
    void ok() {
        app.dialogButton("button1");
    }

    /** Taps the cross of the chip with that text. */
    void removeChip(String chipViewId, String text) {
        ViewGroup chips = v(chipViewId);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if (((TextView) chip.findViewById(R.id.text1)).getText().toString().equals(text)) {
                chip.findViewById(R.id.closeButton).performClick();
                app.settle();
                return;
            }
        }
        throw new IllegalArgumentException("No chip " + text);
    }

    /**
     * The opaque shades of an image's art that differ from the background it sits on: none when
     * it does not show there, one or two for a bare shape, more for a word on it (its letters'
     * edges blend into further shades).
     */
    static java.util.Set<Integer> shades(android.graphics.drawable.Drawable art, int background) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        if (!(art instanceof android.graphics.drawable.BitmapDrawable)) return out;
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) art).getBitmap();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (android.graphics.Color.alpha(c) == 255 && c != background) out.add(c);
            }
        }
        return out;
    }

    /** The texts shown in a list or chip view, in order. */
    List<String> texts(String containerId, String itemTextId) {
        List<String> out = new java.util.ArrayList<>();
        ViewGroup group = v(containerId);
        int id = AppDriver.app().getResources().getIdentifier(itemTextId, "id", AppDriver.app().getPackageName());
        for (int i = 0; i < group.getChildCount(); i++) {
            View t = group.getChildAt(i).findViewById(id);
            if (t instanceof TextView) out.add(((TextView) t).getText().toString());
        }
        return out;
    }
}
