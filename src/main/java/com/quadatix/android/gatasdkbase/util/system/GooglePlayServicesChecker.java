/*
 * Reports whether Google Play services is usable by reaching its classes only through reflection,
 * so the code runs without that library present. It builds a GoogleApiAvailability object, asks it
 * for the availability code for the context and compares that code with ConnectionResult.SUCCESS.
 * Any failure, including the library being absent, is logged and yields false.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import com.quadatix.android.gatasdkbase.common.Logger;

/**
 * 检查Google Play Services是否可用。
 */

public class GooglePlayServicesChecker {

  public static boolean isServiceAvailable(Context context) {
    try {
      Class<?> clazz = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
      Constructor[] constructors = clazz.getDeclaredConstructors();
      // Opening every declared constructor makes the check below pass for the first one, which is
      // then called with no arguments; one needing arguments throws into a catch.
      AccessibleObject.setAccessible(constructors, true);
      Object instance = null;
      for (int i = 0; i < constructors.length; i++) {
        Constructor constructor = constructors[i];
        if (constructor.isAccessible()) {
          instance = constructor.newInstance();
          break;
        }
      }
      Object status = clazz.getDeclaredMethod("isGooglePlayServicesAvailable", Context.class).invoke(instance, context);
      Class<?> resultClass = Class.forName("com.google.android.gms.common.ConnectionResult");
      Field successField = resultClass.getField("SUCCESS");
      successField.setAccessible(true);
      // getInt ignores its object argument for a static field, and the boxed status is compared by
      // value.
      return status.equals(successField.getInt(resultClass));
    } catch (ClassNotFoundException e) {
      Logger.logException(e);
    } catch (NoSuchMethodException e) {
      Logger.logException(e);
    } catch (IllegalAccessException e) {
      Logger.logException(e);
    } catch (IllegalArgumentException e) {
      Logger.logException(e);
    } catch (InvocationTargetException e) {
      Logger.logException(e);
    } catch (Exception e) {
      Logger.logException(e);
    }
    return false;
  }

}
