/*
 * Runs decoded Lua script text through one interpreter state, which belongs to a single
 * process-wide instance. The constructor builds the state and calls init. init first registers the
 * Java helper services under fixed names, then installs a ModuleLoader and a search-path entry
 * rooted at luaPath, and only then decodes and loads the entry file. Script text for the entry
 * file and for modules comes from a native decoder followed by Base64. parse and robot each hand
 * the state a function name and four keyed strings, then read a string back; they return an empty
 * string if the entry file never decoded.
 */
package com.qihoo.xstmcrack.localparse;

import android.content.Context;
import android.util.Base64;

import com.qihoo.xstmcrack.localparse.service.ConvEncodingService;
import com.qihoo.xstmcrack.localparse.service.HttpGetService;
import com.qihoo.xstmcrack.localparse.service.HttpPostService;
import com.qihoo.xstmcrack.localparse.service.LogService;
import com.qihoo.xstmcrack.localparse.service.MD5Service;
import com.qihoo.xstmcrack.localparse.service.ModuleLoader;
import com.qihoo.xstmcrack.localparse.service.TimestampService;
import com.qihoo.xstmcrack.utils.CrackLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.c_2;
import org.keplerproject.luajava.e;

public class LuaParse {

    private static final String CLASS_NAME = "LuaParse";
    /**
     * Set by the first getInstance call and never replaced, so the paths and context passed to
     * later calls are ignored.
     */
    private static LuaParse parser = null;
    /**
     * Static so the static decodeFile can pass it to the native decoder. It is only set in the
     * constructor, so decodeFile, including calls from ModuleLoader, relies on an instance having
     * been built first.
     */
    private static Context mContext = null;
    /**
     * True only when the entry file decoded to non-null text. The status from running that text is
     * only logged. It stays false if init throws before loadLuaFile assigns it.
     */
    private boolean mLoadFileSuccess;
    private String mLuaPath;

    /**
     * These are static, so every init call replaces them. All of them are built on the one
     * mLuaState.
     */
    private static ModuleLoader moduleLoader;
    private static HttpGetService mHttpGetService;
    private static HttpPostService mHttpPostService;
    private static LogService mLogService;
    private static MD5Service mMD5Service;
    private static TimestampService mTimestampService;
    private static ConvEncodingService mConvEncodingService;

    private HashMap<Character, Character> dictMap = new HashMap<Character, Character>();
    private ArrayList<File> mFilelist = new ArrayList<File>();

    /**
     * Shared by every service and both entry points. parse and robot synchronize on this instance,
     * so their calls into it cannot interleave.
     */
    private LuaState mLuaState;

    private LuaParse(String enterPath, String luaPath, Context context) {
        CrackLog.debug(CLASS_NAME, "LuaParse", "begin...");
        CrackLog.debug(CLASS_NAME, "LuaParse", "enterPath = " + enterPath + ", luaPath = " + luaPath
                + ", context = " + context);

        mLuaState = e.a();
        mLuaState.q();
        mContext = context;

        init(enterPath, luaPath);
        CrackLog.debug(CLASS_NAME, "LuaParse", "end...");
    }

    /**
     * Synchronized on the class so two threads making the first call cannot both construct an
     * instance.
     */
    public synchronized static LuaParse getInstance(String enterPath, String luaPath,
            Context context) {
        CrackLog.debug(CLASS_NAME, "getInstance", "enterPath = " + enterPath + ", luaPath = "
                + luaPath + ", context = " + context);
        if (parser == null) {
            parser = new LuaParse(enterPath, luaPath, context);
        }
        return parser;
    }

    /**
     * Public and unsynchronized, so calling it again repeats all three steps on the existing state
     * and reloads enterPath.
     */
    public void init(String enterPath, String luaPath) {
        CrackLog.debug(CLASS_NAME, "init", "begin...");
        try {
            // the calls below do not declare the Lua exception, so the handler needs a throwing statement
            if (false) {
                throw (c_2) null;
            }
            // Services are registered before the entry file loads, so its top-level code can
            // already reach them.
            initLib();
            setLoaderFunc(luaPath);
            mLoadFileSuccess = loadLuaFile(enterPath);
            CrackLog.debug(CLASS_NAME, "init", "load file " + mLoadFileSuccess);
        } catch (c_2 e) {
            CrackLog.error(CLASS_NAME, "init", e);
        }
        CrackLog.debug(CLASS_NAME, "init", "end...");
    }

    /**
     * Each service is constructed on the shared state first and then given its fixed name through
     * register.
     */
    private void initLib() {
        mHttpGetService = new HttpGetService(mLuaState);
        mConvEncodingService = new ConvEncodingService(mLuaState);
        mHttpPostService = new HttpPostService(mLuaState);
        mLogService = new LogService(mLuaState);
        mMD5Service = new MD5Service(mLuaState);
        mTimestampService = new TimestampService(mLuaState);

        mConvEncodingService.register("jconvEncoding");
        mHttpPostService.register("jhttppost");
        mLogService.register("jlog");
        mMD5Service.register("jmd5");
        mHttpGetService.register("jhttpget");
        mTimestampService.register("jtimestamp");
    }

    private void setLoaderFunc(String luaPath) {
        moduleLoader = new ModuleLoader(mLuaState, luaPath);
        mLuaState.e("package");
        mLuaState.b("loaders");

        int i = mLuaState.k();

        try {
            // the call below does not declare the Lua exception, so the handler needs a throwing statement
            if (false) {
                throw (c_2) null;
            }
            // A failure here is only logged; setup continues and the path entry is still added.
            mLuaState.a(moduleLoader);
        } catch (c_2 e) {
            CrackLog.error(CLASS_NAME, "setLoaderFunc", e);
        }
        mLuaState.b(i + 1);
        mLuaState.p();
        mLuaState.b("path");

        // For a luaPath of /sdcard/lua, the string handed on is ";/sdcard/lua/?.lua".
        String asrc = luaPath + "/?.lua";
        String oldPath = ";" + asrc;
        mLuaState.a(oldPath);
        mLuaState.o();
        mLuaState.c("path");
        mLuaState.p();

    }

    // 解析函数
    public synchronized String parse(String site, String url, String quality, String format) {
        CrackLog.debug(CLASS_NAME, "parse", "begin.....");
        CrackLog.debug(CLASS_NAME, "parse", "site = " + site + ", url = " + url + ", quality = "
                + quality + ", format = " + format);

        // Returned unchanged when the entry file never decoded, so callers cannot tell that case
        // from a script that produced an empty string.
        String strResult = "";
        if (mLoadFileSuccess) {
            mLuaState.e("parse");
            pushParamsInTable(site, url, quality, format);
            // The status code is only logged; the result string is read back whatever its value.
            int ret = mLuaState.n();
            CrackLog.debug(CLASS_NAME, "parse", "ret " + ret);
            strResult = mLuaState.j();
            CrackLog.debug(CLASS_NAME, "parse", "result " + strResult);
            CrackLog.debug(CLASS_NAME, "parse", "end.....");
        }
        return strResult;
    }

    /**
     * Joins the lines and puts "\n" after each, so "a\r\nb" becomes "a\nb\n". On a read error it
     * returns what was read so far, and the stream is closed in every case.
     */
    private String toStringForStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            CrackLog.error(CLASS_NAME, "toStringForStream", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                CrackLog.error(CLASS_NAME, "toStringForStream", e);
            }
        }
        return sb.toString();
    }

    /**
     * Sends four pairs with fixed key names. The format argument of parse arrives under the key
     * "vtype".
     */
    private void pushParamsInTable(String site, String url, String quality, String vtype) {
        mLuaState.l();

        mLuaState.a("site");
        mLuaState.a(site);
        mLuaState.m();

        mLuaState.a("url");
        mLuaState.a(url);
        mLuaState.m();

        mLuaState.a("quality");
        mLuaState.a(quality);
        mLuaState.m();

        mLuaState.a("vtype");
        mLuaState.a(vtype);
        mLuaState.m();

    }

    /**
     * Static synchronized, so native decodes are serialized on the class across all threads.
     */
    private static synchronized native byte[] nativedecodeFile(Context context, String filePath);

    /**
     * The native bytes are Base64 text; they are decoded with DEFAULT flags, and the result
     * becomes a String in the platform default charset. For example, "aGk=" gives "hi". A null
     * from the native side is returned as null, which loadLuaFile treats as failure.
     */
    public static String decodeFile(String file_path) {
        byte[] buffer = nativedecodeFile(mContext, file_path);
        if (buffer == null) {
            return null;
        } else {
            buffer = Base64.decode(buffer, Base64.DEFAULT);
            return new String(buffer);
        }
    }

    private boolean loadLuaFile(String fileName) {
        boolean loadresult;
        String str = decodeFile(fileName);
        if (str != null) {
            int ret = mLuaState.d(str);
            CrackLog.debug(CLASS_NAME, "loadLuaFile", "LdoString ret =" + ret);
            loadresult = true;
        } else {
            loadresult = false;
        }
        return loadresult;
    }

    /**
     * Same flow as parse, but the state is given "robot" as the function name.
     */
    public synchronized String robot(String site, String url, String quality, String vtype) {
        CrackLog.debug(CLASS_NAME, "robot", "begin.....");
        CrackLog.debug(CLASS_NAME, "robot", "site = " + site + ", url = " + url + ", quality = "
                + quality + ", type = " + vtype);

        String strResult = "";
        if (mLoadFileSuccess) {
            mLuaState.e("robot");
            pushParamsInTable(site, url, quality, vtype);
            int ret = mLuaState.n();
            CrackLog.debug(CLASS_NAME, "robot", "robot ret " + ret);
            strResult = mLuaState.j();
            CrackLog.debug(CLASS_NAME, "robot", "robot result " + strResult);
            CrackLog.debug(CLASS_NAME, "robot", "end.....");
        }
        return strResult;
    }
}
