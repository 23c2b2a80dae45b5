// Stand-in for the vendor media SDK's encoder listener (com.interf.EncoderListener, not served by any
// registry): the type the gift renderer's encoder setup takes. The app's code calls no member of it.
package com.interf;

public interface EncoderListener {
}
