package com.wellebex.hyjj;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the app by touch from the launcher on a phone of 360 by 740 dp, as a customer does, and
 * checks on each screen that every shown control and text is bigger than 0 px, on the screen and
 * reached by a touch at its middle; -Dwalk.print=true prints each view's size and place and saves
 * a picture of each screen to target/screenshots/walk-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * From the launcher, with the server stand-in running: the four tabs and what lies within two
     * touches of each (three from the start); then, signed in, the tabs again and what lies one
     * touch past each (the 我的 tab two).
     */
    @Test
    public void everyControlWithinThreeTouchesOfTheStartIsShownAndReached() throws Exception {
        List<String> faults = new ArrayList<>();
        HyjjServer.start();
        MainActivity main = Screens.start(MainActivity.class, null);
        for (int tab : new int[] {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4})
            crawl(main, tab, 2, faults);
        Screens.login("13800000005");
        main = Screens.start(MainActivity.class, null);
        for (int tab : new int[] {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4})
            crawl(main, tab, tab == R.id.rb4 ? 2 : 1, faults);
        assertEquals(new ArrayList<String>(), faults);
    }

    /** Shows the tab of main, then checks it and what each of its controls opens, depth touches deep. */
    static void crawl(MainActivity main, int tab, int depth, List<String> faults) throws Exception {
        Screens.unguard();
        Screens.click(main.findViewById(tab));
        Screens.settle(main);
        Activity next = Screens.next(main);
        if (next != null)
            crawl(next, name(main.findViewById(tab)) + ">" + next.getClass().getSimpleName(), depth - 1, faults);
        else
            crawl(main, name(main.findViewById(tab)), depth, main.findViewById(tab), faults);
    }

    /**
     * Checks the window of a, then taps each of its controls in turn and checks the screen, dialog
     * or pop-up the tap opens, depth touches deep; the faults go to faults.
     */
    static void crawl(Activity a, String name, int depth, List<String> faults) throws Exception {
        crawl(a, name, depth, null, faults);
    }

    /** As above; tab (when not null), a tab a tap left, is shown again before the next control is tapped. */
    private static void crawl(Activity a, String name, int depth, View tab, List<String> faults) throws Exception {
        faults.addAll(look(a.getWindow().getDecorView(), name));
        if (depth <= 0)
            return;
        for (int i = 0; i < controls(a.getWindow().getDecorView()).size(); i++) {
            if (a.isFinishing()) {
                // the last tap closed the screen (a back button): it is opened again for the next control
                a = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup().get();
                Screens.settle(a);
            }
            if (tab instanceof android.widget.CompoundButton && !((android.widget.CompoundButton) tab).isChecked()) {
                Screens.unguard();
                Screens.click(tab);
                Screens.settle(a);
            }
            List<View> controls = controls(a.getWindow().getDecorView());
            if (i >= controls.size())
                break;
            View v = controls.get(i);
            if (!v.isShown())
                continue;
            String at = name + ">" + label(v);
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean shown = dialog != null && dialog.isShowing();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shadowOf(a).clearNextStartedActivities();
            Screens.unguard();
            try {
                Screens.click(v);
            } catch (RuntimeException e) {
                System.out.println(at + ": the tap threw " + e);
                continue;
            }
            Screens.await(() -> Screens.calls() == 0);
            Activity next;
            try {
                next = Screens.next(a);
            } catch (RuntimeException e) {
                System.out.println(at + ": the screen it opens did not start: " + e);
                continue;
            }
            if (next != null) {
                crawl(next, at + ">" + next.getClass().getSimpleName(), depth - 1, faults);
                next.finish();
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && (d != dialog || !shown)) {
                Screens.step();
                faults.addAll(look(d.getWindow().getDecorView(), at + ">dialog"));
                d.dismiss();
            }
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p != null && p != popup && p.isShowing()) {
                Screens.step();
                faults.addAll(look(p.getContentView().getRootView(), at + ">pop-up"));
                p.dismiss();
            }
            Screens.step();
        }
    }

    /** The shown controls that take a touch under root, top down. */
    static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        if (!root.isShown())
            return out;
        if (root.hasOnClickListeners() && root.isEnabled())
            out.add(root);
        if (root instanceof ViewGroup && !(root instanceof AbsListView) && !(root instanceof androidx.recyclerview.widget.RecyclerView
                && out.size() > 0))
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(controls(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** What a control says (its text, or the first text under it), else its name. */
    private static String label(View v) {
        List<String> t = Screens.texts(v);
        return t.isEmpty() ? name(v) : t.get(0);
    }

    /** The faults of the window under root: shown views 0 px, off it, covered, wordless or unreadable. */
    static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        check(root, root, new Rect(0, 0, root.getWidth(), root.getHeight()), out);
        return out;
    }

    /**
     * Checks v, whose rect in root's coordinates is at, and its children; clip is the part of root
     * v can be seen in (a scrolling parent lets its content past its own ends along its axis).
     */
    private static void check(View root, View v, Rect clip, List<String> out) {
        // a constraint layout's helpers (groups, guides) take no room; a turned view's rect is not where it shows
        if (v.getVisibility() != View.VISIBLE || v instanceof androidx.constraintlayout.widget.ConstraintHelper
                || v instanceof androidx.constraintlayout.widget.Guideline || v.getRotation() != 0)
            return;
        Rect at = place(root, v);
        boolean touch = takesTouch(v);
        boolean used = v.getId() != View.NO_ID && name(v).startsWith("id/") || touch
                || v instanceof TextView && ((TextView) v).length() > 0;
        // what code has not filled yet and shows nothing (a control that takes a touch or input is never empty)
        boolean empty = !touch && !(v instanceof android.widget.EditText) && (v instanceof TextView && ((TextView) v).length() == 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null
                || v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0 && v.getBackground() == null && !hasRows(v)
                || v.getClass() == View.class && v.getBackground() == null);
        if (used && !empty) {
            if (v.getWidth() <= 0 || v.getHeight() <= 0)
                out.add(describe(v, at) + " is 0 px");
            else if (!clip.contains(at) && !Rect.intersects(clip, at))
                out.add(describe(v, at) + " is off the screen " + clip.toShortString());
            else if (!contains(clip, at))
                out.add(describe(v, at) + " is cut by the edge " + clip.toShortString());
            else if ((touch || v instanceof TextView) && !pastListEnd(root, v, at)) {
                // a touch (or a look) at its middle, scrolled into the middle of its scrolling parent first
                List<ViewGroup> scrollers = scrollers(v);
                int[][] before = new int[scrollers.size()][];
                for (int i = 0; i < scrollers.size(); i++) {
                    ViewGroup s = scrollers.get(i);
                    before[i] = new int[] {s.getScrollX(), s.getScrollY()};
                    Rect sr = place(root, s);
                    Rect here = place(root, v);
                    s.scrollBy(s.canScrollHorizontally(1) || s.canScrollHorizontally(-1) ? here.centerX() - sr.centerX() : 0,
                            s.canScrollVertically(1) || s.canScrollVertically(-1) ? here.centerY() - sr.centerY() : 0);
                }
                Rect now = place(root, v);
                View hit = touch ? target(root, now.centerX(), now.centerY()) : top(root, now.centerX(), now.centerY());
                if (hit == null || !within(hit, v) && !within(v, hit))
                    out.add(describe(v, now) + (touch ? " is not reached by a touch: " : " is covered: ")
                            + (hit == null ? "nothing there takes it" : describe(hit, place(root, hit)) + " is on top"));
                for (int i = scrollers.size() - 1; i >= 0; i--)
                    scrollers.get(i).scrollTo(before[i][0], before[i][1]);
            }
            if (v instanceof TextView && ((TextView) v).length() > 0 && at.width() > 0) {
                int fg = ((TextView) v).getCurrentTextColor();
                Integer bg = background(v);
                if (bg != null && distance(fg, bg) < 60)
                    out.add(describe(v, at) + " has its text in the colour of its background");
            }
            if (touch && !(v instanceof ViewGroup) && !(v instanceof TextView && (((TextView) v).length() > 0 || ((TextView) v).getHint() != null))
                    && v.getBackground() == null && !(v instanceof ImageView && ((ImageView) v).getDrawable() != null))
                out.add(describe(v, at) + " takes a touch but shows no word or shape");
        }
        if (!(v instanceof ViewGroup))
            return;
        Rect inner = new Rect(clip);
        if (!inner.intersect(at))
            inner.setEmpty();
        boolean vertical = v.canScrollVertically(1) || v.canScrollVertically(-1) || v instanceof ScrollView || v instanceof androidx.core.widget.NestedScrollView
                || v instanceof AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getLayoutManager() != null
                && ((androidx.recyclerview.widget.RecyclerView) v).getLayoutManager().canScrollVertically();
        // a swipe menu's buttons lie beside its row till a swipe shows them
        boolean horizontal = v.getClass().getSimpleName().startsWith("SwipeMenu") || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1) || v instanceof HorizontalScrollView || v instanceof androidx.viewpager.widget.ViewPager
                || v instanceof androidx.recyclerview.widget.RecyclerView && !vertical;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            Rect c = new Rect(inner);
            if (vertical) {
                c.top = Integer.MIN_VALUE / 2;
                c.bottom = Integer.MAX_VALUE / 2;
            }
            if (horizontal) {
                View child = g.getChildAt(i);
                // a page or row beside the one shown is reached by a swipe: it is checked when shown
                if (!Rect.intersects(inner, place(root, child)))
                    continue;
                c.left = Integer.MIN_VALUE / 2;
                c.right = Integer.MAX_VALUE / 2;
            }
            check(root, g.getChildAt(i), c, out);
        }
    }

    /** v's rect in root's coordinates. */
    static Rect place(View root, View v) {
        int[] r = new int[2];
        int[] p = new int[2];
        root.getLocationInWindow(r);
        v.getLocationInWindow(p);
        int x = p[0] - r[0];
        int y = p[1] - r[1];
        return new Rect(x, y, x + v.getWidth(), y + v.getHeight());
    }

    private static boolean contains(Rect outer, Rect inner) {
        return inner.left >= outer.left - 1 && inner.top >= outer.top - 1 && inner.right <= outer.right + 1
                && inner.bottom <= outer.bottom + 1;
    }

    /** The view a touch at x, y of root reaches, as the views hand it down (the top one that takes it). */
    static View target(View root, int x, int y) {
        return topmost(root, root, x, y, v -> v.isClickable() || v.isLongClickable() || v.hasOnClickListeners());
    }

    /** The view drawn on top at x, y of root (the last one drawn there that shows something). */
    static View top(View root, int x, int y) {
        return topmost(root, root, x, y, v -> v.getBackground() != null || !(v instanceof ViewGroup)
                && !(v instanceof TextView && ((TextView) v).length() == 0) && !(v instanceof ImageView && ((ImageView) v).getDrawable() == null));
    }

    /** The last drawn view at x, y of root, from v down, that counts (children before their parent). */
    private static View topmost(View root, View v, int x, int y, java.util.function.Predicate<View> counts) {
        if (v.getVisibility() != View.VISIBLE || !place(root, v).contains(x, y))
            return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View t = topmost(root, ((ViewGroup) v).getChildAt(i), x, y, counts);
                if (t != null)
                    return t;
            }
        return counts.test(v) ? v : null;
    }

    /** Whether v is a list whose adapter holds rows. */
    private static boolean hasRows(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView)
            return ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null
                    && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() > 0;
        return v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getCount() > 0;
    }

    /** Whether v takes a touch: a click listener, or a check box or radio button its group listens to. */
    private static boolean takesTouch(View v) {
        return v.isEnabled() && (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton && v.isClickable());
    }

    /** Whether v's middle lies past its list's end (a row reached by scrolling the list). */
    private static boolean pastListEnd(View root, View v, Rect at) {
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p instanceof AbsListView || p instanceof androidx.recyclerview.widget.RecyclerView)
                return !place(root, p).contains(at.centerX(), at.centerY());
        }
        return false;
    }

    /** The parents of v that scroll their content by themselves (scroll views), the nearest first. */
    private static List<ViewGroup> scrollers(View v) {
        List<ViewGroup> out = new ArrayList<>();
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p instanceof ScrollView || p instanceof androidx.core.widget.NestedScrollView || p instanceof HorizontalScrollView
                    || !(p instanceof AbsListView) && !(p instanceof androidx.recyclerview.widget.RecyclerView) && p instanceof ViewGroup
                    && (p.canScrollHorizontally(1) || p.canScrollHorizontally(-1) || p.canScrollVertically(1) || p.canScrollVertically(-1)))
                out.add((ViewGroup) p);
        }
        return out;
    }

    private static boolean within(View v, View ancestor) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p == ancestor)
                return true;
        return false;
    }

    /** The colour behind v: its own or its nearest parent's plain background, else null. */
    private static Integer background(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable d = p.getBackground();
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) > 200)
                return ((ColorDrawable) d).getColor();
            if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null)
                return ((GradientDrawable) d).getColor().getDefaultColor();
            if (d != null)
                return null;
        }
        return null;
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** The view's resource name (id/tv_name), or its class. */
    static String name(View v) {
        try {
            if (v.getId() != View.NO_ID)
                return "id/" + v.getResources().getResourceEntryName(v.getId())
                        + (v.getResources().getResourcePackageName(v.getId()).equals("android") ? "(android)" : "");
        } catch (Resources.NotFoundException e) {
            // an id made in code
        }
        return v.getClass().getSimpleName();
    }

    private static String describe(View v, Rect at) {
        String text = v instanceof TextView && ((TextView) v).length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        return name(v) + " " + v.getClass().getSimpleName() + text + " " + at.toShortString();
    }

    /** Prints each shown view of root with its size and place, indented by depth. */
    static void report(View root, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        System.out.println(indent + describe(v, place(root, v)));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                report(root, ((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** Saves a picture of root as target/screenshots/walk-name.png. */
    static void shot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "walk-" + name.replaceAll("[^\\p{L}\\p{N}._>-]", "_") + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Checks the window under root (and prints it and saves its picture with -Dwalk.print=true). */
    static List<String> look(View root, String name) throws Exception {
        if (Boolean.getBoolean("walk.print")) {
            System.out.println("== " + name + " " + root.getWidth() + "x" + root.getHeight());
            report(root, root, "  ");
            shot(root, name);
        }
        List<String> f = faults(root);
        for (String s : f)
            System.out.println(name + ": " + s);
        return f;
    }

    static void assertFine(View root, String name) throws Exception {
        assertEquals(name, new ArrayList<String>(), look(root, name));
    }
}
