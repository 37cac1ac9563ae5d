package at.valsavel.arbeiterkammer.zeitspeicher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README (mvn test -Dtest=StartApp): AppTestBase starts the REST
 * stand-in, the start screen opens under Robolectric against it and its picture is written to
 * target/login.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));

        File png = new File("target", "login.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("API at " + server.getRoot() + "api/v1/, login screen: " + png.getAbsolutePath());
    }
}
