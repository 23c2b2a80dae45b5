/*
 * Stages of one video composition run, from not started through success or failure.
 */
package com.qihoo.videoeditor.activities;

enum ComposeState {
    NotStart,
    Composing,
    ComposeSuccess,
    ComposeFailed
}
