/*
 * Reads the "URL" entry from a properties file named ".properties" in the external storage root
 * and turns it into a URL. If the file is missing, the method creates it empty and returns null.
 * It also returns null when the key is absent, the file cannot be read or the text is not a valid
 * URL.
 */
package ru.norvolin.taltalor.networksettings.controller;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class FileController {

    /**
     * Имя файла, в котором лежат настройки приложения.
     */
    private static final String propertiesFileName = ".properties";

    /**
     * Метод считывает строкой по ключу с файлов настроек и формирует ее в URL для коннекта.
     */
    public static URL getURLFromFile() {

        URL url = null;

        Properties properties = new Properties();

        File propertiesFile = new File(Environment.getExternalStorageDirectory(), propertiesFileName);

        String urlText;

        try {
            // A new empty file yields null now; later calls load it and reach the missing-key
            // branch.
            if (!propertiesFile.exists()) {
                propertiesFile.createNewFile();
                Log.d("Environment", " file created= " + Environment.getExternalStorageDirectory());
                return url;
            } else {
                FileInputStream inputStrem = new FileInputStream(propertiesFile);
                Log.d("Environment", " file opened= " + Environment.getExternalStorageDirectory());

                properties.load(inputStrem);

                inputStrem.close();
            }

            // "nothing" serves as the default that marks an absent key.
            urlText = properties.getProperty("URL", "nothing");

            // Identity comparison matches when the key is absent, because getProperty then returns
            // the same interned literal that was passed as the default.
            if (urlText == "nothing") {
                Log.d("URL", "properties file contains only default value");
                return url;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return url;
        }

        try {
            // A malformed value is only logged, and url stays null.
            url = new URL(urlText);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

}
