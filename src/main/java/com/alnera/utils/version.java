/*
 * Compares an installed package against a target version code, downloads a newer APK over HTTP
 * into the external /download/ folder, and opens the system installer for it. It can also prompt
 * the user to uninstall a package. Callers set the target with dataSetVersion before calling
 * checkInstalledApp. An installed match with a lower versionCode starts the single
 * DownloadFileFromURL task held in mew. That task shows the shared progress dialog, streams the
 * file, and on success calls InstallApplication. InstallApplication rebuilds the same path from
 * ApkName, so the two must stay in step. All dialogs and intents use the Context given at
 * construction.
 */
package com.alnera.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alnera.abanglatvapps.R;
import com.alnera.sqldb.PMSharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class version {

    private AlertDialog alertDialog_show;
    public String ApkName;
    public String PackageName;
    public String AppName;
    public String urlpath;
    public int VersionCode;
    public String VersionName = "";
    public DownloadFileFromURL mew;
    public ProgressDialog pDialog;
    public String Text = "";
    public String InstallAppPackageName;
    private Context contex;
    public static final int progress_bar_type = 0;

    public version(String ApkName, String AppName, String PackageName,
                   Context contex) {

        this.ApkName = ApkName;
        this.AppName = AppName;
        this.PackageName = PackageName;
        this.contex = contex;

        // The task is created once per object. An AsyncTask can be executed only once, so this
        // instance supports a single download run.
        mew = new DownloadFileFromURL();

    }

    public Boolean checkInstalledApp(String pacName) {

        return getPackages(pacName);

    }

    /**
     * Looks up pacname among the filtered installed packages and returns its versionCode as text,
     * for example "42". It returns an empty string when no package matches.
     */
    public String getInstallPackageVersionInfo(String pacname) {
        String InstallVersion = "";
        ArrayList<PInfo> apps = getInstalledApps(false);
        int max = apps.size();
        for (int i = 0; i < max; i++) {
            if (apps.get(i).pname.toString().equals(pacname.toString())) {
                InstallVersion = apps.get(i).versioncode + "";
                break;
            }
        }
        return InstallVersion.toString();
    }

    /**
     * Returns true only when pacName is installed with a versionCode below VersionCode. For
     * example, with VersionCode 5 and an installed version of 3 it returns true, and it starts the
     * download when urlpath is non-empty. Without a prior dataSetVersion call VersionCode is 0, so
     * the result is false. The loop does not stop at the first match.
     */
    private Boolean getPackages(String pacName) {
        Boolean isInstalled = false;
        ArrayList<PInfo> apps = getInstalledApps(false); /*
														 * false = no system
														 * packages
														 */
        int max = apps.size();
        for (int i = 0; i < max; i++) {
            print.message("..");
            if (apps.get(i).pname.toString().equals(pacName.toString())) {
                if (VersionCode > apps.get(i).versioncode) {
                    isInstalled = true;
                    if (urlpath != null && !urlpath.isEmpty()) {
                        mew.execute(urlpath);

                    }
                }

            }
        }
        return isInstalled;
    }

    /**
     * Cancels only while the task is running. cancel(true) may interrupt the background thread,
     * and doInBackground checks isCancelled between buffer reads.
     */
    public void cancelTask() {
        if (mew.getStatus() == AsyncTask.Status.RUNNING) {
            mew.cancel(true);
        }
    }

    /**
     * Builds a fresh snapshot of installed packages on each call. With getSysPackages false,
     * entries whose versionName is null are skipped; every caller here passes false.
     */
    private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        List<PackageInfo> packs = contex.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if ((!getSysPackages) && (p.versionName == null)) {
                continue;
            }
            PInfo newInfo = new PInfo();
            newInfo.appname = p.applicationInfo.loadLabel(
                    contex.getPackageManager()).toString();
            newInfo.pname = p.packageName;
            newInfo.versionname = p.versionName;
            newInfo.versioncode = p.versionCode;
            res.add(newInfo);
        }
        return res;
    }

    /**
     * Expects packageName in "package:<name>" form, because each installed name gets the same
     * prefix before the comparison. For example, "package:a.b" matches an installed a.b. The first
     * match shows the uninstall prompt and ends the search.
     */
    public Boolean UnInstallApplication(String packageName) {
        Boolean isPackage = false;
        ArrayList<PInfo> apps = getInstalledApps(false);
        int max = apps.size();
        for (int i = 0; i < max; i++) {
            String concate = "package:" + apps.get(i).pname.toString();

            if (concate.equals(packageName.toString())) {
                isPackage = true;
                alartboxCommon("Please uninstall previous CHBOX TV.",
                        packageName);
                break;
            }
        }
        return isPackage;
    }

    /**
     * The dialog cannot be cancelled, and its only button parses packageName as the ACTION_DELETE
     * URI, so the "package:" form is needed here too. The shown dialog is kept so that
     * dismissDialog can close it. If show throws, the exception is dropped and the field keeps its
     * previous value.
     */
    public void alartboxCommon(String massage, final String packageName) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(contex);
        alertDialog.setMessage(massage);
        alertDialog.setIcon(R.drawable.icon);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse(packageName.toString());
                        Intent uninstallIntent = new Intent(
                                Intent.ACTION_DELETE, packageURI);
                        contex.startActivity(uninstallIntent);
                    }
                });
        alertDialog.setCancelable(false);
        try {
            alertDialog_show = alertDialog.show();
        } catch (Exception e1) {

        }

    }

    public void dismissDialog() {

        if (alertDialog_show != null) {
            alertDialog_show.dismiss();
        }

    }

    /**
     * Per-package snapshot filled by getInstalledApps; pname and versioncode drive every lookup in
     * this class.
     */
    class PInfo {
        private String appname = "";
        private String pname = "";
        private String versionname = "";
        private int versioncode = 0;
    }

    /**
     * Must run before checkInstalledApp to set the comparison target and the download URL.
     * VersionName is derived by appending ".1", so 7 becomes "7.1".
     */
    public void dataSetVersion(int versionCode, String url) {
        this.VersionCode = versionCode;
        this.VersionName = versionCode + ".1";
        this.urlpath = url;

    }

    // //-----------------------------------------------------------Dowload-----------------------------------------///
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the download starts: it shows the progress dialog and
         * stores false under the "versionDialog" setting.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            PMSharedPrefUtil.setSetting(contex, "versionDialog", false);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Only the first argument passed to execute is used as the source URL.
                URL url = new URL(f_url[0]);

                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = c.getContentLength();

                // The output goes to external storage under /download/, which is created if it is
                // absent. InstallApplication reads from this same folder and ApkName.
                String PATH = Environment.getExternalStorageDirectory()
                        + "/download/";
                File file = new File(PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File outputFile = new File(file, ApkName.toString());
                // An existing file with the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;
                while ((len1 = is.read(buffer)) != -1) {

                    // Checked after each read. On cancel the loop stops and the partial file is
                    // still closed. AsyncTask then calls onCancelled instead of onPostExecute, so
                    // no install starts.
                    if (isCancelled()) {

                        dismissProgressDialog();
                        break;
                    }
                    total += len1; // total = total + len1
                    // getContentLength returns -1 when the size is unknown, so progress is
                    // published only for a known size. total is a long so that total * 100 fits;
                    // for example, 1024 of 2048 bytes gives 50.
                    if (lenghtOfFile > 0)
                        publishProgress(""
                                + (int) ((total * 100) / lenghtOfFile));
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                return outputFile.toString();
            } catch (final IOException e) {
                // Toasts must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contex.getApplicationContext(),
                                "Error! " + e.toString(),
                                Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("contex" + contex.getApplicationContext(),
                        "error" + e.toString());
            }

            // Reached only after an IOException. The null result tells onPostExecute to skip the
            // install.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the percentage string published during the download, which matches the
            // dialog's range of 0 to 100.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Closes the dialog on the UI thread and launches the install only when a file path
            // came back.
            dismissProgressDialog();
            if (file_url != null)
                InstallApplication();
        }
    }

    // ----Install-------------------------------------------------------------------------------------
    public void InstallApplication() {
        // setDataAndType replaces the URI built from PackageName, so the intent opens the APK at
        // /download/ApkName on external storage with the package-archive MIME type. The file must
        // already exist there.
        Uri packageURI;
        packageURI = Uri.parse(PackageName.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
        intent.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory() + "/download/"
                        + ApkName.toString())),
                "application/vnd.android.package-archive");
        contex.startActivity(intent);
    }

    public void showProgressDialog() {
        // The dialog is built once, with a horizontal bar from 0 to 100, and then reused; later
        // calls only show it again.
        if (pDialog == null) {
            pDialog = new ProgressDialog(contex);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setTitle("Loading...");
            pDialog.setMessage(" please wait...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(0);
            pDialog.show();
        }
        pDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Returns true if the base activity of any running task belongs to this app's package. Passing
     * Integer.MAX_VALUE asks for every task the system will report.
     */
    public boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        boolean isActivityFound = false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                isActivityFound = true;
            }
        }
        return isActivityFound;
    }

}
