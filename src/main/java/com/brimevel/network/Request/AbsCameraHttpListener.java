/*
 * Base for listeners that take a response body as a String, parse it into the class from
 * getParseClass and hand the result to onDataReturn.
 */
package com.brimevel.network.Request;

import com.brimevel.network.HttpListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsCameraHttpListener implements HttpListener<String>
{
    /**
     * Builds a ParameterizedType such as Wrapper<Item> at run time, so a JSON parser can fill a
     * generic wrapper whose element class is known only from getParseClass. The owner is null, as
     * for a top-level class.
     */
    static ParameterizedType type(final Class raw, final Type... args)
    {
        return new ParameterizedType()
        {
            @Override
            public final Type[] getActualTypeArguments()
            {
                return args;
            }

            @Override
            public final Type getOwnerType()
            {
                return null;
            }

            @Override
            public final Type getRawType()
            {
                return raw;
            }
        };
    }

    /**
     * Receives the parsed object together with the text it was parsed from.
     */
    public abstract void onDataReturn(Object data, String originData);

    public abstract Class getParseClass();
}
