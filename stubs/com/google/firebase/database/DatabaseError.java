/*
 * Stand-in for the Firebase Realtime Database error. The in-memory tree never cancels a listener, so
 * nothing makes one.
 */
package com.google.firebase.database;

/**
 * No members here; the real class has getMessage and getCode.
 */
public class DatabaseError {
}
