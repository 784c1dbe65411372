// Stand-in for firebase-database (not served here): a subclass's type argument tells getValue what
// generic type to build, e.g. new GenericTypeIndicator<HashMap<String, Long>>() {}.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
