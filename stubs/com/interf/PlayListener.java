// Stand-in for the vendor media SDK's player listener (com.interf.PlayListener, not served by any
// registry): the type the player core (EngineCon.SetPlayListener) takes. The Java side calls no
// member of it; the native core would call back into it, and the stand-in core plays nothing.
package com.interf;

public interface PlayListener {
}
