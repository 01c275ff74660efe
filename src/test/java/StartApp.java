/*
 * Boots one activity through its full Robolectric setup, lets the main looper run, then writes
 * visible text, a screenshot and any shown dialogs to standard output and disk. The activity class
 * comes either from a package-manager query or, when a url property is given, is fixed. Either way
 * the intent is made explicit, so Robolectric launches exactly that class.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mtt.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a device would: the activity the manifest marks LAUNCHER (the browser host
 * MainActivity while none is), or with -Durl=... the host MainActivity with that URL. Lets the
 * main looper run, prints the texts on screen and writes target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("url");
        Intent intent;
        Class<? extends Activity> cls;
        // An empty -Durl= counts as absent, so the launcher path is taken.
        if (url != null && !url.isEmpty()) {
            cls = MainActivity.class;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            cls = launcher();
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // Setting the class name makes the intent explicit, so it reaches cls whatever its action
        // and categories.
        intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        // An installed app has a native library folder (Fresco's SoLoader reads it); Robolectric gives none.
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        app.nativeLibraryDir = new File(app.dataDir, "lib").getPath();
        // setup drives the activity through create, start, resume and visibility, so the decor
        // view is attached to its window before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks the activity posted during startup, so the views they add appear in the
        // dump.
        ShadowLooper.idleMainLooper();

        Activity front = activity;
        // Peeking only names the intent and leaves it queued; the dump and screenshot still show
        // the first activity, not the one it starts.
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        View root = front.getWindow().getDecorView();
        System.out.println("Started " + cls.getName() + (url != null ? " with " + url : "")
                + (next != null ? " (it starts " + next.getComponent() + ")" : ""));
        printTexts(root);
        // Width and height are raised to at least 1 because createBitmap rejects a zero size,
        // which a root that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Dialogs have their own windows, so they are not in the decor view walked above and are
        // printed separately.
        for (android.app.Dialog dialog : dialogs()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher() throws ClassNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Restricting the query to the app's own package keeps launcher activities of other
        // packages out; when there are several matches, the first one returned wins.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            return MainActivity.class;
        }
        ActivityInfo info = found.get(0).activityInfo;
        // The unchecked cast holds only if the manifest entry names an Activity subclass that the
        // test's class loader can load.
        return (Class<? extends Activity>) Class.forName(info.name);
    }

    private static List<android.app.Dialog> dialogs() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs();
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with its whole subtree, so children of a hidden
        // group are not printed even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as buttons and check boxes count as TextViews; empty texts print
        // nothing.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked depth-first in index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
