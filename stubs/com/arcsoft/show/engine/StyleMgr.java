// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the styles, the selected one and
// the original (unmade) one. The engine's bundled style packages are not here: the styles are the
// makeup templates the app downloaded into its database (request 209, MakeupTemplateDownloader),
// of each item type the makeup bar names (MakeupSelectBar.ITEM_TYPE_0 .. ITEM_TYPE_6), then the
// daily makeups (request 332, DailyMakeupDownloader) as daily styles carrying their MakeUpInfo, whose
// makeup file is kept under MAKEUP_DIR by the MD5 of its address.
package com.arcsoft.show.engine;

import android.content.Context;
import android.database.Cursor;

import com.velbevik.show.Common;
import com.velbevik.show.database.DailyMakeupDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MakeupTemplateDBAdapter;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.widget.MakeupSelectBar;

import java.io.File;

public class StyleMgr {
    private final StyleGroup styleGroup = new StyleGroup();
    private Style originalStyle = new Style(null, 0, 0, 0, 0, false);
    private Style currentStyle;
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    /** Loads the styles for the context: the app's downloaded makeup templates, newest first. */
    public void b(Context context) {
        init();
        styleGroup.styles.clear();
        for (int type = MakeupSelectBar.ITEM_TYPE_0; type <= MakeupSelectBar.ITEM_TYPE_6; type++) {
            Cursor cursor = MKDataHelper.queryMakeupTemplatesByType(context.getContentResolver(), type);
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    MakeupTemplateInfo info = MakeupTemplateDBAdapter.fromCursor(cursor);
                    if (info == null || info.getLocalDir() == null || !new File(info.getLocalDir()).isDirectory()) {
                        continue;
                    }
                    Style style = new Style(context, info.getUrl(), null, styleGroup.styles.size(),
                            info.getLocalDir(), info.getmIsLock() == 1);
                    style.setName(info.getmName());
                    File icon = new File(info.getLocalDir(), "makeup.png");
                    if (icon.exists()) {
                        style.setIconLocalPath(icon.getPath());
                    }
                    styleGroup.styles.add(style);
                }
            } finally {
                cursor.close();
            }
        }
        Cursor daily = MKDataHelper.queryDailyMakeups(context.getContentResolver());
        if (daily == null) {
            return;
        }
        try {
            while (daily.moveToNext()) {
                MakeUpInfo info = new MakeUpInfo();
                info.setMid(daily.getString(daily.getColumnIndex(DailyMakeupDBAdapter.midColumn)));
                info.setName(daily.getString(daily.getColumnIndex(DailyMakeupDBAdapter.nameColumn)));
                info.setShareurl(daily.getString(daily.getColumnIndex(DailyMakeupDBAdapter.shareUrlColumn)));
                info.setMakeupurl(daily.getString(daily.getColumnIndex(DailyMakeupDBAdapter.makeupUrlColumn)));
                info.setThumburl(daily.getString(daily.getColumnIndex(DailyMakeupDBAdapter.thumbUrlColumn)));
                if (info.getMakeupurl() == null) {
                    continue;
                }
                Style style = new Style(context, info.getMakeupurl(), null, styleGroup.styles.size(),
                        Common.MAKEUP_DIR + "/" + MD5Utils.getMD5(info.getMakeupurl().getBytes()), false);
                style.setName(info.getName());
                style.setMakeup(info);
                style.setDaily(true);
                if (info.getThumburl() != null) {
                    File icon = new File(Common.DAILYMAKEUP_DIR, MD5Utils.getMD5(info.getThumburl().getBytes()));
                    if (icon.exists()) {
                        style.setIconLocalPath(icon.getPath());
                    }
                }
                styleGroup.styles.add(style);
            }
        } finally {
            daily.close();
        }
    }

    /** Whether the styles are ready. */
    public boolean c(Context context) {
        return initialized;
    }

    /** Makes the current makeup choice part of the selected style. */
    public void a() {
        if (currentStyle == null) {
            currentStyle = Style.a(null, originalStyle.getParam());
        }
    }

    /** Selects a style. */
    public void a(Style style) {
        for (Style s : styleGroup.styles) {
            s.setSelected(s == style);
        }
        currentStyle = style;
    }

    public void reset() {
        currentStyle = null;
        originalStyle = new Style(null, 0, 0, 0, 0, false);
    }

    public StyleGroup getStyleGroup() {
        return styleGroup;
    }

    public Style getOriginalStyle() {
        return originalStyle;
    }

    public Style getCurrentStyle() {
        return currentStyle;
    }
}
