/*
 * Stores settings by reflection: each public non-static field is one preference whose key is the
 * field's name. load makes an instance with the declared defaults and overwrites only the values
 * that are stored, and sync writes every field back. Fields are handled as boolean, String or, for
 * any other type, int, so a new field must be one of these three. Renaming a field leaves its old
 * stored value behind, and the new name starts at its default.
 */
package com.bralefen.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The camera's settings: each public field is one stored value (SharedPreferences file
 * "camera_settings"); read with load, written back with sync.
 */
public class SPSettings {
    private static final String NAME = "camera_settings";
    /**
     * Private, so fields() skips it; only load sets it, so an instance made with new has no store
     * and sync does nothing on it.
     */
    private transient SharedPreferences prefs;

    /** Preview ratio: 169 (9:16), 43 (3:4), 11 (1:1), 123, 314. */
    public int curr_size = 169;
    public boolean isAutoSaveEnable = true;
    public String shareImgTitle = "";
    public boolean isContinuePic = false;
    public boolean isDelayed = false;
    public boolean isMuteDeprecated = false;
    public boolean isQQLoginEnable = true;
    public boolean isShowActTenyears = false;
    public boolean isWaterMark = true;
    public boolean mFaceRedDot = true;
    public boolean mGiftRedDot = true;
    public boolean mHasShowTenYeasTip = false;
    public boolean mIsBlur = false;
    public boolean mIsDarkCorner = false;
    public boolean mIsHd = false;
    public boolean mIsShowLongRecordHint = false;
    public boolean mIsTouchShot = false;
    public boolean mRecordTipShow = true;
    /** The selected beauty preset (one of the six groups below). */
    public int mControlSettingGroupId = 0;
    public int mControlSettingGroupOneBeauty = 0;
    public int mControlSettingGroupOneEye = 0;
    public int mControlSettingGroupOneFace = 0;
    public int mControlSettingGroupOneWhite = 0;
    public int mControlSettingGroupOneSamllFace = 0;
    public int mControlSettingGroupTwoBeauty = 0;
    public int mControlSettingGroupTwoEye = 0;
    public int mControlSettingGroupTwoFace = 0;
    public int mControlSettingGroupTwoWhite = 0;
    public int mControlSettingGroupTwoSamllFace = 0;
    public int mControlSettingGroupThreeBeauty = 0;
    public int mControlSettingGroupThreeEye = 0;
    public int mControlSettingGroupThreeFace = 0;
    public int mControlSettingGroupThreeWhite = 0;
    public int mControlSettingGroupThreeSamllFace = 0;
    public int mControlSettingGroupFourBeauty = 0;
    public int mControlSettingGroupFourEye = 0;
    public int mControlSettingGroupFourFace = 0;
    public int mControlSettingGroupFourWhite = 0;
    public int mControlSettingGroupFourSamllFace = 0;
    public int mControlSettingGroupFiveBeauty = 0;
    public int mControlSettingGroupFiveEye = 0;
    public int mControlSettingGroupFiveFace = 0;
    public int mControlSettingGroupFiveWhite = 0;
    public int mControlSettingGroupFiveSamllFace = 0;
    public int mControlSettingGroupSixBeauty = 0;
    public int mControlSettingGroupSixEye = 0;
    public int mControlSettingGroupSixFace = 0;
    public int mControlSettingGroupSixWhite = 0;
    public int mControlSettingGroupSixSamllFace = 0;
    public int mControlSettingGroupOne3D = 0;
    public int mControlSettingGroupTwo3D = 0;
    public int mControlSettingGroupThree3D = 0;
    public int mControlSettingGroupFour3D = 0;
    public int mControlSettingGroupFive3D = 0;
    public int mControlSettingGroupSix3D = 0;

    public static SPSettings load(Context context) {
        SPSettings settings = new SPSettings();
        settings.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        try {
            for (Field field : fields()) {
                // Keys not yet stored keep their declared default, e.g. a fresh install leaves
                // curr_size at 169.
                if (!settings.prefs.contains(field.getName())) {
                    continue;
                }
                if (field.getType() == boolean.class) {
                    // The current field value is passed as the fallback, though contains has
                    // already shown that the key exists.
                    field.setBoolean(settings, settings.prefs.getBoolean(field.getName(), field.getBoolean(settings)));
                } else if (field.getType() == String.class) {
                    field.set(settings, settings.prefs.getString(field.getName(), (String) field.get(settings)));
                } else {
                    field.setInt(settings, settings.prefs.getInt(field.getName(), field.getInt(settings)));
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped as unchecked, since only public fields are accessed here.
            throw new IllegalStateException(e);
        }
        return settings;
    }

    /** Writes every value back. */
    public void sync() {
        // Only an instance made by load has a store to write to.
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            for (Field field : fields()) {
                if (field.getType() == boolean.class) {
                    editor.putBoolean(field.getName(), field.getBoolean(this));
                } else if (field.getType() == String.class) {
                    // A null String given to putString removes the key, so the next load leaves
                    // the field at its default.
                    editor.putString(field.getName(), (String) field.get(this));
                } else {
                    editor.putInt(field.getName(), field.getInt(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Only fields declared in SPSettings itself count; fields of a superclass or subclass are
     * never stored.
     */
    private static java.util.List<Field> fields() {
        java.util.List<Field> list = new java.util.ArrayList<Field>();
        for (Field field : SPSettings.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isPublic(mod) && !Modifier.isStatic(mod)) {
                list.add(field);
            }
        }
        return list;
    }
}
