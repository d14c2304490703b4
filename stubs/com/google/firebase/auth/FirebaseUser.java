// Stand-in for Firebase Authentication, a sign-in service this build cannot have: nobody is signed in.
package com.google.firebase.auth;

public class FirebaseUser {
}
