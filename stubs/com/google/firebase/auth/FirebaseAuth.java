/*
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here. It remembers the
 * accounts made in this process and refuses a second one for the same e-mail, with the real service's
 * message. Only the members the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Set<String> emails = new HashSet<>();

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Ignores the password; the real service rejects weak passwords.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!emails.add(email.toLowerCase(Locale.ROOT))) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
