/*
 * Stand-in for Firebase Auth's FirebaseUser (not served here): the signed-in anonymous user.
 */
package com.google.firebase.auth;

/**
 * Empty here, unlike Firebase's FirebaseUser, which gives getUid.
 */
public class FirebaseUser {
}
