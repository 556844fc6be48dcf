/*
 * Stand-in for Firebase Realtime Database's DatabaseError (not served here): why a query could
 * not be answered.
 */
package com.google.firebase.database;

/**
 * Lacks getCode and getMessage, which Firebase's DatabaseError has.
 */
public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException(String.valueOf(cause.getMessage()), cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + cause.getMessage();
    }
}
