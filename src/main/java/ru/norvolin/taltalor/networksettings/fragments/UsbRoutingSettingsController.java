/*
 * Gives blocking access, on the calling thread, to the backend's USB routing settings through one
 * connection opened in the constructor. pullSettings reads and caches the settings, and
 * getSettings returns that cache, which is null until a pull succeeds. setRoutingState writes the
 * flag without updating the cache.
 */
package ru.norvolin.taltalor.networksettings.fragments;

import java.net.MalformedURLException;
import java.net.URL;

import taltalor.api.et.BackendException;
import taltalor.api.et.network.UsbRoutingSettings;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.network.EtNetworkController;

import ru.norvolin.taltalor.networksettings.controller.FileController;

public class UsbRoutingSettingsController {
    protected UsbRoutingSettings usbRoutingSettings;

    private EtNetworkController netController;
    private KlishttpdURLConnection con;

    public UsbRoutingSettingsController() {
        URL url = FileController.getURLFromFile();
        if (url == null) {
            try {
                url = new URL("http://192.168.42.42:8081/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Uses the same URL fallback as the port controller; close releases this connection.
        con = new KlishttpdURLConnection(url);
        netController = new EtNetworkController(con);
    }

    public UsbRoutingSettings getSettings() {
        return usbRoutingSettings;
    }

    public void setRoutingState(boolean isEnabled) throws BackendException {
        netController.setUsbRoutingEnabled(isEnabled);
    }

    public void close() {
        con.close();
    }

    public UsbRoutingSettings pullSettings() throws BackendException {
        usbRoutingSettings = netController.getUsbRoutingSettings();
        return usbRoutingSettings;
    }
}
