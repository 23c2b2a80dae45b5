// Stand-in for the vendor media SDK's audio listener (com.interf.AudioListener, not served by any
// registry): the type of the app's audio callback. The app's code calls no member of it.
package com.interf;

public interface AudioListener {
}
