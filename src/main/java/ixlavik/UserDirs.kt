package ixlavik

import java.io.File

/**
 * Where the user's files (settings, fits) are kept; the `ixlavik.userFilesDir` system property
 * points it elsewhere.
 */
val USER_FILES_DIR: File = File(System.getProperty("ixlavik.userFilesDir") ?: "${System.getProperty("user.home")}/.ixlavik")

val LOGS_DIR: File = File(USER_FILES_DIR, "logs")

fun createUserDirs() {
    // mkdirs makes missing parents too. It doesn't throw when the directory exists or can't be
    // made.
    USER_FILES_DIR.mkdirs()
    LOGS_DIR.mkdirs()
}
