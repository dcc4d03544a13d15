/*
 * Maps an android Uri to the String stored in the database and back, using Uri.toString() to write
 * and Uri.parse() to read. The Object overloads cast and delegate, so a value of the wrong type
 * throws ClassCastException.
 */
package com.belvavex.music.data.local.dao;

import android.net.Uri;

public class UriConverter {

    public Object convertToDatabaseValue(Object entityProperty) {
        return convertToDatabaseValue((Uri) entityProperty);
    }

    public Object convertToEntityProperty(Object databaseValue) {
        return convertToEntityProperty((String) databaseValue);
    }

    public Uri convertToEntityProperty(String databaseValue) {
        return Uri.parse(databaseValue);
    }

    public String convertToDatabaseValue(Uri entityProperty) {
        return entityProperty.toString();
    }
}
