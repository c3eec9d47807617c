/*
 * Stand-in for Firebase Authentication's result. The app reads nothing from it.
 */
package com.google.firebase.auth;

/**
 * Declares no members, unlike the real interface, which has getUser.
 */
public interface AuthResult {
}
