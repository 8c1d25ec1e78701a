/*
 * Robolectric tests that check the generated R id classes against the packaged resources. They
 * check that ids map back to their resource names and that the manifest sets the expected label,
 * icons and theme. They also pin fixed strings, integers and colours, resolve the splash theme's
 * attributes, and check that every drawable, mipmap and raw file loads. All tests read through one
 * shared Resources object and need no call order.
 */
package za.co.torvinor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void everyIdOfRNamesItsOwnTypeAndEntry() throws Exception {
		int count = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				// R fields are static, so no instance is passed.
				int id = field.getInt(null);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				// R field names use underscores where resource names have dots, so style
				// Theme.App.SplashScreen becomes field Theme_App_SplashScreen.
				assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
				count++;
			}
		}
		// Pins the total across all R types, so adding or removing any resource fails here until
		// this number is updated.
		assertEquals(54, count);
	}

	@Test
	public void appStartsFromItsManifest() {
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		assertEquals("App", info.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString());
		assertEquals(R.mipmap.ic_launcher, info.icon);
		assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
		assertEquals(R.style.AppTheme, info.theme);
	}

	@Test
	public void settingsReadById() {
		assertEquals("App", res.getString(R.string.app_name));
		assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
		assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
		assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
		assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
		assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
	}

	@Test
	public void coloursReadById() {
		// Colours come back as ARGB ints, where the leading ff means fully opaque.
		assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
		assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
		assertEquals(0xffffffff, res.getColor(R.color.notification_icon_color, null));
		assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
	}

	@Test
	public void splashThemeResolvesThroughAppTheme() {
		Resources.Theme theme = res.newTheme();
		theme.applyStyle(R.style.Theme_App_SplashScreen, true);
		TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
				android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
		// TypedArray indexes follow the requested attribute array: 0 is colorPrimary, 1 the splash
		// background and 2 the animated icon.
		assertEquals(0xff023c69, a.getColor(0, 0));
		assertEquals(0xffffffff, a.getColor(1, 0));
		assertEquals(R.drawable.splashscreen_logo, a.getResourceId(2, 0));
	}

	@Test
	public void imagesDecodeById() throws Exception {
		for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
			for (Field field : type.getFields()) {
				// decodeResource returns null for data it cannot decode, and the field name names
				// the failing image.
				assertNotNull(field.getName(), BitmapFactory.decodeResource(res, field.getInt(null)));
			}
		}
	}

	@Test
	public void rawFilesOpenById() throws Exception {
		for (Field field : R.raw.class.getFields()) {
			try (InputStream in = res.openRawResource(field.getInt(null))) {
				// Reading to the end makes sure the whole file is readable, and try-with-resources
				// closes each stream.
				in.readAllBytes();
			}
		}
	}
}
