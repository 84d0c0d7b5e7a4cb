/*
 * Runs the app inside Robolectric as a phone that is driven by text commands. It keeps its own
 * back stack of ActivityControllers, with each activity's request code and intent in two parallel
 * lists. It opens activities the app starts, closes finished ones, hands their results back and
 * reports WebView page loads, which Robolectric never makes. Tests and the Session runner call
 * command, tap, find or open, each of which ends in settle, which idles the main looper until the
 * screens stop changing. screen renders the current activity, the dialog on top, toasts,
 * notifications and permission requests as text. find and describe both walk only visible views,
 * the dialog first.
 */
package com.drarolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarolio.common.SharedPrefManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The app on a phone: Robolectric, as the host, starts the manifest's launcher activity through
 * MyApplication, with the backend stand-in running, and follows the screens as the app opens and
 * closes them. The README's start command runs it; tests use it to drive the screens.
 *
 * <p>Commands, one a line on standard input (none: show the first screen and stop):
 * {@code screen}, {@code type <id> <text>}, {@code tap <id, shown text or description>}, {@code pick <id> <position>},
 * {@code scroll <list id> <position>}, {@code set <yyyy-mm-dd or hh:mm>} (the date or time picker on top),
 * {@code allow} (the permissions asked for), {@code push <title>|<text>}
 * (a pushed message), {@code notification} (opens the last one), {@code back}, {@code wait <seconds>}; a line starting with # is skipped.
 */
public class Phone {

    /**
     * stack, requestCodes and intents are parallel: index i in each describes the same activity,
     * and the last index is the top. Every push and pop must touch all three.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    /**
     * The toast screen last printed, so each toast is reported once.
     */
    private Toast lastToast;
    /**
     * The permission request that allow last granted, so screen stops asking about it.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The last URL reported loaded for each WebView. Weak keys let views of destroyed screens drop
     * out.
     */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    /**
     * The last intent that named no component, meaning it goes outside the app. screen prints it
     * once and then clears it.
     */
    private String outside;
    /**
     * A 1x1 target: drawing the decor view onto it each settle round runs the draw passes the
     * screen would get.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    public static void main(String[] args) {
        // Runs Session through JUnitCore so that the Robolectric runner sets up the Android
        // environment. The exit code is 0 only when no failure occurred.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("The phone stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the app under Robolectric for the start command. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Session {
        @Test
        public void run() throws Exception {
            // Prints the first screen, then carries out input lines until end of input. A
            // RuntimeException from a command is printed after "!" and the session goes on; an
            // InterruptedException ends it.
            Phone phone = Phone.start();
            System.out.println(phone.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    phone.command(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.println(phone.screen());
            }
        }
    }

    /** Starts the backend stand-in and the manifest's launcher activity. */
    public static Phone start() throws Exception {
        backend.Backend.start();
        // every phone has an ANDROID_ID; Robolectric's device starts without one
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Sets a random ANDROID_ID only when none is set, so an id written earlier, as signIn
        // does, is kept.
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        }
        // The manifest's launcher intent for the package; open needs its component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drarolio");
        Phone phone = new Phone();
        phone.open(launch, -1);
        phone.settle();
        return phone;
    }

    /**
     * Starts the stand-in and signs a new user in as OTPVerificationActivity leaves the phone: the
     * server keeps this device's token for the user, the prefs hold the user's id and name.
     * Returns the user's row in the stand-in's store; the phone shows nothing yet.
     */
    public static JsonObject signIn(String username, String device) throws Exception {
        Backend backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The app then reports the same device id that is stored as this user's device_token.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        JsonObject user = new JsonObject();
        // The id is generated and the row added under the store's lock, because request threads
        // read users.
        synchronized (backend.store) {
            user.addProperty("id", backend.store.newId());
            user.addProperty("username", username);
            user.addProperty("device_token", device);
            backend.store.table("users").add(user);
        }
        SharedPrefManager.SetPreferences(context, "sharedPref_userID", user.get("id").getAsString());
        SharedPrefManager.SetPreferences(context, "username", username);
        return user;
    }

    /** Opens the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent, int requestCode) {
        try {
            // With CLEAR_TASK the top screen is popped with its full lifecycle. The rest are only
            // destroyed, since they were stopped when covered.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
                pop();
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).destroy();
                    requestCodes.remove(requestCodes.size() - 1);
                    intents.remove(intents.size() - 1);
                }
            }
            // The activity class comes from the intent's component. An intent without a component
            // throws NullPointerException here.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The covered screen is paused and stopped before the new one is set up.
                stack.get(stack.size() - 1).pause().stop();
            }
            // setup() carries the new activity through create, start and resume until it is
            // visible.
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
            intents.add(intent);
            return (T) current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        // Null when the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void pop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        requestCodes.remove(requestCodes.size() - 1);
        intents.remove(intents.size() - 1);
        // Removes the top from all three lists first, then runs its pause, stop and destroy.
        top.pause().stop().destroy();
        // the screens below were stopped when covered
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            stack.remove(stack.size() - 1).destroy();
            requestCodes.remove(requestCodes.size() - 1);
            intents.remove(intents.size() - 1);
        }
    }

    /**
     * Lets the app run: the main looper idles until half a second passes with no screen opening or
     * closing (replies from the stand-in arrive meanwhile; at most about ten seconds), started
     * activities open and finished ones close, handing their result back.
     */
    public void settle() throws InterruptedException {
        // At most 400 rounds, each idling the looper 25 ms and sleeping 25 ms, which is about ten
        // seconds of sleep. It ends after 20 rounds in a row without a change, which is 500 ms of
        // sleep.
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 20; i++) {
            // the phone's clock runs on with the wall clock and the screen is drawn, so animations
            // (a drawer opening) go on and end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (current() != null) {
                current().getWindow().getDecorView().draw(canvas);
            }
            boolean changed = false;
            Activity top = current();
            if (top != null) {
                // At most one started activity is handled per round. One that names a component
                // opens inside the app with its request code.
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null) {
                    open(next.intent, next.requestCode);
                    changed = true;
                } else if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    outside = next.intent.getAction() + " " + next.intent.getDataString();
                } else if (top.isFinishing() && stack.size() > 1) {
                    int requestCode = requestCodes.get(requestCodes.size() - 1);
                    Intent request = intents.get(intents.size() - 1);
                    int resultCode = shadowOf(top).getResultCode();
                    Intent data = shadowOf(top).getResultIntent();
                    pop();
                    // The screen below is restarted, then receives the result only if it was
                    // started with a request code of 0 or more, then resumes. The result therefore
                    // arrives before onResume.
                    stack.get(stack.size() - 1).restart();
                    if (requestCode >= 0) {
                        shadowOf(current()).receiveResult(request, resultCode, data);
                    }
                    stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
            // A newly reported page load counts as a change, so settle keeps going while pages
            // load.
            if (top != null && pagesLoaded(top)) {
                changed = true;
            }
            // Finished screens anywhere below the top are removed from all three lists each round,
            // going downward so the indexes stay valid.
            for (int k = stack.size() - 2; k >= 0; k--) {
                if (stack.get(k).get().isFinishing()) {
                    stack.remove(k).destroy();
                    requestCodes.remove(k);
                    intents.remove(k);
                }
            }
            // Any change restarts the count of quiet rounds.
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    /**
     * Robolectric's WebView loads nothing; the phone's would load the page and tell the screen, so
     * each newly asked page is reported loaded to the screen's clients. Returns whether one was.
     */
    private boolean pagesLoaded(Activity activity) {
        // pages.put returns the previous URL for that view, so a page is reported only when the
        // view's last loaded URL differs from the one reported before. Loading the same URL twice
        // in a row is reported once. The WebViewClient gets onPageFinished and the WebChromeClient
        // gets progress 100.
        boolean any = false;
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) v);
                String url = web.getLastLoadedUrl();
                if (url != null && !url.equals(pages.put((WebView) v, url))) {
                    if (web.getWebViewClient() != null) {
                        web.getWebViewClient().onPageFinished((WebView) v, url);
                    }
                    if (web.getWebChromeClient() != null) {
                        web.getWebChromeClient().onProgressChanged((WebView) v, 100);
                    }
                    any = true;
                }
            }
        }
        return any;
    }

    /** Carries out one command line (see the class comment). */
    public void command(String line) throws InterruptedException {
        // Splitting into at most three words keeps spaces inside the text given to type.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "screen":
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "tap":
                // "tap " is four characters, so the rest of the line, spaces included, names the
                // view.
                tap(line.substring(4).trim());
                break;
            case "pick":
                View view = find(words[1]);
                int position = Integer.parseInt(words[2]);
                // A Spinner takes the position as a selection. Other AdapterViews get an item
                // click on the child at that index among the laid-out rows.
                if (view instanceof Spinner) {
                    ((Spinner) view).setSelection(position);
                } else {
                    AdapterView<?> list = (AdapterView<?>) view;
                    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                }
                break;
            case "scroll":
                View list = find(words[1]);
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).scrollToPosition(Integer.parseInt(words[2]));
                } else {
                    ((AbsListView) list).setSelection(Integer.parseInt(words[2]));
                }
                break;
            case "set":
                // Splits on - or :. A date's month is 1-based in the command and 0-based for
                // updateDate, so month 3 is passed as 2. "set 09:30" calls updateTime(9, 30).
                String[] parts = words[1].split("[-:]");
                if (dialog() instanceof DatePickerDialog) {
                    ((DatePickerDialog) dialog()).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                            Integer.parseInt(parts[2]));
                } else {
                    ((TimePickerDialog) dialog()).updateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                }
                break;
            case "allow":
                // Grants every permission last asked for and answers with an int array of zeros,
                // which is PERMISSION_GRANTED for each. Throws NullPointerException if nothing was
                // asked.
                ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
                shadowOf(current().getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                answered = asked;
                break;
            case "push":
                push(line.substring(4).trim());
                break;
            case "notification":
                List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
                // Opens the saved intent of the last posted notification's content intent, with no
                // result expected.
                open(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), -1);
                break;
            case "back":
                // A showing dialog takes back before the screen does.
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    current().onBackPressed();
                }
                break;
            case "wait":
                // Moves the looper's clock forward by that many seconds without waiting in real
                // time; settle then runs as for every command.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]);
        }
        // Every command ends here, so the caller sees the state after the app has reacted.
        settle();
    }

    /**
     * Delivers a pushed message ("title|text") to the app's messaging service, as Google Play
     * services would; the phone's start-up has made Firebase's default app, as it does from the
     * app's Google settings.
     */
    private void push(String message) {
        Context context = RuntimeEnvironment.getApplication();
        // Firebase's default app is made once, with fixed local options, only when none exists.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("drarolio").setApiKey("local").build());
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Uses the first service in the package that handles the messaging event; throws
        // IndexOutOfBoundsException if none does.
        String service = context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        try {
            FirebaseMessagingService messaging = (FirebaseMessagingService)
                    Robolectric.buildService(Class.forName(service).asSubclass(FirebaseMessagingService.class)).create().get();
            // Splits at the first | only: "A|B|C" gives title "A" and text "B|C", and without a |
            // the text is empty. Each push gets a fresh message id.
            String[] parts = message.split("\\|", 2);
            messaging.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("google.message_id", "m-" + System.nanoTime())
                    .putExtra("title", parts[0].trim()).putExtra("message", parts.length > 1 ? parts[1].trim() : ""));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the view with that id name or shown text (or its nearest clickable parent). */
    public void tap(String what) throws InterruptedException {
        // Walks up from the found view to the nearest parent with a click listener. If an
        // AdapterView parent comes first, an item click at the view's position is sent instead.
        View view = find(what);
        View target = view;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = (View) target.getParent();
        }
        (target != null && target.hasOnClickListeners() ? target : view).performClick();
        settle();
    }

    /** The shown view with that id name, text or description, in the dialog on top first. */
    public View find(String what) {
        // Three passes in order: resource id name, then the whole trimmed text ignoring case, then
        // case-sensitive containment or an equal content description. Dialog views are collected
        // first, so a dialog match wins within each pass. "Market Basics" thus picks a view
        // showing exactly that before one whose text only contains it.
        List<View> views = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), views);
        }
        collect(current().getWindow().getDecorView(), views);
        for (View v : views) {
            if (what.equals(idName(v))) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(what)) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(what)
                    || what.equals(String.valueOf(v.getContentDescription()))) {
                return v;
            }
        }
        throw new IllegalArgumentException("nothing shown is called " + what);
    }

    /** The dialog showing on top, or null. */
    public Dialog dialog() {
        // Only the latest dialog is considered; an older one still showing under it is not
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What the phone shows: the screen's name, a dialog on top, a new toast, then each shown text. */
    public String screen() {
        // Throws NullPointerException when no activity is open. The toast is printed only when it
        // is a different object from the last one printed; all notifications are printed every
        // time. A permission request is printed until allow answers that same request.
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("=== ").append(activity.getClass().getSimpleName()).append(" ===\n");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Notification n : shadowOf(notificationManager()).getAllNotifications()) {
            out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (outside != null) {
            out.append("opened outside the app: ").append(outside).append('\n');
            outside = null;
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            out.append("asks for: ").append(String.join(", ", asked.requestedPermissions)).append(" (allow?)\n");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), out);
            out.append("under the dialog:\n");
        }
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * One line per visible view. EditText and CompoundButton are tested before TextView, since
     * both are TextViews. Empty texts are skipped, and images appear only with a description or
     * with an id and a click listener.
     */
    private static void describe(View root, StringBuilder out) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            String id = idName(v);
            String label = id == null ? "" : "[" + id + "] ";
            if (v instanceof EditText) {
                EditText edit = (EditText) v;
                out.append("  ").append(label).append("field: \"").append(edit.getText()).append('"');
                if (edit.getHint() != null) {
                    out.append(" (").append(edit.getHint()).append(')');
                }
                out.append('\n');
            } else if (v instanceof CompoundButton) {
                out.append("  ").append(label).append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ")
                        .append(((CompoundButton) v).getText()).append('\n');
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.append("  ").append(label).append(((TextView) v).getText().toString().replace('\n', ' '))
                        .append('\n');
            } else if (v instanceof ImageView && (v.getContentDescription() != null || id != null && v.hasOnClickListeners())) {
                out.append("  ").append(label).append(v.hasOnClickListeners() ? "(image button" : "(image")
                        .append(v.getContentDescription() != null ? ": " + v.getContentDescription() : "").append(")\n");
            } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                out.append("  ").append(label).append("page: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
            }
        }
    }

    /**
     * Depth-first, each parent before its children. A view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager lays out the pages beside its current one too, off the screen
                if (!(group instanceof ViewPager) || child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth()) {
                    collect(child, into);
                }
            }
        }
    }

    private static String idName(View v) {
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name. Framework
        // ids and generated ids give null.
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // An id with no resource entry gives null instead of failing the walk.
            return null;
        }
    }
}
