package com.quadatix.android.gatasdkbase.internal.cps.reader;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * CPS tag from the "cps_tag" key of assets/gata.properties, shipped when the SDK alone is packed
 * for a CPS channel; "" when there is none.
 */
public class PropertyTagReader {

    public static String readTag(Context context) {
        try (InputStream in = context.getAssets().open("gata.properties")) {
            Properties props = new Properties();
            props.load(in);
            return props.getProperty("cps_tag", "");
        } catch (Exception e) {
            return "";
        }
    }
}
