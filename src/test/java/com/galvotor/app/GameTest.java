/*
 * Robolectric tests that drive the signed-in event home through the game features: the user's own
 * QR code, the camera scanner, the leaderboard and the deck of recommended-user cards. Helpers
 * sign in and open the home, send touch gestures, give Robolectric a back camera, hand decoded
 * text straight to the scanner fragment and decode the rendered QR bitmap with ZXing. Other
 * helpers read the server's records back over HTTP, so each UI result can be checked against
 * stored data. The scanner tests call giveCamera before opening the home.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.fragments.ScannerFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/** Recommended users; leaderboard and game, my QR code, the scanner. */
public class GameTest extends AppTest {

    /** Signs Jordan in and opens the home of Zeristacon 2024. */
    static Activity home() throws Exception {
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        // Services queued by the tap are run before following the intent, so their work is done
        // when the home opens.
        runStartedServices();
        return followTo(follow(list), TabbedActivity.class);
    }

    /** Lets time pass (layout passes, animations), then settles. */
    static void draw() {
        // Advancing the looper by a full second also fires messages posted with delays up to that
        // long, which a plain idle would leave pending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    /** A finger put down on the view at (x, y) and lifted at (toX, y): a tap or a sideways drag. */
    static void touch(View view, float x, float y, float toX) {
        // All events share the down time t, so the view sees them as one gesture; the event times
        // step 20 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move is sent only for a drag. A tap is down then up at one point, which views handle
        // as a click.
        if (toX != x) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the click handling or swipe animation finish before the caller inspects views.
        draw();
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order, each
     * followed by a newline; other views add only their children's text. A group holding TextViews
     * "A" and "B" gives "A\nB\n".
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** GETs a path of the stand-in server as Jordan. */
    JsonElement serverGet(String path) throws Exception {
        // Logs in with a form-encoded POST to get an auth token, then sends the GET with that
        // token as a header and parses the body as JSON.
        String base = "http://localhost:" + server.getPort();
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/login/api").openConnection();
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        login.getOutputStream().write("user[email]=demo.user@mail.example&user[password]=YOUR_PASSWORD".getBytes(StandardCharsets.UTF_8));
        // Reading a response header sends the POST; the token comes back in the header, not in the
        // body.
        String token = login.getHeaderField("X-Galvotor-Auth-Token");
        HttpURLConnection get = (HttpURLConnection) new URL(base + path).openConnection();
        get.setRequestProperty("X-Galvotor-Auth-Token", token);
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Jordan's recommendations on the server: id to reviewed state. */
    Map<String, String> reviewedStates() throws Exception {
        // A TreeMap keeps the ids sorted as strings, so toString has a fixed order and a test can
        // compare it with one literal, such as "{2901=confirmed, 2902=rejected, 2904=reviewed}".
        Map<String, String> states = new TreeMap<>();
        for (JsonElement r : serverGet("/recommendation").getAsJsonArray()) {
            states.put(r.getAsJsonObject().get("id").getAsString(), r.getAsJsonObject().get("reviewed_state").getAsString());
        }
        return states;
    }

    /** The device has a rear camera and the user lets the app use it. */
    static void giveCamera() {
        // Robolectric would otherwise report no camera feature, no granted permission and no
        // cameras; camera id 0 is registered as back-facing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The camera decodes a QR code showing this text: the scanner view hands it to its handler. */
    static void scan(Activity scanner, String text) {
        // No frames are decoded. A Result with no raw bytes and no points goes to every
        // ScannerFragment of the activity, as if the camera had just read the code.
        for (Fragment f : ((FragmentActivity) scanner).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScannerFragment) {
                ((ScannerFragment) f).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
            }
        }
        // Settles so the toast, dialog or started activity that the result causes can be
        // inspected.
        settle();
    }

    /** Reads the QR code an image view shows. */
    static String decode(ImageView image) throws Exception {
        // Copies the ARGB pixels row by row, with the stride equal to the width, into a luminance
        // source, then binarizes it for the QR reader.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE lets the reader assume an upright code with little else in the image. It
        // throws when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Jordan's contacts on the server. */
    String contacts() throws Exception {
        // Returns the contacts as JSON text. Tests search it for "\"id\":N,", and the trailing
        // comma keeps id 100 from matching 1001.
        return serverGet("/role/contacts").toString();
    }

    /**
     * Follows the points through the flow: 80 points at rank 2 on the home, then 105 at rank 2 on
     * the leaderboard after the two scans.
     */
    @Test
    public void gameShowsMyCodeScansAndRanks() throws Exception {
        giveCamera();
        Activity home = home();
        draw();
        assertTrue(screenText(home), screenText(home).contains("Jordan Doe\nRank: 2, Points: 80"));

        tapText(home, "My QR code");
        Activity myCode = follow(home);
        assertTrue(screenText(myCode), screenText(myCode).contains("Jordan Doe"));
        // The code is read back from the pixels, so the image itself is checked. It has to end
        // with the signed-in user's member path, id 101.
        String code = decode(myCode.findViewById(R.id.my_qr_code_image));
        assertTrue(code, code.startsWith("https://") && code.endsWith("/user/member/101"));

        // The home is still the activity that owns the tabs, so the scanner is opened from it and
        // not from the code screen.
        tapText(home, "Scan");
        Activity scanner = follow(home);
        assertTrue(String.valueOf(scanner), scanner instanceof ScannerActivity);
        // a member's code makes them a contact and opens their profile
        assertFalse(contacts().contains("\"id\":100,"));
        scan(scanner, "https://zeristacon.events.example/user/member/100");
        assertEquals("Add contact successful", ShadowToast.getTextOfLatestToast());
        Activity profile = follow(scanner);
        draw();
        assertTrue(screenText(profile), screenText(profile).contains("Dana Demo"));
        assertTrue(contacts().contains("\"id\":100,"));
        // an achievement's code earns its points
        scan(scanner, "https://zeristacon.events.example/achievement/unlock/2502");
        assertEquals("Achievement unlocked successful", ShadowToast.getTextOfLatestToast());

        tapText(home, "Leaderboard");
        draw();
        String board = screenText(home);
        // Leaderboard rows put name, rank and points on separate lines. The indexOf chain below
        // requires 120, then 105, then 40, so points run in descending order.
        assertTrue(board, board.contains("Rank: 1\nPoints: 120\n"));
        assertTrue(board, board.contains("Jordan Doe\nRank: 2\nPoints: 105\n"));
        assertTrue(board, board.indexOf("Points: 120") < board.indexOf("Points: 105") && board.indexOf("Points: 105") < board.indexOf("Points: 40"));
    }

    /**
     * Feeds the scanner four kinds of text and checks the action each one leads to: a contact and
     * profile, a dialog, a link screen, or a queued scan.
     */
    @Test
    public void scannerTurnsEachKindOfCodeIntoItsAction() throws Exception {
        giveCamera();
        Activity home = home();
        draw();
        tapText(home, "Scan");
        Activity scanner = follow(home);

        // a badge's code names a member: they become a contact
        scan(scanner, "QR-27047");
        assertEquals("Add contact successful", ShadowToast.getTextOfLatestToast());
        Activity profile = follow(scanner);
        draw();
        assertTrue(screenText(profile), screenText(profile).contains("Aiko Tanaka"));
        assertTrue(contacts().contains("\"id\":27047,"));

        // text that is nobody's badge is shown as unrecognized
        scan(scanner, "Booth 12 raffle");
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog's whole view tree is read, so its title and the scanned text appear on
        // consecutive lines.
        assertTrue(text(shown.getWindow().getDecorView()), text(shown.getWindow().getDecorView()).contains("Unrecognized code\nBooth 12 raffle"));
        shown.dismiss();

        // any other web address opens as a link
        scan(scanner, "https://example.org/agenda");
        Intent link = Shadows.shadowOf(scanner).getNextStartedActivity();
        // The link screen takes its URL from the "fragment_args" bundle under "link_url".
        assertEquals("https://example.org/agenda", link.getBundleExtra("fragment_args").getString("link_url"));

        // offline, a member's code waits as a pending scan
        Shadows.shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        scan(scanner, "https://zeristacon.events.example/user/member/413703");
        assertEquals("Add contact - Pending. No internet connection found. Will retry later", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending scans (1)", String.valueOf(Shadows.shadowOf(scanner).getOptionsMenu().getItem(0).getTitle()));
        assertFalse(contacts().contains("\"id\":413703,"));
    }

    /**
     * Runs one pass through a three-card deck: tap to open, swipe right to accept, left button to
     * review and then to reject. It ends by checking the states stored on the server.
     */
    @Test
    public void recommendedUsersAreSwipedAcceptedReviewedRejectedAndOpened() throws Exception {
        Activity home = home();
        tapText(home, "Recommended");
        draw();
        ViewGroup deck = home.findViewById(R.id.frame);
        // Cards are stacked so the visible one is the deck's last child, at index count - 1.
        View top = deck.getChildAt(deck.getChildCount() - 1);
        assertTrue(text(top), text(top).contains("Dr. Maria Lindqvist"));
        assertTrue(text(top), text(top).contains("Maybe later"));

        // a tap on the card opens the recommended user
        touch(deck, deck.getWidth() / 2f, top.getHeight() / 4f, deck.getWidth() / 2f);
        Activity detail = follow(home);
        assertTrue(String.valueOf(detail), detail instanceof ZFragmentActivity);
        draw();
        assertTrue(screenText(detail), screenText(detail).contains("Dr. Maria Lindqvist"));
        assertTrue(screenText(detail), screenText(detail).contains("Uppsala University"));

        // swiped right: accepted; Maria has accepted Jordan already, so it is a match
        touch(deck, deck.getWidth() / 2f, top.getHeight() / 4f, deck.getWidth() * 0.95f);
        // Runs the queued service so the acceptance reaches the server before the match dialog is
        // checked.
        runStartedServices();
        assertEquals("Connect", ShadowToast.getTextOfLatestToast());
        Dialog match = ShadowDialog.getLatestDialog();
        String offered = text(match.getWindow().getDecorView());
        assertTrue(offered, offered.contains("It is a match!\n") && offered.contains("Message\nMeeting\n"));
        match.dismiss();
        // The swiped card has left the deck, so the top child is read again.
        top = deck.getChildAt(deck.getChildCount() - 1);
        assertTrue(text(top), text(top).contains("Tomas Okafor"));

        // the left button on an unreviewed user reviews, on a reviewed one rejects
        top.findViewById(R.id.left_btn).performClick();
        draw();
        runStartedServices();
        // The first left press on an unreviewed card only reviews it; the next card's button then
        // reads "Not interested".
        assertEquals("Maybe later", ShadowToast.getTextOfLatestToast());
        top = deck.getChildAt(deck.getChildCount() - 1);
        assertTrue(text(top), text(top).contains("Aiko Tanaka"));
        assertTrue(text(top), text(top).contains("Not interested"));
        top.findViewById(R.id.left_btn).performClick();
        draw();
        runStartedServices();
        assertEquals("Not interested", ShadowToast.getTextOfLatestToast());
        // the user put off for later comes round again, now to be rejected
        assertEquals(1, deck.getChildCount());
        assertTrue(text(deck), text(deck).contains("Tomas Okafor"));
        assertTrue(text(deck), text(deck).contains("Not interested"));

        // The three actions leave one card confirmed, one rejected and one still only reviewed.
        assertEquals("{2901=confirmed, 2902=rejected, 2904=reviewed}", reviewedStates().toString());
    }
}
