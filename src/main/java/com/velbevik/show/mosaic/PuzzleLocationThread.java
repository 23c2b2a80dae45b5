/*
 * Reverse-geocodes the album fragment's stored locations on a background thread and writes each
 * result's admin area into the item with the same index. After each location, whether it was
 * resolved or skipped, it sends a what=1 message with that index to the fragment's handler, which
 * calls onLocationResolved on the handler's looper. Setting stopLocating ends the loop before the
 * next entry.
 */
package com.velbevik.show.mosaic;

import android.location.Address;
import android.os.Message;

import java.io.IOException;
import java.util.List;

class PuzzleLocationThread extends Thread {
    PuzzleLocationThread(PuzzleAlbumFragment fragment, String threadName) {
        super(threadName);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.showLocation && fragment.geocoder != null && fragment.locations != null && !fragment.locations.isEmpty()) {
            int len = fragment.locations.size();
            for (int i = 0; i < len && !fragment.stopLocating; i++) {
                String location = fragment.locations.get(i);
                // Locations are parsed as "latitude/longitude", e.g. "59.9/10.7" gives 59.9 and
                // 10.7; entries without a slash skip geocoding but still produce a message.
                if (location != null && location.contains("/")) {
                    String temp[] = location.split("/");
                    double latitude = Double.valueOf(temp[0]).doubleValue();
                    double longitude = Double.valueOf(temp[1]).doubleValue();
                    try {
                        // Only the first match is requested; geocoder I/O failures and
                        // out-of-range coordinates are logged, and the item keeps its previous
                        // area.
                        List<Address> addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            String city = address.getAdminArea();
                            // items may be shorter than locations or hold nulls, so the index and
                            // the entry are checked before writing.
                            if (fragment.items != null && i < fragment.items.size() && fragment.items.get(i) != null) {
                                fragment.items.get(i).area = city;
                            }
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    } catch (IllegalArgumentException illegalArgumentException) {
                        illegalArgumentException.printStackTrace();
                    }
                }
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = i;
                fragment.handler.sendMessage(msg);
            }

        }
    }

    final PuzzleAlbumFragment fragment;
}
