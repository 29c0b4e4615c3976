/*
 * Rx Observables for firmware handling. downloadFirmware streams a URL into the private app file
 * rabbit_firmware.bin and emits progress percentages. readFirmwareFile reads the first 64 bytes of
 * that cached file and emits the date text that ByteUtils.decodeDate makes of them. checkInternet
 * probes a fixed host name. Each Observable does its blocking work when subscribed, on the
 * subscriber's thread, so callers choose the scheduler.
 */
package pl.droidsonroids.rabbit.protocol2;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

import pl.droidsonroids.rabbit.exceptions.IncompleteDownloadException;
import pl.droidsonroids.rabbit.exceptions.NoInternetException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

public class FirmwareDownloader {

    public static Observable<Integer> downloadFirmware(Context context, final String url) {
        // The download starts on each subscription, so subscribing twice downloads twice.
        return Observable.create(emitter -> performDownload(url, context, emitter));
    }

    private static void performDownload(String url, Context context, Subscriber<? super Integer> emitter) {
        try {
            URL link = new URL(url);
            URLConnection connection = link.openConnection();
            connection.connect();
            // The first connection only supplies the length, which is -1 when the server sends
            // none; the body is read through a second stream from link.openStream.
            final int contentLength = connection.getContentLength();
            InputStream input = new BufferedInputStream(link.openStream(), 8192);
            // MODE_PRIVATE overwrites any earlier file with this name.
            OutputStream output = context.openFileOutput("rabbit_firmware.bin", Context.MODE_PRIVATE);
            byte data[] = new byte[1024];
            int received = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                // Progress uses int arithmetic: with contentLength 2048 and full 1024-byte reads,
                // the emitted values are 50, then 100.
                received += count;
                output.write(data, 0, count);
                // A server that sends no length (-1) gives no percentage.
                emitter.onNext(contentLength > 0 ? received * 100 / contentLength : 0);
            }
            output.flush();
            output.close();
            input.close();
            // The download completes when the byte count matches or no length was announced;
            // otherwise the file is deleted and IncompleteDownloadException is emitted.
            if (received == contentLength || contentLength == -1)
                emitter.onCompleted();
            else {
                File directory = context.getFilesDir();
                File firmwareFile = new File(directory, "rabbit_firmware.bin");
                firmwareFile.delete();
                emitter.onError(new IncompleteDownloadException());
            }
        } catch (Exception e) {
            // Any failure, from a bad URL to a read error mid-stream, becomes the same generic
            // Throwable, and the original exception is dropped.
            emitter.onError(new Throwable("Invalid link"));
        }
    }

    public static Observable<String> readFirmwareFile(Context context){
        return Observable.create(emitter -> readCachedFirmware(context, emitter));
    }

    private static void readCachedFirmware(Context context, Subscriber<? super String> emitter){
        byte[] data = new byte[64];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(context.openFileInput("rabbit_firmware.bin"));
            // A single read can return fewer than 64 bytes; the rest of the buffer then stays
            // zero.
            int readLength = bufferedInputStream.read(data,0,64);
            bufferedInputStream.close();
            // -1 means the file is empty.
            if (readLength != -1) {
                String date = ByteUtils.decodeDate(data);
                emitter.onNext(date);
                emitter.onCompleted();
            } else {
                emitter.onError(new Throwable("Empty firmware file"));
            }
        } catch (Exception e) {
            // A missing file also ends here, because openFileInput throws FileNotFoundException.
            emitter.onError(new Throwable("something went awry"));
        }
    }
    public static Observable<Boolean> checkInternet() {
        return Observable.create(emitter -> checkInternetConnection(emitter));
    }

    private static void checkInternetConnection(Subscriber<? super Boolean> emitter) {
        try {
            InetAddress address = InetAddress.getByName("google.com");
            // The probe waits up to 1000 ms, and true is emitted whenever neither the lookup nor
            // the probe throws an IOException.
            address.isReachable(1000);
            emitter.onNext(true);
        } catch (IOException e) {
            emitter.onError(new NoInternetException());
        }
        emitter.onCompleted();
    }
}
