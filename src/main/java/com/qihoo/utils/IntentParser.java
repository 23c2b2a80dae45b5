package com.qihoo.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentParser {

    /**
     * Returns the intent's extended data as boolean. If the parameter type is not boolean, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as boolean
     */
    public static boolean getBooleanExtra(String name, boolean defValue, Intent intent) {
        boolean value = defValue;
        try {
            value = intent.getBooleanExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as byte. If the parameter type is not byte, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as byte
     */
    public static byte getByteExtra(String name, byte defValue, Intent intent) {
        byte value = defValue;
        try {
            value = intent.getByteExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as short. If the parameter type is not short, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as short
     */
    public static short getShortExtra(String name, short defValue, Intent intent) {
        short value = defValue;
        try {
            value = intent.getShortExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as char. If the parameter type is not char, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as char
     */
    public static char getCharExtra(String name, char defValue, Intent intent) {
        char value = defValue;
        try {
            value = intent.getCharExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as int. If the parameter type is not int, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as int
     */
    public static int getIntExtra(String name, int defValue, Intent intent) {
        int value = defValue;
        try {
            value = intent.getIntExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as long. If the parameter type is not long, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as long
     */
    public static long getLongExtra(String name, long defValue, Intent intent) {
        long value = defValue;
        try {
            value = intent.getLongExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as float. If the parameter type is not float, return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as float
     */
    public static float getFloatExtra(String name, float defValue, Intent intent) {
        float value = defValue;
        try {
            value = intent.getFloatExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as double. If the parameter type is not double,
     * return defValue.
     *
     * @param name the name of the extra
     * @param defValue return value if fail to parse extended data
     * @param intent the intent to parse
     * @return the intent's extended data as double
     */
    public static double getDoubleExtra(String name, double defValue, Intent intent) {
        double value = defValue;
        try {
            value = intent.getDoubleExtra(name, defValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as String. If the parameter type is not String,
     * return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as String
     */
    public static String getStringExtra(String name, Intent intent) {
        String value = null;
        try {
            value = intent.getStringExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as CharSequence. If the parameter type is not
     * CharSequence, return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as CharSequence
     */
    public static CharSequence getCharSequenceExtra(String name, Intent intent) {
        CharSequence value = null;
        try {
            value = intent.getCharSequenceExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as Parcelable. If the parameter type is not Parcelable,
     * return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as Parcelable
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelableExtra(String name, Intent intent) {
        T value = null;
        try {
            value = (T) intent.getParcelableExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as Parcelable[]. If the parameter type is not Parcelable[],
     * return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as Parcelable[]
     */
    public static Parcelable[] getParcelableArrayExtra(String name, Intent intent) {
        Parcelable[] value = null;
        try {
            value = intent.getParcelableArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as ArrayList. If the parameter type is not ArrayList,
     * return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as ArrayList
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name,
                                                                                  Intent intent) {
        ArrayList<T> value = null;
        try {
            value = intent.getParcelableArrayListExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as Serializable. If the parameter type is not Serializable,
     * return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as Serializable
     */
    public static Serializable getSerializableExtra(String name, Intent intent) {
        Serializable value = null;
        try {
            value = intent.getSerializableExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as ArrayList&lt;Integer&gt;. If the parameter type is
     * not ArrayList&lt;Integer&gt;, return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as ArrayList&lt;Integer&gt;
     */
    public static ArrayList<Integer> getIntegerArrayListExtra(String name, Intent intent) {
        ArrayList<Integer> value = null;
        try {
            value = intent.getIntegerArrayListExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as ArrayList&lt;String&gt;. If the parameter type is
     * not ArrayList&lt;String&gt;, return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as ArrayList&lt;String&gt;
     */
    public static ArrayList<String> getStringArrayListExtra(String name, Intent intent) {
        ArrayList<String> value = null;
        try {
            value = intent.getStringArrayListExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as ArrayList&lt;CharSequence&gt;. If the parameter
     * type is not ArrayList&lt;CharSequence&gt;, return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as ArrayList&lt;CharSequence&gt;
     */
    public static ArrayList<CharSequence> getCharSequenceArrayListExtra(String name, Intent intent) {
        ArrayList<CharSequence> value = null;
        try {
            value = intent.getCharSequenceArrayListExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as boolean[]. If the parameter
     * type is not boolean[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as boolean[]
     */
    public static boolean[] getBooleanArrayExtra(String name, Intent intent) {
        boolean[] value = null;
        try {
            value = intent.getBooleanArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as byte[]. If the parameter
     * type is not byte[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as byte[]
     */
    public static byte[] getByteArrayExtra(String name, Intent intent) {
        byte[] value = null;
        try {
            value = intent.getByteArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as short[]. If the parameter
     * type is not short[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as short[]
     */
    public static short[] getShortArrayExtra(String name, Intent intent) {
        short[] value = null;
        try {
            value = intent.getShortArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as char[]. If the parameter
     * type is not char[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as char[]
     */
    public static char[] getCharArrayExtra(String name, Intent intent) {
        char[] value = null;
        try {
            value = intent.getCharArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as int[]. If the parameter
     * type is not int[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as int[]
     */
    public static int[] getIntArrayExtra(String name, Intent intent) {
        int[] value = null;
        try {
            value = intent.getIntArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as long[]. If the parameter
     * type is not long[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as long[]
     */
    public static long[] getLongArrayExtra(String name, Intent intent) {
        long[] value = null;
        try {
            value = intent.getLongArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as float[]. If the parameter
     * type is not float[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as float[]
     */
    public static float[] getFloatArrayExtra(String name, Intent intent) {
        float[] value = null;
        try {
            value = intent.getFloatArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as double[]. If the parameter
     * type is not double[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as double[]
     */
    public static double[] getDoubleArrayExtra(String name, Intent intent) {
        double[] value = null;
        try {
            value = intent.getDoubleArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as String[]. If the parameter
     * type is not String[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as String[]
     */
    public static String[] getStringArrayExtra(String name, Intent intent) {
        String[] value = null;
        try {
            value = intent.getStringArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as CharSequence[]. If the parameter
     * type is not CharSequence[], return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as CharSequence[]
     */
    public static CharSequence[] getCharSequenceArrayExtra(String name, Intent intent) {
        CharSequence[] value = null;
        try {
            value = intent.getCharSequenceArrayExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns the intent's extended data as Bundle. If the parameter
     * type is not Bundle, return null.
     *
     * @param name the name of the extra
     * @param intent the intent to parse
     * @return the intent's extended data as Bundle
     */
    public static Bundle getBundleExtra(String name, Intent intent) {
        Bundle value = null;
        try {
            value = intent.getBundleExtra(name);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns all extended data of intent as {@link Bundle}.
     *
     * @param intent the intent to parse
     * @return the intent's extended data as Bundle
     */
    public static Bundle getExtras(Intent intent) {
        Bundle value = null;
        try {
            value = intent.getExtras();
        } catch (Exception e) {
        }
        return value;
    }

    public static class BundleParser {

        /**
         * Returns the value associated with the given key. If the key type is not boolean or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a boolean value
         */
        public static boolean getBoolean(String key, boolean defaultValue, Bundle bundle) {
            boolean value = defaultValue;
            try {
                value = bundle.getBoolean(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not byte or the key
         * doesn't exist, 0 will be returned.
         *
         * @param key the name of extended data
         * @param bundle  the bundle to parse
         * @return a byte value
         */
        public static byte getByte(String key, Bundle bundle) {
            byte value = 0;
            try {
                value = bundle.getByte(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not byte or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a byte value
         */
        public static Byte getByte(String key, byte defaultValue, Bundle bundle) {
            byte value = defaultValue;
            try {
                value = bundle.getByte(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not char or the key
         * doesn't exist, '\u0000' will be returned.
         *
         * @param key the name of extended data
         * @param bundle  the bundle to parse
         * @return a char value
         */
        public static char getChar(String key, Bundle bundle) {
            char value = '\0';
            try {
                value = bundle.getChar(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not char or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a char value
         */
        public static char getChar(String key, char defaultValue, Bundle bundle) {
            char value = defaultValue;
            try {
                value = bundle.getChar(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not short or the key
         * doesn't exist, 0 will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a short value
         */
        public static short getShort(String key, Bundle bundle) {
            short value = 0;
            try {
                value = bundle.getShort(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not short or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a short value
         */
        public static short getShort(String key, short defaultValue, Bundle bundle) {
            short value = defaultValue;
            try {
                value = bundle.getShort(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not int or the key
         * doesn't exist, 0 will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return an int value
         */
        public static int getInt(String key, Bundle bundle) {
            int value = 0;
            try {
                value = bundle.getInt(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not int or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return an int value
         */
        public static int getInt(String key, int defaultValue, Bundle bundle) {
            int value = defaultValue;
            try {
                value = bundle.getInt(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not long or the key
         * doesn't exist, 0L will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a long value
         */
        public static long getLong(String key, Bundle bundle) {
            long value = 0l;
            try {
                value = bundle.getLong(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not long or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a long value
         */
        public static long getLong(String key, long defaultValue, Bundle bundle) {
            long value = defaultValue;
            try {
                value = bundle.getLong(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not float or the key
         * doesn't exist, 0.0f will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a float value
         */
        public static float getFloat(String key, Bundle bundle) {
            float value = 0f;
            try {
                value = bundle.getFloat(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not float or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a float value
         */
        public static float getFloat(String key, float defaultValue, Bundle bundle) {
            float value = defaultValue;
            try {
                value = bundle.getFloat(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not double or the key
         * doesn't exist, 0.0d will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a double value
         */
        public static double getDouble(String key, Bundle bundle) {
            double value = 0d;
            try {
                value = bundle.getDouble(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not double or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a double value
         */
        public static double getDouble(String key, double defaultValue, Bundle bundle) {
            double value = defaultValue;
            try {
                value = bundle.getDouble(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not String or the key
         * doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a String value or null
         */
        public static String getString(String key, Bundle bundle) {
            String value = null;
            try {
                value = bundle.getString(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not String or the key
         * doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a String value or null
         */
        @SuppressLint("NewApi")
        public static String getString(String key, String defaultValue, Bundle bundle) {
            String value = defaultValue;
            try {
                value = bundle.getString(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not CharSequence or
         * the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a CharSequence value or null
         */
        public static CharSequence getCharSequence(String key, Bundle bundle) {
            CharSequence value = null;
            try {
                value = bundle.getCharSequence(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not CharSequence
         * or the key doesn't exist, defaultValue will be returned.
         *
         * @param key the name of extended data
         * @param defaultValue defaultValue will be returned if fail to get
         * @param bundle the bundle to parse
         * @return a CharSequence value or null
         */
        @SuppressLint("NewApi")
        public static CharSequence getCharSequence(String key, CharSequence defaultValue,
                                                   Bundle bundle) {
            CharSequence value = defaultValue;
            try {
                value = bundle.getCharSequence(key, defaultValue);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not Bundle or the key
         * doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a Bundle value or null
         */
        public static Bundle getBundle(String key, Bundle bundle) {
            Bundle value = null;
            try {
                value = bundle.getBundle(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not Parcelable or the
         * key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a Parcelable value or null
         */
        @SuppressWarnings("unchecked")
        public static <T extends Parcelable> T getParcelable(String key, Bundle bundle) {
            T value = null;
            try {
                value = (T) bundle.getParcelable(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not Parcelable[] or
         * the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a Parcelable[] value or null
         */
        public static Parcelable[] getParcelableArray(String key, Bundle bundle) {
            Parcelable[] value = null;
            try {
                value = bundle.getParcelableArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not ArrayList or
         * the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a ArrayList value or null
         */
        public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key,
                                                                                 Bundle bundle) {
            ArrayList<T> value = null;
            try {
                value = bundle.getParcelableArrayList(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not
         * SparseArray&lt;Parcelable&gt; or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a SparseArray value or null
         */
        public static <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key,
                                                                                     Bundle bundle) {
            SparseArray<T> value = null;
            try {
                value = bundle.getSparseParcelableArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not Serializable or
         * the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a Serializable value or null
         */
        public static Serializable getSerializable(String key, Bundle bundle) {
            Serializable value = null;
            try {
                value = bundle.getSerializable(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not
         * ArrayList&lt;Integer&gt; or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a ArrayList&lt;Integer&gt; value or null
         */
        public static ArrayList<Integer> getIntegerArrayList(String key, Bundle bundle) {
            ArrayList<Integer> value = null;
            try {
                value = bundle.getIntegerArrayList(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not
         * ArrayList&lt;String&gt;, or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a ArrayList&lt;String&gt; value or null
         */
        public static ArrayList<String> getStringArrayList(String key, Bundle bundle) {
            ArrayList<String> value = null;
            try {
                value = bundle.getStringArrayList(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not
         * ArrayList&lt;CharSequence&gt;, or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a ArrayList&lt;CharSequence&gt; value or null
         */
        public static ArrayList<CharSequence> getCharSequenceArrayList(String key, Bundle bundle) {
            ArrayList<CharSequence> value = null;
            try {
                value = bundle.getCharSequenceArrayList(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not boolean[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a boolean[] value or null
         */
        public static boolean[] getBooleanArray(String key, Bundle bundle) {
            boolean[] value = null;
            try {
                value = bundle.getBooleanArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not byte[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a byte[] value or null
         */
        public static byte[] getByteArray(String key, Bundle bundle) {
            byte[] value = null;
            try {
                value = bundle.getByteArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not short[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a short[] value or null
         */
        public static short[] getShortArray(String key, Bundle bundle) {
            short[] value = null;
            try {
                value = bundle.getShortArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not char[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a char[] value or null
         */
        public static char[] getCharArray(String key, Bundle bundle) {
            char[] value = null;
            try {
                value = bundle.getCharArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not int[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a int[] value or null
         */
        public static int[] getIntArray(String key, Bundle bundle) {
            int[] value = null;
            try {
                value = bundle.getIntArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not long[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a long[] value or null
         */
        public static long[] getLongArray(String key, Bundle bundle) {
            long[] value = null;
            try {
                value = bundle.getLongArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not float[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a float[] value or null
         */
        public static float[] getFloatArray(String key, Bundle bundle) {
            float[] value = null;
            try {
                value = bundle.getFloatArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not double[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a double[] value or null
         */
        public static double[] getDoubleArray(String key, Bundle bundle) {
            double[] value = null;
            try {
                value = bundle.getDoubleArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not String[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a String[] value or null
         */
        public static String[] getStringArray(String key, Bundle bundle) {
            String[] value = null;
            try {
                value = bundle.getStringArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not CharSequence[],
         * or the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a CharSequence[] value or null
         */
        public static CharSequence[] getCharSequenceArray(String key, Bundle bundle) {
            CharSequence[] value = null;
            try {
                value = bundle.getCharSequenceArray(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key. If the key type is not android.os.IBinder or
         * the key doesn't exist, null will be returned.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return a android.os.IBinder value or null
         */
        @SuppressLint("NewApi")
        public static IBinder getBinder(String key, Bundle bundle) {
            IBinder value = null;
            try {
                value = bundle.getBinder(key);
            } catch (Exception e) {
            }
            return value;
        }

        /**
         * Returns the value associated with the given key, or null if no mapping
         * exists for the given key or a null value is explicitly associated with the key.
         *
         * @param key the name of extended data
         * @param bundle the bundle to parse
         * @return the value or null
         */
        public static Object get(String key, Bundle bundle) {
            Object value = null;
            try {
                value = bundle.get(key);
            } catch (Exception e) {
            }
            return value;
        }
    }

}
