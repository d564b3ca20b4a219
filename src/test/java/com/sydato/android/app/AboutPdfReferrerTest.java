/*
 * Robolectric tests that drive the app from launch through the About screen, PDF links into a
 * bundle and install-referrer broadcasts. Each test writes a guide bundle, or a folder served by a
 * local GuideServer, starts the app with AppRun, then follows the intents the app starts, opening
 * each as the next activity or running the service by hand. Servers are stopped in finally blocks,
 * so a failed assertion still stops them.
 */
package com.sydato.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.AboutActivity;
import com.sydato.android.app.activity.DiagnosticsActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.receiver.AppInstalledReceiver;
import com.sydato.android.app.service.RedeemGuideIntentService;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.pdf.OpenPdfActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.util.GuideSet;

import guideserver.GuideServer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutPdfReferrerTest {

    /**
     * The Robolectric application, used as context for bundles, string lookups and the receiver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aboutOpensTermsAndEightTapsSendTheDiagnosticsZip() throws Exception {
        // A guide on the device, which the diagnostics report is later checked to name.
        GuideBundles.make(context, "spring-fair", 11, "Spring Fair");
        MainActivity main = AppRun.start();
        shadowOf(main).clickMenuItem(R.id.info_mid);
        // The menu click only records the started intent; AppRun.open builds the activity it
        // names.
        Activity about = AppRun.open(shadowOf(main).getNextStartedActivity());
        assertEquals(AboutActivity.class, about.getClass());

        File data = Files.createTempDirectory("server").toFile();
        FileUtils.writeStringToFile(new File(data, "terms.html"), "<p>Terms</p>", "UTF-8");
        FileUtils.writeStringToFile(new File(data, "privacy.html"), "<p>Privacy</p>", "UTF-8");
        // Serves the files in data over HTTP; the web pages' dataSource addresses must point here,
        // since the content fetched from them is compared with these files.
        GuideServer server = new GuideServer(data, 8089);
        try {
            for (int page : new int[] {R.id.terms, R.id.privacy}) {
                about.findViewById(page).performClick();
                Intent web = shadowOf(about).getNextStartedActivity();
                assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
                String url = web.getStringExtra("dataSource");
                assertEquals(page == R.id.terms ? "<p>Terms</p>" : "<p>Privacy</p>", IOUtils.toString(new URL(url), "UTF-8"));
            }
        } finally {
            server.stop();
        }

        TextView version = (TextView) about.findViewById(R.id.versionNumber);
        // Seven taps on the version number must start nothing; only the eighth opens the
        // diagnostics screen.
        for (int i = 0; i < 7; i++) {
            version.performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        version.performClick();
        Activity diagnostics = AppRun.open(shadowOf(about).getNextStartedActivity());
        assertEquals(DiagnosticsActivity.class, diagnostics.getClass());

        // The diagnostics layout is walked by position: the content view's first child is a scroll
        // view whose first child is the list, and the send row is the list's last child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) diagnostics.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) scroll.getChildAt(0);
        TextView send = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals(context.getString(R.string.DIAGNOSTIC_EMAIL_SUBJECT), send.getText().toString());
        send.performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent carries the zip as EXTRA_STREAM, whose path is opened as a local file.
        File zip = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("diagnostics.txt", in.getNextEntry().getName());
            String report = IOUtils.toString(in, "UTF-8");
            assertTrue(report.contains("spring-fair"));
            // (?s) lets .* span lines and \b ends the hash, so exactly 40 hex digits must follow
            // Commit :, and a longer hex run fails; the report is the failure message.
            assertTrue(report, report.matches("(?s).*Commit : [0-9a-f]{40}\\b.*"));
        }
    }

    /** Opens the guide's address for a PDF of its bundle, as a menu item does. */
    private Activity openPdf(String file) throws Exception {
        // The file path is percent-encoded, so its slashes and dots reach the app inside the one
        // file value of the query.
        Intent intent = UriLauncher.getIntent("gb://guide/11/pdf?file=" + Uri.encode(file), context);
        final Activity activity = AppRun.open(intent);
        assertEquals(OpenPdfActivity.class, activity.getClass());
        // The test waits until the activity is finishing before reading what it started or the
        // toast it showed.
        AppRun.await(() -> activity.isFinishing());
        return activity;
    }

    @Test
    public void aBundlePdfOpensThroughTheProviderAndOthersAreNotFound() throws Exception {
        File root = GuideBundles.make(context, "spring-fair", 11, "Spring Fair");
        AppRun.start();
        // Written after start under the bundle folder, so docs/map.pdf is a file of the bundle.
        FileUtils.writeStringToFile(new File(root, "docs/map.pdf"), "%PDF-1.4", "UTF-8");
        // A PDF beside the bundle folder, not inside it, which ../secret.pdf points to.
        FileUtils.writeStringToFile(new File(root.getParentFile(), "secret.pdf"), "%PDF-1.4", "UTF-8");

        Activity activity = openPdf("docs/map.pdf");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        // The view intent must go through the app's provider, whose authority is the package name
        // plus .pdf, and its path under filesDir must hold the bundle PDF's bytes.
        assertEquals(context.getPackageName() + ".pdf", uri.getAuthority());
        assertEquals("%PDF-1.4", new String(
            FileUtils.readFileToByteArray(new File(context.getFilesDir(), uri.getPath())), "UTF-8"));

        // A missing file and one outside the bundle must both start nothing and show the not-found
        // toast.
        for (String missing : new String[] {"docs/none.pdf", "../secret.pdf"}) {
            activity = openPdf(missing);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(context.getString(R.string.COULD_NOT_FIND_PDF), ShadowToast.getTextOfLatestToast());
        }
    }

    private static Intent referrer(String packageName, String term) throws Exception {
        return referrerOf(packageName, "utm_source=store&utm_term=" + term);
    }

    /**
     * The query is URL-encoded twice because the receiver decodes the extra twice; = becomes %3D
     * and then %253D.
     */
    private static Intent referrerOf(String packageName, String query) throws Exception {
        return new Intent("com.android.vending.INSTALL_REFERRER")
            .setComponent(new ComponentName(packageName, AppInstalledReceiver.class.getName()))
            .putExtra("referrer", URLEncoder.encode(URLEncoder.encode(query, "UTF-8"), "UTF-8"));
    }

    @Test
    public void aReferrerWithRedeemCodesDownloadsTheirGuides() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        // The server's guides folder holds the spring-fair bundle for download.
        GuideBundles.make(new File(data, "guides/spring-fair"), "spring-fair", 11, "Spring Fair");
        // One tab-separated catalogue row for guide 11, whose last field is the code SPRING.
        FileUtils.writeStringToFile(new File(data, "guides.tsv"),
            "11\tspring-fair\tSpring Fair\t2026-05-01\t2026-05-03\tBerlin\tmusic\tSPRING\n", "UTF-8");
        GuideServer server = new GuideServer(data, 8089);
        try {
            AppRun.start();
            // A referrer addressed to another package must be ignored, so no service starts.
            new AppInstalledReceiver().onReceive(context, referrer("other.app", "{\"redeem\":\"SPRING\"}"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

            new AppInstalledReceiver().onReceive(context,
                referrer(context.getPackageName(), "{\"ga_term\":\"fair\",\"redeem\":\"NOPE-SPRING\"}"));
            // Addressed to this app, the referrer must start RedeemGuideIntentService with the
            // code.
            Intent redeem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(RedeemGuideIntentService.class.getName(), redeem.getComponent().getClassName());
            // Robolectric only records started services, so the service is built and its intent
            // handled here, then the test waits for guide 11 to arrive.
            Robolectric.buildIntentService(RedeemGuideIntentService.class, redeem).create().handleIntent();
            AppRun.await(() -> GuideSet.get().getDownloadedWithId(11) != null);
            assertNotNull(GuideSet.get().get("spring-fair"));
            assertTrue(GuideBundles.onDevice(context, "spring-fair").isDirectory());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReferrerKeepsTagsAfterAnEmptyValueAndNumericCodesAndOneThatDoesNotDecodeIsLeft() throws Exception {
        AppRun.start();
        // An empty utm_content, a campaign value that holds =, and a numeric redeem value cover
        // the parsing edge cases.
        Intent odd = referrerOf(context.getPackageName(),
            "utm_source=store&utm_content=&utm_campaign=a=b&utm_term={\"ga_term\":\"fair\",\"redeem\":2024}");
        new AppInstalledReceiver().onReceive(context, odd);
        String forwarded = odd.getStringExtra("referrer");
        // The receiver rewrites the extra in place: it must afterwards show utm_term=fair and keep
        // a=b whole.
        assertTrue(forwarded, forwarded.contains("utm_term=fair") && forwarded.contains("utm_campaign=a=b"));
        Intent redeem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The numeric redeem 2024 arrives as the one-element string array [2024].
        assertEquals("[2024]", java.util.Arrays.toString(redeem.getStringArrayExtra(AppInstalledReceiver.REFERRAL_STRING_EXTRA)));

        // decoded once, it leaves "100%", which a second decoding can't read
        Intent undecodable = referrerOf(context.getPackageName(), "x").putExtra("referrer", "utm_term%3D100%25");
        new AppInstalledReceiver().onReceive(context, undecodable);
        // A referrer that fails to decode starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
