/*
 * Three face-detection results, with Unknown as the starting state.
 */
package com.qihoo.videoeditor.data;

public enum FaceUState {
    Unknown,
    Detected,
    Undetected
}
