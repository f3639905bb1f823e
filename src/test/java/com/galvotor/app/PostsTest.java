/*
 * Robolectric tests of posts, topics, post notes, photo sharing, news, the activity feed and
 * surveys, each starting from a home signed in through HomeTest.home. Actions are taken through
 * the UI: taps, typing, menu items and dialogs. Each is then checked twice, in the screen text and
 * in the server's records read with server(home, path), which returns a status followed by a body.
 * The row helper walks up from a text to its list row so a row's own buttons can be reached.
 * tapInDialog clicks dialog list items through their AdapterView, so item listeners run.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Posts, news and activity feed, and surveys, as Jordan. */
public class PostsTest extends AppTest {

    /** The list row that shows this text. */
    private static View row(Activity a, String text) {
        // The text must sit inside a list row. The loop climbs parents until the direct parent is
        // an AdapterView, so the returned view is the whole row, and its own controls such as
        // R.id.post_actions_expander can be found inside it.
        View v = HomeTest.withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text in the dialog shown last. */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = HomeTest.withText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            // The error lists every text in the dialog, so a wrong label shows what was offered.
            throw new AssertionError("No \"" + text + "\" in the dialog:\n" + viewText(dialog.getWindow().getDecorView()));
        }
        // Walks up from the matched text. If any ancestor is a row of an AdapterView, it performs
        // an item click with that row's position and id, which runs the list's
        // OnItemClickListener; a plain click on the text view would not.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // No list ancestor was found, as for a dialog button such as "Yes", so the text's view is
        // clicked directly.
        v.performClick();
        settle();
    }

    @Test
    public void postsListOpenCommentLikeWriteEditAndDelete() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Posts");
        String posts = screenText(home);
        // The seeded feed shows a status with one like and one comment, and a topic, on the same
        // Posts tab.
        assertTrue(posts, posts.contains("Slides from my talk are up!") && posts.contains("1 likes 1 comments")
                && posts.contains("Bring your own data?"));

        // Jordan liked Maria's status: unlike, then like again
        tapText(home, "Unlike");
        // The like change is sent by a started service, so the services are run before the server
        // is read; "200 []" means the user has no likes left.
        runStartedServices();
        assertTrue(server(home, "/post/like").equals("200 []"));
        tapText(home, "Like");
        runStartedServices();
        // Liking again records the like on post 9001, which is the status the comment below also
        // attaches to.
        assertTrue(server(home, "/post/like").contains("\"id\":9001"));

        // the status with its comments; a new comment
        tapText(home, "Slides from my talk are up!");
        Activity post = follow(home);
        assertTrue(screenText(post), screenText(post).contains("Thanks, great talk."));
        type(post, R.id.post_comment_content, "See you at the booth.");
        tap(post, R.id.post_comment_submit_btn);
        assertTrue(screenText(post), screenText(post).contains("1 likes 2 comments"));
        // The server stores the comment with parent_id 9001, tying it to the opened status, and
        // the status screen's count goes from 1 to 2 comments.
        assertTrue(server(home, "/post?types=comment").contains("\"content\":\"See you at the booth.\",\"type\":\"comment\",\"parent_id\":9001"));

        // a new status
        menu(home, R.id.menu_post_create);
        Activity form = follow(home);
        type(form, R.id.post_content, "Booth 101 opens at nine.");
        menu(form, R.id.menu_post_done);
        // Done on the form saves and closes it, and the new status appears in the home's list
        // without a manual refresh.
        assertTrue(form.isFinishing());
        assertTrue(screenText(home), screenText(home).contains("Booth 101 opens at nine."));

        // edit it, then delete it
        row(home, "Booth 101 opens at nine.").findViewById(R.id.post_actions_expander).performClick();
        settle();
        tapInDialog("Edit post");
        form = follow(home);
        type(form, R.id.post_content, "Booth 101 opens at ten.");
        menu(form, R.id.menu_post_done);
        assertTrue(server(home, "/post?types=status").contains("Booth 101 opens at ten."));
        assertTrue(screenText(home), screenText(home).contains("Booth 101 opens at ten."));
        row(home, "Booth 101 opens at ten.").findViewById(R.id.post_actions_expander).performClick();
        settle();
        tapInDialog("Delete post");
        // Deleting asks for confirmation. The removal is sent by a started service, so the
        // services run before both the server and the screen are checked.
        tapInDialog("Yes");
        runStartedServices();
        assertTrue(!server(home, "/post?types=status").contains("Booth 101"));
        assertTrue(!screenText(home).contains("Booth 101"));

        // somebody else's: reporting abuse reaches the server
        row(home, "Slides from my talk are up!").findViewById(R.id.post_actions_expander).performClick();
        settle();
        tapInDialog("Report abuse");
        // Reporting another user's post adds the signed-in user's id, 101, to the post's
        // reported_by list.
        assertTrue(server(home, "/post?types=status").contains("\"reported_by\":[101]"));
    }

    /** The subject of each row of the list, as the list binds it, top to bottom. */
    private static List<String> subjects(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Binds each position through the adapter with no recycled view, so rows off screen
            // are included and the order is the adapter's, not the layout's.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.post_subject)).getText().toString());
        }
        return out;
    }

    @Test
    public void topicsAndPostNotesAreWrittenShownAndSorted() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Posts");
        tapText(home, "Topics");
        menu(home, R.id.menu_post_topic_create);
        Activity form = follow(home);
        type(form, R.id.post_subject, "Parking at the venue?");
        type(form, R.id.post_content, "Is there parking near Hall A?");
        menu(form, R.id.menu_post_done);
        assertTrue(form.isFinishing());
        // The topic's subject is stored as display_value next to its content.
        assertTrue(server(home, "/post?types=topic").contains("\"content\":\"Is there parking near Hall A?\",\"display_value\":\"Parking at the venue?\""));
        // The row's parent is the topics ListView itself, the one that subjects reads.
        ListView topics = (ListView) row(home, "Bring your own data?").getParent();
        // A new topic is listed first, ahead of the seeded ones.
        assertEquals(List.of("Parking at the venue?", "Bring your own data?", "Demo slots on day two?"), subjects(topics));

        // the filter sorts the most active topic first
        menu(home, R.id.menu_filter);
        ((Spinner) home.findViewById(R.id.sort_spinner)).setSelection(1);
        // Sort index 1 reorders the same list in place, so the earlier ListView reference is still
        // valid.
        tap(home, R.id.apply_btn);
        assertEquals(List.of("Demo slots on day two?", "Parking at the venue?", "Bring your own data?"), subjects(topics));

        tapText(home, "Post notes");
        assertTrue(screenText(home), screenText(home).contains("Interested in a pilot for two hospitals."));
        menu(home, R.id.menu_post_create);
        form = follow(home);
        type(form, R.id.post_content, "Call back after the show.");
        menu(form, R.id.menu_post_done);
        // A note made from the Post notes tab is stored with type note rather than status.
        assertTrue(server(home, "/post?types=note").contains("\"content\":\"Call back after the show.\",\"type\":\"note\""));
        assertTrue(screenText(home), screenText(home).contains("Call back after the show."));
    }

    @Test
    public void newStatusWithAPhotoIsSharedThroughALinkedAccount() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Posts");
        menu(home, R.id.menu_post_create);
        Activity form = follow(home);
        // LinkedIn is not linked yet: checking it links it through the sign-in SDK, and it stays checked
        CheckBox linkedIn = (CheckBox) form.findViewById(R.id.post_linkedin_check);
        // The click goes through the linking step, and the server then records the linked
        // identifier li-101 for the user.
        linkedIn.performClick();
        settle();
        assertTrue(server(home, "/jalnoza").contains("\"identifier\":\"li-101\""));
        assertTrue(linkedIn.isChecked());

        // Permissions are granted before the tap, so the app goes straight to the image picker
        // without a permission request.
        Shadows.shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(form, R.id.post_add_photo_btn);
        File photo = new File(form.getCacheDir(), "booth.jpg");
        // A small file in the app's cache stands in for the picked photo, and its file Uri is
        // returned as the picker's result.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3});
        Intent picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker start is recorded both as started for a result and as a plain start; the
        // second call discards the plain copy.
        Shadows.shadowOf(form).getNextStartedActivity(); // the same picker, answered here
        Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        type(form, R.id.post_content, "Our booth, with a photo.");
        menu(form, R.id.menu_post_done);
        String status = server(home, "/post?types=status");
        // The saved status carries the sharing option from the checked box, and its image was
        // uploaded to a path under /assets/post_images/.
        assertTrue(status, status.contains("\"content\":\"Our booth, with a photo.\",\"type\":\"status\",\"sharing_options\":[3]")
                && status.contains("/assets/post_images/"));
        assertTrue(screenText(home), screenText(home).contains("Our booth, with a photo."));
    }

    @Test
    public void newsListsAndOpensFeedEntries() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        // the home's activity feed, its last section, shows the statuses about the conference
        RecyclerView sections = HomeTest.find(home.getWindow().getDecorView(), RecyclerView.class);
        // The activity feed is the last section, so the list scrolls there first;
        // findViewByPosition only returns views that have been laid out.
        int last = sections.getAdapter().getItemCount() - 1;
        sections.scrollToPosition(last);
        settle();
        View feed = sections.getLayoutManager().findViewByPosition(last);
        // The section's item view type is a layout id, so it is compared with
        // R.id.section_item_activity_feed.
        assertEquals(R.id.section_item_activity_feed, sections.getChildViewHolder(feed).getItemViewType());
        assertTrue(viewText(feed), viewText(feed).contains("Slides from my talk are up!"));

        tapText(home, "News");
        String news = screenText(home);
        assertTrue(news, news.contains("Keynote announced") && news.contains("Registration is open"));
        // each row shows its date in the conference's time zone (Los Angeles), not the stored one
        assertTrue(news, news.contains("May 4, 2024") && news.contains("2:01") && !news.contains("2024-05-04T"));
        tapText(home, "Keynote announced");
        // HomeTest.web gives the loaded address, then the page content, and the assertion checks
        // both.
        String entry = HomeTest.web(follow(home));
        assertTrue(entry, entry.startsWith("https://zeristacon.events.example/news/2 ")
                && entry.contains("<h2>Keynote announced</h2>") && entry.contains("Tomas Okafor of MedSense gives the opening keynote."));
    }

    @Test
    public void pendingSurveyAnsweredLeavesTheList() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        // Services are run before the Surveys tab is opened, so the pending survey targets are
        // synced and listed.
        runStartedServices();
        tapText(home, "Surveys");
        assertTrue(screenText(home), screenText(home).contains("Conference feedback"));
        tapText(home, "Conference feedback");
        Activity page = follow(home);
        assertEquals("https://zeristacon.events.example/surveys/1101?survey_target_id=1301", HomeTest.web(page));
        // the survey page ends on its save address, which the app sends as the response
        WebView web = HomeTest.find(page.getWindow().getDecorView(), WebView.class);
        // Calling the WebView client directly with the save address stands for the page finishing;
        // the app takes that address as the signal to send the response.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://zeristacon.events.example/survey_response/save?survey_target_id=1301");
        settle();
        // The response is stored for survey target 1301 and user 101.
        assertTrue(server(home, "/survey_response").contains("{\"survey_target_id\":1301,\"user_id\":101"));
        // The answered survey is gone only after the page is closed and the list is shown again.
        page.finish();
        settle();
        assertFalse(screenText(home), screenText(home).contains("Conference feedback"));
    }
}
