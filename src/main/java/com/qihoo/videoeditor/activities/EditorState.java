/*
 * Editing modes the editor switches between; UnInit comes before the first switch.
 */
package com.qihoo.videoeditor.activities;

enum EditorState {
    UnInit,
    Init,
    Filter,
    Enhancement,
    Sticker,
    Transmission,
    Soundtrack,
    FaceU
}
