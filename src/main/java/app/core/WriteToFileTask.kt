/*
 * Writes a string to a file path and reports success or failure as a Boolean.
 */
package app.core

import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException

class WriteToFileTask(val path: String, val content: String) {
    /**
      *  Writes the specified path with specified content
    */
    fun write() : Boolean  {
        return try {
            // Replaces any existing contents, and use closes the writer even when writing fails.
            File(path).bufferedWriter().use { out ->
                out.write(content)
            }
            true
        } catch (err: IOException) {
            // The exception itself is not passed to the log.
            HyprMXLog.e("Failed writing to file.")
            false
        }
    }
}
