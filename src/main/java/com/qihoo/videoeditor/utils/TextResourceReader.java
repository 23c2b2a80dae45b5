/*
 * Reads a raw resource as text line by line and returns it with every line ending in '\n'. Read
 * failures and missing resources are rethrown as RuntimeExceptions that name the resource id.
 */
package com.qihoo.videoeditor.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {

    public static String readTextFileFromResource(Context context, int resId) {
        StringBuilder body = new StringBuilder();

        // Try-with-resources closes the reader chain on both success and failure.
        // InputStreamReader decodes with the platform default charset.
        try (InputStream inputStream = context.getResources().openRawResource(resId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String nextLine;

            // readLine strips line terminators, so '\n' is appended back. CRLF becomes LF, a final
            // unterminated line gains one, and an empty resource yields "".
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resId, nfe);
        }

        return body.toString();
    }

}
