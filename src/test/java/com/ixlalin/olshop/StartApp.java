package com.ixlalin.olshop;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import shopbackend.ShopBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, in its host (Robolectric), against the backend stand-in:
 * mvn -B -ntp test -Dtest=StartApp
 * It opens the manifest's launcher with the storage permissions allowed, lets Splash's delay and
 * loads run, follows it to the home screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopBackend backend = ShopBackend.start(System.getProperty("olshop.url"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        MenuActivity home = Screens.follow(MenuActivity.class);

        System.out.println("Home screen (" + home.getClass().getSimpleName() + ")");
        SliderLayout slider = home.findViewById(R.id.slider);
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        System.out.println("  banner slides: " + ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        ListView categories = home.findViewById(R.id.homeLV);
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            TextView name = categories.getAdapter().getView(i, null, categories).findViewById(R.id.namaTV);
            System.out.println("  category: " + name.getText());
        }
        backend.stop();
    }
}
