/*
 * Builds and sends one multipart/form-data POST request. The constructor opens the connection,
 * applies the app's SSL socket factory and hostname verifier for https URLs, and takes the body
 * stream. addFormField and addFilePart then write boundary-delimited parts to that stream. finish
 * writes the closing boundary, reads the status and disconnects. Every write goes through the
 * shared writer or straight to outputStream, so the calls must run in this order: constructor, any
 * parts, then finish once, because finish closes the writer.
 */
package app.logging

import android.util.Log
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.framework.di.modules.SslModule
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
class FileLogUploader @Throws(IOException::class) constructor(requestURL: String, private val charset: String) {

    companion object {
        private const val CRLF = "\r\n"
    }

    /**
     * The boundary is "===" plus the current millisecond count plus "===", and it must not occur
     * inside any part's content.
     */
    private val boundary: String = "===" + System.currentTimeMillis() + "==="
    /**
     * The connection is wrapped for Firebase performance monitoring, and the cast to
     * HttpURLConnection holds only for http or https URLs.
     */
    private val connection: HttpURLConnection =
        FirebasePerfUrlConnection.instrument(URL(requestURL).openConnection()) as HttpURLConnection
    private val outputStream: OutputStream
    private val writer: PrintWriter

    init {
        if (requestURL.startsWith("https://")) {
            // An https URL yields an HttpsURLConnection, so this cast succeeds inside this branch.
            val urlConnection = connection as HttpsURLConnection
            urlConnection.sslSocketFactory = SslModule().createSslSocketFactory(SslModule.AppTrustManager())
            urlConnection.hostnameVerifier = SslModule.AppHostnameVerifier()
        }

        connection.useCaches = false
        connection.doOutput = true
        connection.doInput = true
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // Reading outputStream connects and commits the request headers, so every
        // setRequestProperty call has to come before this line; HttpURLConnection rejects request
        // properties once it is connected.
        outputStream = connection.outputStream
        // Autoflush only takes effect on println, so the append calls below need explicit flush
        // calls.
        writer = PrintWriter(OutputStreamWriter(outputStream, charset), true)
    }

    /**
     * Adds a form field to the request.
     */
    fun addFormField(name: String, value: String) {
        // Each field part is the boundary line, the disposition and type headers, a blank line,
        // then the value and CRLF.
        writer.append("--$boundary").append(CRLF)
        writer.append("Content-Disposition: form-data; name=\"$name\"").append(CRLF)
        writer.append("Content-Type: text/plain; charset=$charset").append(CRLF)
        writer.append(CRLF)
        writer.append(value).append(CRLF)
        writer.flush()
    }

    /**
     * Adds a header field to the request.
     */
    fun addHeaderField(name: String, value: String) {
        // Writes the line straight into the request body instead of going through
        // setRequestProperty, so where it lands in the body depends on the calls made before it.
        writer.append("$name: $value").append(CRLF)
        writer.flush()
    }

    /**
     * Adds a upload file section to the request.
     */
    @Throws(IOException::class)
    fun addFilePart(fieldName: String, uploadFile: File) {
        val fileName = uploadFile.name
        writer.append("--$boundary").append(CRLF)
        writer.append("Content-Disposition: form-data; name=\"$fieldName\"; filename=\"$fileName\"")
            .append(CRLF)
        // guessContentTypeFromName maps the file extension to a MIME type; it can return null, and
        // the concatenation then writes the text null.
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName))
            .append(CRLF)
        writer.append("Content-Transfer-Encoding: binary").append(CRLF)
        writer.append(CRLF)
        // The writer must be flushed here, or its buffered header text would reach the stream
        // after the raw file bytes.
        writer.flush()

        // Copies the file in 4096-byte chunks until read returns -1 at end of file; an empty file
        // adds no bytes, and use closes the file even if a write fails.
        FileInputStream(uploadFile).use { inputStream ->
        val buffer = ByteArray(4096)
        var bytesRead: Int
        bytesRead = inputStream.read(buffer)
        while (bytesRead > 0) {
            outputStream.write(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }
        outputStream.flush()
        }

        // This CRLF ends the file data before the next boundary line.
        writer.append(CRLF)
        writer.flush()
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @return true in case the server returned status OK,
     * otherwise an exception is thrown.
     */
    @Throws(IOException::class)
    fun finish(): Boolean {
        writer.append(CRLF).flush()
        // The closing delimiter is the boundary with a trailing "--"; closing the writer also
        // closes outputStream, so no part can follow.
        writer.append("--$boundary--").append(CRLF)
        writer.close()
        try {
            // responseCode waits for the server's reply; any status other than 200, including
            // other 2xx codes, throws NetworkException, and the finally block disconnects in both
            // cases.
            val status: Int = connection.responseCode
            Log.d("FileLoggerService", "====post status: ${status}  msg: ${connection.responseMessage}!")
            if (status != HttpURLConnection.HTTP_OK) {
                throw NetworkException(status, "Server returned non-OK status: $status")
            } else {
                return true
            }
        } finally {
            connection.disconnect()
        }
    }
}
