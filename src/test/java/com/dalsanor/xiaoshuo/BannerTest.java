/*
 * Checks the home banner with the advert channel switched on. The banner pager fills with three
 * pages, and the first page's image is decoded to its expected colour. A tap on that page starts
 * the web screen with the page path.
 */
package com.dalsanor.xiaoshuo;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dalsanor.xiaoshuo.activity.H5sActivity;
import com.dalsanor.xiaoshuo.url.PublicURL;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;

import static org.junit.Assert.assertEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest extends AppTestCase {

    @Test
    public void advertPicturesFillBannerAndClickOpensWebScreen() {
        // Set before the home screen starts, so that the banner is asked for; AppTestCase puts it
        // back to "0" before each test.
        PublicURL.CHANNEL_AVD = "1";
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.jiance_banner)).getChildAt(0);
        // The adverts arrive from a background request posted to the main looper, so the count is
        // awaited rather than asserted.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        ImageView first = (ImageView) pager.getChildAt(0);
        // the stand-in paints each picture in one colour taken from its path
        int colour = Color.HSBtoRGB(("/pic/banner1.png".hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        // The class's native graphics mode gives the bitmap real pixels, so the single pixel at
        // (1,1) tells whether the decoded picture is in place.
        waitFor(() -> {
            Drawable d = first.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == colour;
        });
        first.performClick();
        Intent web = next(main);
        assertEquals(H5sActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PublicURL.HOST + "/page/banner1", web.getStringExtra("path"));
    }
}
