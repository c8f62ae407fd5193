/*
 * Stream helpers: copying an InputStream into an OutputStream, reading a whole stream into a byte
 * array, decoding bytes with a named charset, and closing resources without throwing. The copy
 * overloads chain from the int result to the long result to the buffered loop that does the work.
 * The static block captures the line separator exactly as PrintWriter.println writes it.
 */
package org.apache.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.a.a.a.a;

public class b {
    public static final char a = File.separatorChar;
    public static final String b;

    // Line separator as written by PrintWriter.println()
    static {
        org.apache.a.a.a.b stringWriter = new org.apache.a.a.a.b(4);
        PrintWriter printWriter = new PrintWriter(stringWriter);
        printWriter.println();
        b = stringWriter.toString();
        printWriter.close();
    }

    // Returns -1 when the number of copied bytes does not fit into an int
    public static int a(InputStream inputStream, OutputStream outputStream) throws IOException {
        long copied = b(inputStream, outputStream);
        // The copy has already run to the end when this check is made, so -1 only means the count
        // is too large: 3,000,000,000 bytes is above 2147483647 and gives -1.
        return copied > 2147483647L ? -1 : (int) copied;
    }

    public static long b(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Each call allocates its own 4096-byte buffer.
        return a(inputStream, outputStream, new byte[4096]);
    }

    /**
     * Loops until read returns -1; neither stream is closed or flushed, so the caller owns both.
     * total is a long, so counts past 2 GB do not wrap.
     */
    public static long a(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
    }

    public static String a(byte[] bytes, String charsetName) {
        return new String(bytes, a_2.a(charsetName));
    }

    /**
     * Reads up to end of stream; the input stays open for the caller to close.
     */
    public static byte[] b(InputStream inputStream) throws IOException {
        a output = new a();
        a(inputStream, output);
        return output.a();
    }

    /**
     * A null argument is ignored and an IOException from close is discarded, so callers need no
     * try block.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void a(InputStream inputStream) {
        a((Closeable) inputStream);
    }
}
