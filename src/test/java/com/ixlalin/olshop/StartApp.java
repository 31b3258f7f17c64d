package com.ixlalin.olshop;

import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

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
        MenuActivity home = ShopJobsTest.start();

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
