/*
 * Robolectric test that starts the local news server and opens the app through LoadActivity. It
 * then starts the home screen with the intent LoadActivity launched, prints its visible texts and
 * saves a 480 by 800 screenshot to target/home.png before stopping the server.
 */
package net.dravator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.standin.newsserver.NewsServer;

import net.dravator.main.activity.FragmentHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** README's start: the app from LoadActivity to the home screen, as a user opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Must come before launch: startServer points HttpParams.ACTION_CONFIG_INIT at the local
		// server and grants the permissions the start asks for.
		NewsServer server = TestHost.startServer();
		FragmentHomeActivity home = TestHost.start(FragmentHomeActivity.class, TestHost.launch());
		// Settle, wait, then settle again, so background loads started by the home screen post
		// their results back to the main looper.
		TestHost.settle();
		Thread.sleep(1500);
		TestHost.settle();
		View root = home.getWindow().getDecorView();
		List<String> texts = TestHost.texts(root);
		System.out.println("Home screen shows: " + texts);
		// Measures and lays out at exactly 480 by 800 px, matching the mdpi 480 by 800 dp
		// configuration, so the view has a size before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Draws the whole window tree into the bitmap, which is then written as PNG at quality
		// 100.
		root.draw(new Canvas(bm));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/home.png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/home.png");
		server.stop();
	}
}
