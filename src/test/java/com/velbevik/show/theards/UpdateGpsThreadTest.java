/*
 * Checks that UpdateGpsThread sends a location to the server as request 113 and stores the city in
 * the static Common.city. The request carries city, longitude and latitude, with the street in a
 * parameter named route. The location object is filled by setting its fields through reflection
 * instead of from a real location fix.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.velbevik.show.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateGpsThreadTest {

    @Test
    public void locationIsSentToTheServerAndTheCityKept() throws Exception {
        BDLocation location = new BDLocation();
        ReflectionHelpers.setField(location, "latitude", 31.23);
        ReflectionHelpers.setField(location, "longitude", 121.47);
        ReflectionHelpers.setField(location, "city", "Shanghai");
        ReflectionHelpers.setField(location, "street", "Nanjing Road");
        LocalServer srv = LocalServer.start();
        try {
            new UpdateGpsThread(RuntimeEnvironment.getApplication(), location).start();
            // awaitRequest waits up to five seconds for request 113. lastRequest then returns its
            // parameters as text, so the doubles are compared in their printed form, for example
            // 121.47.
            assertTrue(srv.awaitRequest(113, 5000));
            LocalServer.Request sent = srv.lastRequest(113);
            assertEquals("Shanghai", sent.param("city"));
            assertEquals("121.47", sent.param("longitude"));
            assertEquals("31.23", sent.param("latitude"));
            assertEquals("Nanjing Road", sent.param("route"));
            assertEquals("Shanghai", Common.city);
        } finally {
            // Stopped in finally, so a failure does not leave the server running.
            srv.stop();
        }
    }
}
