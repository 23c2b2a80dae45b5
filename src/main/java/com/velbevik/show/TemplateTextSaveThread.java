/*
 * Worker thread that writes the activity's makeup parameters to a text file named after the
 * template in a Template folder.
 */
package com.velbevik.show;

import android.os.Environment;

import com.velbevik.show.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class TemplateTextSaveThread extends Thread {

    final MakeupNameOkListener owner;
    private final String templateName;

    TemplateTextSaveThread(MakeupNameOkListener owner, String templateName) {
        this.owner = owner;
        this.templateName = templateName;
    }

    @Override
    public void run() {
        FileUtils.createDir(Environment.getExternalStorageDirectory().toString()
                + "/" + "Template");
        // The folder is created first so that the file can be made inside it.
        File file = FileUtils.createFile(Environment.getExternalStorageDirectory().toString()
                + "/" + "Template" + "/" + templateName + ".txt");

        PrintStream ps = null;
        try {
            // FileOutputStream replaces any existing file of that name. The parameters become one
            // line, and the stream is closed in finally.
            ps = new PrintStream(new FileOutputStream(file));
            ps.println(owner.owner.activity.makeupData.getParam());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }
}
