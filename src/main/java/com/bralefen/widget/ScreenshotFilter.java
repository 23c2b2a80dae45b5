/*
 * Accepts regular files whose names end in .jpg, .jpeg or .png in any letter case; directories
 * never pass.
 */
package com.bralefen.widget;

import java.io.File;
import java.io.FileFilter;

/**
 * The photos of the camera folder (JPEG or PNG files).
 */
final class ScreenshotFilter implements FileFilter {
    private final ControlTopSettingsWidget widget;

    ScreenshotFilter(ControlTopSettingsWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }
}
