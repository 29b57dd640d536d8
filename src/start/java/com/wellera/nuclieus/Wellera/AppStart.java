package com.wellera.nuclieus.Wellera;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as its host: the game server stand-in answers,
 * the account row that the app's sign-in stores is in place, and General.Drawer is launched. Once
 * the home screen has filled, it prints the texts on screen and draws it to target/start.png.
 * Not a test: only the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        // The row is stored before Drawer is built, so screens that read account row 1 find it.
        // INSERT OR REPLACE lets a rerun overwrite it instead of failing on the primary key.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO " + DBHelper.TABLE + " VALUES (1, ?, ?)", new Object[]{"ann@example.com", "secret"});
        db.close();

        Drawer drawer = Robolectric.buildActivity(Drawer.class).setup().get();
        ViewPager slider = drawer.findViewById(R.id.viewPager);
        TextView balance = drawer.findViewById(R.id.tbal);
        TextView info = drawer.findViewById(R.id.nxt_result);
        // Waits until the slider has an adapter and the balance and info texts are filled, for at
        // most 2000 rounds of 10 ms, about 20 seconds. After that it draws whatever is there.
        for (int i = 0; i < 2000 && (slider.getAdapter() == null || balance.length() == 0 || info.length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = drawer.getWindow().getDecorView();
        // The window's size comes from the w360dp-h640dp qualifiers, laid out by setup().
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Frames a tenth of a second apart, as a device draws them, let the spinners fade out; a
        // device's frame also lets go of a finished fade, which this host leaves drawn at full alpha.
        for (int frame = 0; frame < 10; frame++) {
            screen.draw(new Canvas(picture));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Ended animations are cleared before the final frame, so faded views are not drawn at
        // full alpha.
        walk(screen, false);
        // The bitmap still holds earlier frames. Erasing it makes the final draw start from
        // transparent.
        picture.eraseColor(0);
        screen.draw(new Canvas(picture));
        walk(screen, true);
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    /** Prints the texts on screen, or lets go of the finished animations. */
    private static void walk(View view, boolean print) {
        if (!print && view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (print && view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), print);
            }
        }
    }
}
