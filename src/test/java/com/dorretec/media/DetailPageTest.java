/*
 * Robolectric tests of MDActivity's app page, each opened on an ad line held in the test server's
 * ads file. They cover the fields shown, the downloaded icon and thumbnails, the screenshot
 * gallery, the recommended apps, missing storage, and the share, close, install and open buttons.
 * shows and nextActivity are the lookups the tests share.
 */
package com.dorretec.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorretec.Phone;
import com.dorretec.detail.RecommendView;
import com.dorretec.m.view.IconView;
import com.dorretec.m.view.StarRatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    @Before
    public void boot() throws Exception {
        Phone.boot();
    }

    static View root(MDActivity page) {
        return page.getWindow().getDecorView();
    }

    static boolean shows(MDActivity page, String text) {
        // True when any TextView under the page's decor view has exactly this text.
        return Phone.find(root(page), TextView.class, text) != null;
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLayout1AdShowsItsFieldsImagesAndTheGalleryOnTheThumbnailTapped() throws Exception {
        MDActivity page = Phone.open(0, Phone.ad(101));
        // Each text must appear whole in one TextView, so labels and values are matched together.
        for (String text : new String[] {"Notes Plus", "效率工具", "Notes Plus: 效率工具", "随手记笔记 效率工具。", "类型：工具", "版本：2.1.0", "大小: 2.5M"}) {
            assertTrue(text, shows(page, text));
        }
        ViewGroup thumbs = (ViewGroup) Phone.find(root(page), StarRatingView.class, null).getChildAt(0);
        IconView icon = Phone.find(root(page), IconView.class, null);
        // Images arrive on download threads, so the test keeps running the looper until the third
        // thumbnail and the icon have drawables 180 and 64 wide.
        Phone.runUntil(() -> ((ImageView) thumbs.getChildAt(2)).getDrawable().getIntrinsicWidth() == 180
                && icon.getDrawable().getIntrinsicWidth() == 64);
        // The downloaded screenshot is kept under the ad's id in external storage, with a .dat
        // suffix.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dorretec/101/shot-3.png.dat").exists());

        // Tapping thumbnail 1 shows the gallery at that page; back then hides the gallery instead
        // of finishing the page.
        thumbs.getChildAt(1).performClick();
        Gallery gallery = Phone.find(root(page), Gallery.class, null);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(1, gallery.getSelectedItemPosition());
        page.onBackPressed();
        assertEquals(View.GONE, gallery.getVisibility());
        assertFalse(page.isFinishing());
        assertTrue(shows(page, "分享"));
    }

    @Test
    public void aKind3AdRecommendsTheServersAppsAndShowsTheOneTapped() throws Exception {
        MDActivity page = Phone.open(0, Phone.ad(102));
        GridView grid = Phone.find(root(page), GridView.class, null);
        // The grid shows two recommended apps once their list has arrived.
        Phone.runUntil(() -> grid.getAdapter().getCount() == 2 && grid.getVisibility() == View.VISIBLE);
        Object shown = grid.getAdapter().getItem(0);
        // The view reached through RecommendView's child 1 and then that view's child 1 asks the
        // server again for the same two apps.
        RecommendView recommend = Phone.find(root(page), RecommendView.class, null);
        ((ViewGroup) recommend.getChildAt(1)).getChildAt(1).performClick();
        // The second request for these apps comes from the tap; the main thread stands still
        // meanwhile, so the grid must still hold its old item.
        Phone.awaitServer("id=102 offset=0 count=2", 2);
        assertSame("the refresh changed the grid's list off the main thread", shown, grid.getAdapter().getItem(0));
        Phone.runUntil(() -> grid.getAdapter().getItem(0) != shown && grid.getVisibility() == View.VISIBLE);
        // Tapping item 1 shows that app's page in place of the first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(shows(page, "Pocket Chess"));
        assertFalse(shows(page, "Sky Weather"));
        // The button labelled 更多 finishes the page.
        Phone.find(root(page), Button.class, "更多").performClick();
        Phone.runUntil(page::isFinishing);
    }

    @Test
    public void withStorageRemovedThePageStillShowsItsText() throws Exception {
        // The page must still show its text with external storage removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MDActivity page = Phone.open(0, Phone.ad(106));
        assertTrue(shows(page, "Music Box"));
        assertTrue(shows(page, "版本：1.9.3"));
    }

    @Test
    public void theButtonsShareCloseInstallAndOpen() throws Exception {
        MDActivity shared = Phone.open(0, Phone.ad(101));
        Phone.find(root(shared), Button.class, "分享").performClick();
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the app's name and its page link; the chooser wraps the share intent
        // in EXTRA_INTENT.
        assertEquals("Notes Plus http://127.0.0.1:8765/files/page.html", share.getStringExtra(Intent.EXTRA_TEXT));
        Phone.find(root(shared), Button.class, "关闭").performClick();
        Phone.runUntil(shared::isFinishing);

        File apk = new File(Environment.getExternalStorageDirectory(), "dorretec/101/com.example.notes.plus.apk");
        // An empty file at the APK's path is enough for the button to read 点击安装 and to start an
        // ACTION_VIEW on that file.
        assertTrue(apk.createNewFile());
        MDActivity page = Phone.open(0, Phone.ad(101));
        Phone.find(root(page), Button.class, "点击安装").performClick();
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());

        ComponentName main = new ComponentName("com.example.notes.plus", "com.example.notes.plus.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering a launcher activity for the app's package makes the page offer 点击打开, which
        // starts that activity.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        page = Phone.open(0, Phone.ad(101));
        Phone.find(root(page), Button.class, "点击打开").performClick();
        assertEquals(main, nextActivity().getComponent());
    }
}
