/*
 * Stand-in for Firebase Auth (not served here), a plain anonymous sign-in: it succeeds when the
 * database export can be read, and fails with the read's exception when it can't, as sign-in
 * fails offline.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Completes at once here; Firebase's sign-in finishes later.
     */
    public Task<AuthResult> signInAnonymously() {
        try {
            FirebaseDatabase.readExport();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }

    /** Null until a sign-in has succeeded. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
