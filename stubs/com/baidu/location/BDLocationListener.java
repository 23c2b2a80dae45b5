// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): receives a
// location; the callers name the callback a() as in the SDK build they were written against.
package com.baidu.location;

public interface BDLocationListener {
    void a(BDLocation location);
}
