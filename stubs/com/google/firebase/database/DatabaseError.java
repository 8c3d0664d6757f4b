/*
 * Stand-in for Firebase's DatabaseError (see FirebaseDatabase): the tree could not be read.
 */
package com.google.firebase.database;

/**
 * Carries no code or message, unlike the real class.
 */
public class DatabaseError {
}
