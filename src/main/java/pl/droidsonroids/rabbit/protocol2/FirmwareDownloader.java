package pl.droidsonroids.rabbit.protocol2;

import android.content.Context;

import c.e_2;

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

    public static c.a_2<Integer> downloadFirmware(Context context, final String url) {
        return c.a_2.a((c.a_2.a_3<Integer>) emitter -> performDownload(url, context, emitter));
    }

    private static void performDownload(String url, Context context, e_2 emitter) {
        try {
            URL link = new URL(url);
            URLConnection connection = link.openConnection();
            connection.connect();
            final int contentLength = connection.getContentLength();
            InputStream input = new BufferedInputStream(link.openStream(), 8192);
            OutputStream output = context.openFileOutput("rabbit_firmware.bin", Context.MODE_PRIVATE);
            byte data[] = new byte[1024];
            int received = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                received += count;
                output.write(data, 0, count);
                emitter.a_(received * 100 / contentLength);
            }
            output.flush();
            output.close();
            input.close();
            if (received == contentLength)
                emitter.q_();
            else {
                File directory = context.getFilesDir();
                File correctFile = new File(directory, "rabbit_firmware.bin");
                correctFile.delete();
                emitter.a(new IncompleteDownloadException());
            }
        } catch (Exception e) {
            emitter.a(new Throwable("Invalid link"));
        }
    }

    public static c.a_2<String> readFirmwareFile(Context context){
        return c.a_2.a((c.a_2.a_3<String>) emitter -> readCachedFirmware(context, emitter));
    }

    private static void readCachedFirmware(Context context, e_2 emitter){
        byte[] data = new byte[64];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(context.openFileInput("rabbit_firmware.bin"));
            int readLenght = bufferedInputStream.read(data,0,64);
            if (readLenght != -1) {
                String hz = ByteUtils.decodeDate(data);
                bufferedInputStream.close();
                emitter.a_(hz);
                emitter.q_();
            }
        } catch (Exception e) {
            emitter.a(new Throwable("something went awry"));
        }
    }
    public static c.a_2<Boolean> checkInternet() {
        return c.a_2.a((c.a_2.a_3<Boolean>) emitter -> checkInternetConnection(emitter));
    }

    private static void checkInternetConnection(e_2 emitter) {
        try {
            InetAddress address = InetAddress.getByName("google.com");
            address.isReachable(1000);
            emitter.a_(true);
        } catch (IOException e) {
            emitter.a(new NoInternetException());
        }
        emitter.q_();
    }
}
