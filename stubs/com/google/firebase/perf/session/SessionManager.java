// Stand-in: Firebase Performance's session manager (only its type is used).
package com.google.firebase.perf.session;

public class SessionManager {
}
