/*
 * A single Robolectric test that finds the package's launcher activity through the package manager
 * and builds it with setup and visible, while the stub server serves stubs/files. It then drains
 * the async tasks, prints the latest toast text, and writes PNG screenshots of that screen and of
 * the screen it started into target. Native graphics mode lets drawing the decor view produce real
 * pixels.
 */
package com.misafen;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.misafen.stubs.FileServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): launches the app as the launcher would, with the stubs/ file server
 * standing in for its servers, opens the screen it starts, and saves a screenshot of each screen
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		FileServer server = AppFiles.serve(new File("stubs/files"));
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.misafen");
			assertNotNull("no launcher activity", launch);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity launched = Robolectric.buildActivity(type, launch).setup().visible().get();
			AppFiles.finishAsyncTasks();
			System.out.println("Message toast: " + ShadowToast.getTextOfLatestToast());
			screenshot(launched);
			screenshot(AppFiles.next(launched));
		} finally {
			AppFiles.unserve(server);
		}
	}

	private static void screenshot(Activity activity) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which visible() provides; a size of
		// zero would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + file);
	}
}
