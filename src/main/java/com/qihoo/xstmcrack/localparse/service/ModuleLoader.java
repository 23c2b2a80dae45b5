/*
 * Resolves Lua modules under a fixed root. execute takes the string from L.j() as the module name,
 * maps it to a file path, decodes that file through LuaParse.decodeFile, and hands the text and
 * file name to L.a. It returns 1 whether or not loading worked.
 */
package com.qihoo.xstmcrack.localparse.service;

import com.qihoo.xstmcrack.localparse.LuaParse;
import com.qihoo.xstmcrack.utils.CrackLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class ModuleLoader extends b_2 {

    private String mLuaPath;
    private String CLASS_NAME = "ModuleLoader";

    public ModuleLoader(LuaState L, String path) {
        super(L);
        mLuaPath = path;
    }

    @Override
    public int execute() {
        String moduleName = L.j();
        // Only the last two dot-separated parts are used. With root /lua, "a.b.c" maps to
        // /lua/b/c.lua, while "b.c" and "c" both map to /lua/c.lua because two parts do not pass
        // the i > 2 test.
        String[] names = moduleName.split("\\.");
        int i = names.length;
        String filename = "";
        if (i > 2) {
            filename = mLuaPath + "/" + names[i - 2] + "/" + names[i - 1] + ".lua";
        } else {
            filename = mLuaPath + "/" + names[i - 1] + ".lua";
        }

        try {
            String str = LuaParse.decodeFile(filename);
            byte[] buffer = str.getBytes();
            if (buffer != null) {
                L.a(buffer, filename);
                CrackLog.debug(CLASS_NAME, "ModuleLoader execute", "load file " + filename + " OK");
            }
        } catch (Exception e) {
            // If decoding gives null, getBytes throws and execute lands here. L.a then receives a
            // "Cannot load module" message that includes the stack trace.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(os));
            L.a("Cannot load module " + moduleName + ":\n" + os.toString());
        }
        return 1;
    }

}
