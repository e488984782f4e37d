package ru.calrator.barrier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import barrierserver.BarrierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.calrator.barrier.presentation.validation.view.ValidationActivity;

/**
 * Starts the app the way Android would, with Robolectric as the host: the stand-in server is
 * started and the app pointed at it, ValidationActivity is launched (the manifest's BarrierApp
 * builds the graph), and each activity the app starts next is started in turn. Prints the screen
 * it ends on and saves it as target/screen.png. Run with: mvn -B -Dtest=LaunchApp test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BarrierServer server = AppTestSupport.startServer();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(
                    "ru.calrator.barrier", ValidationActivity.class.getName());
            Activity activity;
            do {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = nextStartedActivity(activity);
            } while (intent != null);
            printScreen(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * The next screen of the app the activity starts within 5 s, or null.
     */
    private static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void printScreen(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestSupport.collectVisibleTexts(decor, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
