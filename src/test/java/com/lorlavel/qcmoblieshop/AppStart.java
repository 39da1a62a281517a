package com.lorlavel.qcmoblieshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host (README: mvn test -Dtest=AppStart): the launcher activity of the
 * manifest is created and resumed, time passes, and every activity the app starts is created in
 * turn. A PNG of each screen goes to target/screens. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app's server calls go to the stub, so it has to be running before the launcher
        // activity is created.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // The loop ends once a screen has been shown without starting another activity, because
        // getNextStartedActivity then gives null.
        for (int n = 1; intent != null; n++) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Three seconds let the screen load its data and images before the first frame is
            // drawn.
            AppHost.passTime(3000);
            // a first frame starts the images' fade-in, which has ended by the frame that is saved
            draw(activity.getWindow().getDecorView());
            AppHost.passTime(500);
            String name = n + "-" + type.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
                draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("reached " + type.getSimpleName() + " -> target/screens/" + name);
            // This gives the screen time to start its next activity, which the end of the loop
            // then picks up.
            AppHost.passTime(2000);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static Bitmap draw(View view) {
        // The bitmap has the laid-out size of the decor view: 360dp by 640dp at xhdpi (2x) is 720
        // by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
