package com.qihoo.videoeditor.core;

/**
 * What went wrong while fetching or using the editor's resources; shown by the editor.
 */
public enum ErrorType {
    NoNetwork,
    NetworkInvalid,
    NoData,
    DataCorrupted,
    NoResources,
    ComponentNotFound
}
