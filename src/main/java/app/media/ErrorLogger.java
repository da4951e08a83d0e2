/*
 * Writes an error-level Android log line with the method name and a note.
 */
package app.media;

import android.util.Log;

//clase para crear un consoleLog de errores
public abstract class ErrorLogger {
    public static void log(String tag, String method, String note, Exception e) {
        try {
            // When an exception is given, it is attached so its stack trace is logged too.
            if (e != null)
                Log.e(tag, "++++++++LOG+++ERROR CATCH+++METODO: " + method + "+++NOTA: " + note + "+++Excepcion: ", e);
            else
                Log.e(tag, "++++++++LOG++++++METODO: " + method + "+++NOTA: " + note);
        } catch (Exception e2) {
            // Failures while logging are printed rather than thrown back to the caller.
            e2.printStackTrace();
        }
    }
}
