// Stand-in for the tracker library's FirebaseUtils: the type only (the app declares fields of it and calls nothing).
package com.bazooka.firebasetrackerlib;

public class FirebaseUtils {
}
