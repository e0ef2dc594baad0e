/*
 * Robolectric tests of the floating bubble that the host activity starts: its position and list,
 * paging, opening apps, setAttributes, the exit bubble and a failed list load. Each test boots a
 * fresh phone and starts HostActivity first. The helpers wait for exactly one bubble and then read
 * its grid, its app ids and its window parameters.
 */
package com.dorretec.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dorretec.Phone;
import com.dorretec.example.HostAppExample.HostActivity;
import com.dorretec.m.cache.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
    ActivityController<HostActivity> host;

    @Before
    public void startHost() throws Exception {
        Phone.boot();
        host = Robolectric.buildActivity(HostActivity.class).setup();
    }

    static View bubble() throws Exception {
        Phone.runUntil(() -> Phone.bubbles().size() == 1);
        return Phone.bubbles().get(0);
    }

    /**
     * The bubble's child 0 is the view that shows or hides the list and child 1 is the grid, as
     * the clicks below rely on.
     */
    static GridView list(View bubble) {
        return (GridView) ((ViewGroup) bubble).getChildAt(1);
    }

    static String ids(GridView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.append(((AppItem) list.getAdapter().getItem(i)).id).append(' ');
        return ids.toString().trim();
    }

    static WindowManager.LayoutParams params(View bubble) {
        return (WindowManager.LayoutParams) bubble.getLayoutParams();
    }

    @Test
    public void startAdShowsTheServersAppsAtThePositionAskedAndAPageMoreOnScrolling() throws Exception {
        View bubble = bubble();
        // x runs from 0 to 320 - 56 = 264, as the fractions given to setAttributes below show;
        // RIGHT_CENTER puts x at 264 and y at half of 414, which is 207.
        assertEquals(320 - 56, params(bubble).x);
        assertEquals((470 - 56) / 2, params(bubble).y);
        GridView list = list(bubble);
        assertEquals("102 103 104 105", ids(list));
        // The first list request names the key and the channel and starts at offset 0.
        assertTrue(Phone.serverOutput().contains("list token=demo-key:demo-channel:2 id=101 offset=0"));

        ((ViewGroup) bubble).getChildAt(0).performClick();
        Phone.runUntil(() -> list.getVisibility() == View.VISIBLE);
        // Selecting the last row and then reporting an idle scroll is what asks for the next page.
        list.setSelection(3);
        Phone.runUntil(() -> list.getLastVisiblePosition() == 3);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // awaitServer sleeps without running the main looper, so the answer for offset 4 can't yet
        // reach the adapter.
        Phone.awaitServer("offset=4", 1);
        assertEquals("the next page changed the list off the main thread", 4, list.getAdapter().getCount());
        // Running the looper lets the fifth app, 106, be added on the main thread.
        Phone.runUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("102 103 104 105 106", ids(list));
    }

    /**
     * Clicks the item, takes the activity that the click started, checks its type extra and brings
     * the page up.
     */
    static MDActivity openApp(GridView list, int position, int type) {
        list.performItemClick(list.getChildAt(position), position, position);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type, page.getIntExtra("type", -1));
        return Robolectric.buildActivity(MDActivity.class, page).setup().get();
    }

    @Test
    public void closingAnAppsPageReturnsToTheListForKind3AndCollapsesTheBubbleOtherwise() throws Exception {
        GridView list = list(bubble());
        ((ViewGroup) list.getParent()).getChildAt(0).performClick();
        Phone.runUntil(() -> list.getVisibility() == View.VISIBLE);

        MDActivity kind3 = openApp(list, 0, 0);
        assertEquals(102, kind3.adInfo.id);
        ((ViewGroup) list.getParent()).getChildAt(0).performClick();
        // The list is hidden before back so that back showing it again can be seen.
        Phone.runUntil(() -> list.getVisibility() == View.GONE);
        kind3.onBackPressed();
        Phone.runUntil(() -> kind3.isFinishing() && list.getVisibility() == View.VISIBLE);

        MDActivity kind2 = openApp(list, 1, 0);
        assertEquals(103, kind2.adInfo.id);
        // Back from a page other than kind 3 leaves the list hidden and the one bubble in place.
        kind2.onBackPressed();
        Phone.runUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(1, Phone.bubbles().size());
    }

    @Test
    public void aFlag1AppReloadsTheBubbleInItsPlace() throws Exception {
        View old = bubble();
        MediaManager.setAttributes(0.5f, 0.25f, 0xFF);
        MDActivity page = openApp(list(old), 2, 0);
        assertEquals(104, page.adInfo.id);
        // Opening app 104 replaces the bubble window with a new one, and the reloaded bubble must
        // keep the old x and y.
        Phone.runUntil(() -> Phone.bubbles().size() == 1 && Phone.bubbles().get(0) != old);
        View reloaded = Phone.bubbles().get(0);
        assertEquals(params(old).x, params(reloaded).x);
        assertEquals(params(old).y, params(reloaded).y);
        page.onBackPressed();
        Phone.runUntil(page::isFinishing);
        // Closing the page leaves the reloaded bubble as it is.
        assertEquals(reloaded, Phone.bubbles().get(0));
    }

    @Test
    public void setAttributesMovesTheBubbleAndTheHostLeavingRemovesIt() throws Exception {
        View bubble = bubble();
        MediaManager.setAttributes(0.5f, 0.25f, 0x90);
        // The fractions scale the range: (int)(0.5 × 264) = 132, (int)(0.25 × 414) = 103, and an
        // alpha of 0x90 is 144 / 255, about 0.565.
        assertEquals((int) (0.5f * (320 - 56)), params(bubble).x);
        assertEquals((int) (0.25f * (470 - 56)), params(bubble).y);
        assertEquals(0x90 / 255f, params(bubble).alpha, 0.001);

        // Stopping the host activity removes the bubble.
        host.pause().stop();
        Phone.runUntil(() -> Phone.bubbles().isEmpty());
    }

    @Test
    public void confirmingTheExitDialogBringsUpTheExitBubble() throws Exception {
        bubble();
        host.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.runUntil(host.get()::isFinishing);
        // Once the host has finished and stopped, an exit bubble appears at x 0 and y 414, the
        // bottom left.
        host.pause().stop();
        Phone.runUntil(() -> Phone.bubbles().size() == 1 && params(Phone.bubbles().get(0)).x == 0);
        View exitBubble = Phone.bubbles().get(0);
        assertEquals(470 - 56, params(exitBubble).y);
        GridView list = list(exitBubble);
        assertEquals("102 103 104 105", ids(list));

        ((ViewGroup) exitBubble).getChildAt(0).performClick();
        Phone.runUntil(() -> list.getVisibility() == View.VISIBLE);
        // Pages opened from the exit bubble carry type 1 and hide the bubble until back is
        // pressed.
        MDActivity page = openApp(list, 0, 1);
        Phone.runUntil(() -> exitBubble.getVisibility() == View.GONE);
        page.onBackPressed();
        Phone.runUntil(() -> exitBubble.getVisibility() == View.VISIBLE && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheServerStoppedTheStoredAdsListFailsWithAToastAndNoBubbleShows() throws Exception {
        bubble();
        host.pause().stop();
        Phone.runUntil(() -> Phone.bubbles().isEmpty());
        // boot clears the singletons again but keeps the running server, which is then stopped, so
        // the new host's list request can't be answered.
        Phone.boot();
        Phone.stopServer();
        Robolectric.buildActivity(HostActivity.class).setup();
        Phone.runUntil(() -> "列表未加载成功，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Phone.bubbles().isEmpty());
    }
}
