/*
 * Robolectric tests of the remote image grid. They open BackgroundsFetch with an ArrayName extra
 * and check when and how the grid adapter appears. The main looper is advanced by hand because the
 * screen waits before fetching, and Support.await then polls for the network result. Each test
 * starts with BackgroundsFetch.imageObjects cleared, so a list from an earlier test cannot pass
 * for a new one.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsFetchTest {

    @Before
    public void setUp() throws Exception {
        Support.startImageApi();
        BackgroundsFetch.imageObjects = null;
    }

    private BackgroundsFetch open(String arrayName) {
        return Robolectric.buildActivity(BackgroundsFetch.class,
                new Intent().putExtra("ArrayName", arrayName)).setup().get();
    }

    private static int count(GridView grid) {
        // -1 marks a grid with no adapter yet, kept apart from 0, which is an adapter with an
        // empty list.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    @Test
    public void wallpapersAndFramesFillTheGridAfterTheWait() throws Exception {
        for (String arrayName : new String[]{"Wallpapers", "Frames"}) {
            BackgroundsFetch activity = open(arrayName);
            final GridView grid = (GridView) activity.findViewById(R.id.gridView);
            // After four seconds the grid still has no adapter, and one more second starts the
            // load, so the screen's delay is over four seconds and at most five.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertNull(grid.getAdapter());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Frames are expected to give three images and Wallpapers four.
            final int expected = arrayName.equals("Frames") ? 3 : 4;
            assertTrue(Support.await(new Support.Condition() {
                public boolean holds() {
                    return count(grid) == expected;
                }
            }));
            // The first URL's prefix shows the list was filled from the served response.
            assertTrue(BackgroundsFetch.imageObjects.get(0).getImageUrl()
                    .startsWith("http://api.studio.example/v1/directions/YOUR_API_KEY/"));
        }
    }

    @Test
    public void tapOpensTheDetailOfThatImage() throws Exception {
        BackgroundsFetch activity = open("Wallpapers");
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(Support.await(new Support.Condition() {
            public boolean holds() {
                return count(grid) == 4;
            }
        }));
        // Clicking position 2 must start ActivityDetail with "Rowan" set to that position.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("Rowan", -1));
    }

    @Test
    public void offlineShowsToastAndEmptyGrid() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the offline toast and still sets an adapter,
        // with zero items rather than none.
        shadowOf(cm).setActiveNetworkInfo(null);
        BackgroundsFetch activity = open("Frames");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count((GridView) activity.findViewById(R.id.gridView)));
    }

    @Test
    public void pullToRefreshReloadsAndAStoppedServerGivesTheTimeoutToast() throws Exception {
        BackgroundsFetch activity = open("Frames");
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Saved so the finally block can restore the proxy port, letting later requests reach the
        // server again.
        String port = System.getProperty("http.proxyPort");
        // Nothing listens on this port: the server is stopped for this request.
        System.setProperty("http.proxyPort", "9");
        try {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertTrue(Support.await(new Support.Condition() {
                public boolean holds() {
                    return ShadowToast.showedToast("No Internet! The connection has timed out, Try Again");
                }
            }));
            // A failed fetch leaves the grid with no adapter at all.
            assertNull(grid.getAdapter());
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout2);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field and calls onRefresh directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh also waits before fetching, so the looper is advanced again; with the server
        // reachable, three frames arrive.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(Support.await(new Support.Condition() {
            public boolean holds() {
                return count(grid) == 3;
            }
        }));
    }
}
