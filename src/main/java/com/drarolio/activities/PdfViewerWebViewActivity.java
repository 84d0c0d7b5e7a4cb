/*
 * Shows a PDF from a URL passed in the PDF_URL extra, inside a window that blocks screenshots and
 * keeps the screen on. onCreate reads the URL, then checkAndroidVersionCertificate asks for
 * storage permission on Android 6 and later before calling downloadFile. downloadFile reuses a
 * copy already in the app's external files directory, or starts DownloadFileTask, whose background
 * GetTask writes the bytes there. Both paths end in onFileDownloaded, which hides the loader and
 * hands the file to the PDFView. If permission is refused for good, a dialog offers the app's
 * settings page, and the check runs again when the user comes back.
 */
package com.drarolio.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.drarolio.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfViewerWebViewActivity extends AppCompatActivity {
    public Context context;
    /**
     * Stays "" when the extra is absent, and every call to downloadFile is guarded by an empty
     * check, so then nothing is downloaded or shown.
     */
    public String samplePDF = "";
    /**
     * Request code shared by the first permission request, the repeat request and the result
     * handler.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST_CERTIFICATE = 123;
    private CardView loaderCard;
    PDFView pdfViewPager;
    /**
     * Set in downloadFile and read again in onFileDownloaded, so downloadFile must run first or
     * the lookup uses null.
     */
    String fileNameFromUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the document out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pdf_viewer_web_view);
        pdfViewPager = findViewById(R.id.pdfView);
        context = this;
        loaderCard = findViewById(R.id.loaderCard);

        if (getIntent().hasExtra("PDF_URL")) {
            // Spaces become %20 before the URL is used, so "my notes.pdf" is fetched and saved as
            // "my%20notes.pdf".
            samplePDF = getIntent().getStringExtra("PDF_URL").replaceAll(" ", "%20");
        }

        // Entry into the permission check, which leads on to the download or the cached file.
        checkAndroidVersionCertificate();
    }

    // File Downloading

    private void downloadFile() {
        // Takes everything after the last '/'; a URL ending in /docs/unit%201.pdf gives the local
        // name unit%201.pdf, so two URLs with the same last segment share one cached file.
        fileNameFromUrl = samplePDF.substring(samplePDF.lastIndexOf('/') + 1).trim();
        File file = new File(getExternalFilesDir(null), fileNameFromUrl);
        Log.d("PATH_be", String.valueOf(file));

        // Check if file already exists
        if (!file.exists()) {
            // The loader is shown only when a network fetch is needed and is hidden again in
            // onFileDownloaded.
            customLoader(true);
            DownloadFileTask downloadTask = new DownloadFileTask(PdfViewerWebViewActivity.this, samplePDF, fileNameFromUrl);
            downloadTask.startTask();
        } else {
            // Load the PDF from local storage
            onFileDownloaded();
        }
    }

    //  File Download complete
    public void onFileDownloaded() {
        customLoader(false);
        File file = new File(getExternalFilesDir(null), fileNameFromUrl);
        Log.d("PATH_be", String.valueOf(file));

        // After a failed download the catch in GetTask deletes the file, so this check fails and
        // the toast is shown instead.
        if (file.exists()) {
            pdfViewPager.fromFile(file)
                    .pageSnap(true)
                    .autoSpacing(true)
                    .pageFling(true)
                    .enableSwipe(true)
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .password(null)
                    .scrollHandle(null)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // Runs once the page count is known and leaves the view at offset 0,0
                            // on the first page.
                            pdfViewPager.scrollTo(5, 0);
                            pdfViewPager.moveTo(0, 0);
                        }
                    })
                    .load();
        } else {
            Toast.makeText(context, "file not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when both
     * permissions are held; one denial gives -1 and triggers the request.
     */
    private void checkPermission_Certificate() {
        // Read And write Permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches ask for the same pair with the same code, so the rationale answer does
            // not change what is requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PdfViewerWebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(PdfViewerWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_REQUEST_CERTIFICATE);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_REQUEST_CERTIFICATE);
            }
        } else {
            if (!samplePDF.equalsIgnoreCase("")) {
                downloadFile();
            }
        }
    }

    // Check the version of installed Android

    private void checkAndroidVersionCertificate() {
        // check the version is equal 6 or higher to get the run time permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6 storage access is granted at run time, so it must be checked first.
            checkPermission_Certificate();
        } else {
            // Below Android 6 the permissions come with installation, so the download can start at
            // once.
            if (!samplePDF.equalsIgnoreCase("")) {
                downloadFile();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_MULTIPLE_REQUEST_CERTIFICATE) {
            if (grantResults.length > 0) {
                // Indexes follow the order of the request array: read first, write second.
                boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeGranted && readGranted) {
                    if (!samplePDF.equalsIgnoreCase("")) {
                        downloadFile();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When the system will no longer show the prompt for the read
                            // permission, the user is sent to settings; otherwise the pair is
                            // asked for again.
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                displayNeverAskAgainDialog();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSIONS_MULTIPLE_REQUEST_CERTIFICATE);
                            }
                        }
                    }
                }
            }
        }
    }

    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Give Storage permission to View Documents..");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 122 is matched in onActivityResult to recheck permissions when the
                // user returns from settings.
                startActivityForResult(intent, 122);
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Cancelling closes the viewer, since no document can be shown without
                        // storage access.
                        finish();
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122) {
            // Reruns the full check, because the user may or may not have granted access in
            // settings.
            checkAndroidVersionCertificate();
        }
    }

    /**
     * Inner class, so getExternalFilesDir inside GetTask uses the enclosing activity's directory,
     * the same one downloadFile looks in.
     */
    public class DownloadFileTask {
        public static final String TAG = "DownloadFileTask";

        private PdfViewerWebViewActivity context;
        private String url;
        private String fileName;
        private GetTask contentTask;

        public DownloadFileTask(PdfViewerWebViewActivity context, String url, String fileName) {
            this.context = context;
            this.url = url;
            this.fileName = fileName;
        }

        public void startTask() {
            doRequest();
        }

        private void doRequest() {
            contentTask = new GetTask();
            contentTask.execute();
        }

        /**
         * doInBackground does the network and file work off the main thread; onPostExecute then
         * runs on the main thread, where views can be touched.
         */
        private class GetTask extends AsyncTask<String, Integer, String> {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // Create a URL for the desired page
                    URL url = new URL(DownloadFileTask.this.url);

                    // Open a connection on that URL
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();

                    // Extension part of the URL; the result is not used
                    DownloadFileTask.this.url.substring(DownloadFileTask.this.url.lastIndexOf('.') + 1).trim();

                    // Create input stream to read bytes from the URL
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Create output stream to write the bytes to local storage
                    OutputStream output = new FileOutputStream(getExternalFilesDir(null) + "/" + fileName);

                    // Read bytes from input and write to output
                    byte[] data = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream; each pass writes only len bytes,
                    // so a final read of 300 bytes writes 300, not the full 1024.
                    while ((len = input.read(data)) != -1) {
                        output.write(data, 0, len);
                    }

                    // Flush and close streams
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    Log.e("Error: ", String.valueOf(e));
                    // a partial file would pass for the whole PDF next time
                    new File(getExternalFilesDir(null), fileName).delete();
                }
                // The result is always null; onPostExecute runs after success and after failure
                // alike and relies on the file check to tell them apart.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                context.onFileDownloaded();
            }
        }
    }

    // Custom Loader
    public void customLoader(boolean isShown) {
        // Visible loader is made non-clickable and the hidden one clickable; onFileDownloaded also
        // calls this for a cached file, when the loader was never shown.
        if (isShown) {
            loaderCard.setVisibility(View.VISIBLE);
            loaderCard.setClickable(false);
        } else {
            loaderCard.setVisibility(View.GONE);
            loaderCard.setClickable(true);
        }
    }

    /**
     * Returns 0 for any context that is not an Activity, because only an Activity gives access to
     * the window manager's display.
     */
    public int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context instanceof Activity) {
            DisplayMetrics mertrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(mertrics);
            screenWidth = mertrics.widthPixels;
        }

        return screenWidth;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
