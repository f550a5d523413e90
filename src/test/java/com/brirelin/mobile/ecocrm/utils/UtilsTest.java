/*
 * Exercises Utils helpers against Robolectric's emulated Android parts: text-to-speech, view text
 * sizes, the external storage directory, and the activity an install starts. Each test builds its
 * own inputs, such as a speech manager, a layout with two texts, a folder of files or a download
 * target. It then checks the result through shadows or the file system, so no test depends on
 * another.
 */
package com.brirelin.mobile.ecocrm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Utils' public helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends EcoCrmTestSupport {

    @Test
    public void readSpeaksEachNonEmptyTextWithAPause() {
        // The TextToSpeech engine behind this manager is the last instance the shadow knows of.
        TTSManager tts = new TTSManager(app());
        Utils.read(tts, Arrays.asList("Rendez-vous à 9 heures", "", "Boulangerie Dupont"));
        // The shadow lists each text passed to speak. The middle entry of the input is missing
        // from that list.
        ShadowTextToSpeech shadow = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Arrays.asList("Rendez-vous à 9 heures", "Boulangerie Dupont"), shadow.getSpokenTextList());
    }

    @Test
    public void zoomResizesTheTextsExceptTheExcludedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        CustomFontTextView plain = new CustomFontTextView(activity);
        plain.setText("Client");
        CustomFontTextView excluded = new CustomFontTextView(activity);
        excluded.setText("Total :");
        layout.addView(plain);
        layout.addView(excluded);
        activity.setContentView(layout);
        CustomFontButton minus = new CustomFontButton(activity);
        CustomFontButton plus = new CustomFontButton(activity);
        float before = excluded.getTextSize();

        // The size 30 is in scaled pixels, so the expected pixel size is 30 times scaledDensity.
        // The text "Total :" is caught by the excluded word "Total" and keeps the size it had
        // before.
        Utils.zoom(minus, plus, layout, "Total", 30);
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, plain.getTextSize(), 0.01);
        assertEquals(before, excluded.getTextSize(), 0.01);
        // At size 30 the minus button is hidden while the plus button stays shown.
        assertEquals(View.GONE, minus.getVisibility());
        assertEquals(View.VISIBLE, plus.getVisibility());
    }

    @Test
    public void imagesAndFilesAreListedAndCleanedUp() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "bsdd");
        new File(folder, "thumb").mkdirs();
        new File(folder, "photo1.jpg").createNewFile();
        new File(folder, "sign_ecocrmmobile_app_1.png").createNewFile();
        new File(folder, "bon.pdf").createNewFile();

        // The folder holds a photo, a signature image, a PDF and a thumb subfolder. With the flag
        // true the signature file is left out; with it false the list has three entries.
        List<String> images = Utils.getListImagesNonConforme(folder.getPath(), 1, true);
        assertTrue(images.contains(folder.getPath() + "/photo1.jpg"));
        assertFalse(images.contains(folder.getPath() + "/sign_ecocrmmobile_app_1.png"));
        assertEquals(3, Utils.getListImagesNonConforme(folder.getPath(), 1, false).size());

        // deletePdf takes a file name and a folder name and resolves them under external storage,
        // as the check on the same file shows.
        Utils.deletePdf("bon.pdf", "bsdd");
        assertFalse(new File(folder, "bon.pdf").exists());
        // deleteDir removes the folder together with what is left in it, including the thumb
        // subfolder, and reports true.
        assertTrue(Utils.deleteDir(folder));
        assertFalse(folder.exists());
    }

    @Test
    public void downloadAndInstallFetchesTheFileAndOpensTheInstaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent folder is made first so the download has somewhere to write.
        File apk = new File(Environment.getExternalStorageDirectory(), "ecocrm/maj.apk");
        apk.getParentFile().mkdirs();
        // The URL points to the local test server's version endpoint, whose body is the text 1.3,
        // so the written file must hold exactly that.
        String url = "http://127.0.0.1:" + server.getPort() + "/EcoMobile/rest/ecomobile/ecocrmmobile/get/version";

        Utils.downloadAndInstallFichier(activity, url, apk);

        assertEquals("1.3", new String(Files.readAllBytes(apk.toPath())));
        // The install intent carries the APK MIME type and a content URI from the app's
        // FileProvider authority.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.brirelin.mobile.ecocrm.fileprovider", install.getData().getAuthority());
    }
}
