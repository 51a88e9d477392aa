/*
 * Promotes a downloaded temp settings file to the production settings file once it passes an MD5
 * check. The temp file is read into memory and hashed, and the hash is compared with the md5 from
 * the last fetched remote settings. If it passes, the bytes are written atomically to the settings
 * file, the temp file is deleted, the JS engine version is stored and the bundle task is completed
 * as successful. On a mismatch, the temp file is deleted and the stored engine version is cleared.
 * The update is then restarted with the same backoff as download retries, and after the fourth
 * retry the task fails.
 */
package app.update;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import app.api.model.BundleUpdateResponse;
import app.auth.API;
import app.bootstrap.AnalyticsManager;
import app.bootstrap.AppPreferences;
import app.bootstrap.ProdSettingsLoader;
import app.bootstrap.RemoteSettingsManager;
import app.beltalia.BundleUpdateTask;
import app.beltalia.InAppTask;
import app.beltalia.InAppTaskResult;

import com.app.followco.InstafracApplication;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;
import kotlin.jvm.internal.Intrinsics;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ProdSettingsCopyTask implements Runnable {

    public final UpdateTask updateTask;

    public ProdSettingsCopyTask(UpdateContext context, UpdateTask task) {
        this.updateTask = task;
    }

    @Override
    @SneakyThrows
    public void run() {
        updateTask.prepare();
        AtomicFile atomicFile = null;
        FileOutputStream fos = null;

        UpdateListener l = updateTask.getListener();
        if (l != null) {
            // The listener must be a TaskListener; it supplies the context, the bundle task, the
            // bundle URL and the engine version used below.
            BundleUpdateTask.TaskListener listener = (BundleUpdateTask.TaskListener)l;
            String tag = listener.getBundleUpdateTask().getTag();
            Context context = listener.getContext();
            boolean mdPassed = true;

            FileInputStream fis = context.openFileInput(ProdSettingsLoader.INSTANCE.getTempSettingsFileName());
            // The buffer is sized from available(), and these same bytes are both hashed and
            // copied to production.
            int length = fis.available();
            byte[] rawTemp = new byte[length];
            fis.read(rawTemp);
            fis.close();

            //md5 check
            BundleUpdateResponse lastFetchedSettings = RemoteSettingsManager.Companion.getLastFetchedSettings();
            if (lastFetchedSettings == null) {
                // If no settings have been fetched yet, this throws a NullPointerException and the
                // task stops here.
                Intrinsics.throwNpe();
            }
            String md5FromServer = lastFetchedSettings.getMd5();
            byte byteData[];
            String md5String = null;
            // When the server sends no md5, the check is skipped and the file counts as passed.
            if (md5FromServer != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("md5");
                    byteData = md.digest(rawTemp);

                    // Signum 1 keeps the digest non-negative, and %032x left-pads with zeros. A
                    // digest starting with byte 0x0a therefore prints as "0a…", matching a
                    // 32-character lowercase hex string.
                    BigInteger bigInteger = new BigInteger(1, byteData);
                    md5String = String.format("%032x", bigInteger);
                    String md5Result = "md5 result: " + md5String;
                    // The comparison is exact and case-sensitive, so an uppercase server hash
                    // would fail.
                    mdPassed = Intrinsics.areEqual(md5String, md5FromServer);
                    Log.d(listener.getBundleUpdateTask().getTag(), "are file md5 and setting md5 equal " + mdPassed);
                } catch (Exception e) {
                    // A hashing error does not block the copy. It is reported to Crashlytics,
                    // tagged with the user id when logged in, and any failure of that reporting is
                    // ignored.
                    mdPassed = true;
                    try {
                        Fabric.with(InstafracApplication.Companion.getContext(), new Answers());
                        API.INSTANCE.getInstance();
                        if (API.INSTANCE.isUserLoggedIn()) {
                            API.INSTANCE.getInstance();
                            Crashlytics.setUserIdentifier(API.INSTANCE.getUID());
                        }

                        Crashlytics.logException((Throwable)e);
                    } catch (Exception reportError) {
                    }
                }
            } else
                mdPassed = true;

            if (mdPassed) {
                File bundleDir = new File(context.getFilesDir().toURI());
                if (!bundleDir.exists())
                    bundleDir.mkdir();

                //copy from temp to production
                try {
                    File bundleFile = new File(bundleDir, ProdSettingsLoader.INSTANCE.getSettingsFileName());
                    // startWrite and finishWrite replace the settings file as a whole, so readers
                    // never see a partly written file.
                    atomicFile = new AtomicFile(bundleFile);
                    fos = atomicFile.startWrite();
                    fos.write(rawTemp);
                    atomicFile.finishWrite(fos);
                    try {
                        // The temp file is removed after the copy. A failure to delete it is only
                        // reported and still leads to success.
                        File prodFile = new File(context.getFilesDir(), ProdSettingsLoader.INSTANCE.getTempSettingsFileName());
                        if (prodFile.exists()) prodFile.delete();
                    } catch (Exception e) {
                        String errorTag = listener.getBundleUpdateTask().getTag();
                        try {
                            Fabric.with(InstafracApplication.Companion.getContext(), new Answers());
                            API.INSTANCE.getInstance();
                            if (API.INSTANCE.isUserLoggedIn()) {
                                API.INSTANCE.getInstance();
                                Crashlytics.setUserIdentifier(API.INSTANCE.getUID());
                            }

                            Crashlytics.logException((Throwable)e);
                        } catch (Exception reportError) {
                        }
                    }

                    //mark the JSEngine bundle version
                    AppPreferences.INSTANCE.saveStoredJSEngineVersion(listener.getJsEngineVersion());
                    //mark the JSEngine bundle update task result
                    InAppTask bundleTask = listener.getBundleUpdateTask();
                    InAppTaskResult taskResult = bundleTask.getResult();
                    taskResult.setSuccess(true);
                    bundleTask.callExecutionCompletionHandlerIfNotNilElseEnd();
                    // Returning here keeps the success path from running into the failure handling
                    // below.
                    return;

                } catch (IOException e) {
                    // fos is null when startWrite itself threw, in which case there is no pending
                    // write to abandon.
                    if (atomicFile != null && fos != null)
                        atomicFile.failWrite(fos);

                    //mark the JSEngine bundle update task result
                    InAppTask failedTask = listener.getBundleUpdateTask();
                    InAppTaskResult failedResult = failedTask.getResult();
                    failedResult.setSuccess(false);
                    // A write failure hands off through the retry-capable completion handler
                    // without touching the backoff counter.
                    failedTask.callExecutionCompletionHandlerIfNotNilElseRetry();
                }


            } else {
                BundleUpdateTask task = listener.getBundleUpdateTask();
                String taskTag = task.getTag();
                // This branch is reached only after a comparison ran, so md5String was set in the
                // try block.
                if (md5String == null) {
                    Intrinsics.throwNpe();
                }

                // The mismatching hash is recorded on the bundle task.
                task.setMd5(md5String);
                try {
                    File prodFile = new File(context.getFilesDir(), ProdSettingsLoader.INSTANCE.getTempSettingsFileName());
                    if (prodFile.exists()) prodFile.delete();
                } catch (Exception e) {
                    String errorTag = listener.getBundleUpdateTask().getTag();
                    try {
                        Fabric.with(InstafracApplication.Companion.getContext(), new Answers());
                        API.INSTANCE.getInstance();
                        if (API.INSTANCE.isUserLoggedIn()) {
                            API.INSTANCE.getInstance();
                            Crashlytics.setUserIdentifier(API.INSTANCE.getUID());
                        }

                        Crashlytics.logException((Throwable)e);
                    } catch (Exception reportError) {
                    }
                }

                task = listener.getBundleUpdateTask();
                long retryInSecond;
                if (task.getRetryCount() < 4) {
                    task = listener.getBundleUpdateTask();
                    // This uses the same backoff as download retries: counts 0 to 3 wait 0, 2, 4
                    // and 6 seconds.
                    retryInSecond = (long)task.getRetryCount() * 2L;
                    String retryTag = task.getTag();
                    String message = "EngineBundleUpdateTask will retry for md5 after: " + retryInSecond + " seconds";
                    //if there is cached JS Engine bundle, delete it
                    AppPreferences.INSTANCE.clearStoredJSEngineVersion();
                    Thread.sleep(retryInSecond * 1000);
                    BundleUpdateTask retryTask = listener.getBundleUpdateTask();
                    retryTask.setRetryCount(retryTask.getRetryCount() + 1);
                    retryTask.startUpdate(listener.getContext(), listener.getBundleUrl(), listener.getJsEngineVersion());
                } else {
                    InAppTask failedTask = listener.getBundleUpdateTask();
                    String category = "bundle_update";
                    String action = "md5_fail";
                    AnalyticsManager.INSTANCE.logError(category, action);
                    InAppTaskResult failedResult = failedTask.getResult();
                    failedResult.setSuccess(false);
                    failedResult.setErrorDescription("md5 fail");
                    // This runs once the retry count reaches 4, after four md5 retries.
                    failedTask.callExecutionCompletionHandlerIfNotNilElseRetry();
                }
            }
        }
    }
}
