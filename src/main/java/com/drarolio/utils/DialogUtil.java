package com.drarolio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DialogUtil {

    /**
     * Method to show dialog for internet connection
     */
    public static void showNoConnectionDialog(Context _context) {
        // Needs a context that can show a window, such as an Activity; an application context
        // fails when the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setMessage("No Internet connection.");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Back press and outside taps do not dismiss the dialog, so only the Ok button closes it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Method to check the Mobile and Wi-Fi connection
     *
     * @return boolean for connection status
     */
    public static boolean checkInternetConnection(Context _context) {
        ConnectivityManager conMan = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, so both results are
        // null-checked below.
        NetworkInfo networkInfoWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //check WIFI available state
        boolean isWifi = networkInfoWifi != null && networkInfoWifi.isAvailable() && networkInfoWifi.getState() == NetworkInfo.State.CONNECTED;
        //check Mobile connection available state (null on devices without a mobile radio)
        boolean isMobile = networkInfoMobile != null && networkInfoMobile.isAvailable() && networkInfoMobile.getState() == NetworkInfo.State.CONNECTED;
        //check state
        if (isWifi) {
            return true; //WIFI connected
        } else if (isMobile) {
            return true; //Mobile connected
        } else {
            return false; //Any connection not found
        }
    }
}
