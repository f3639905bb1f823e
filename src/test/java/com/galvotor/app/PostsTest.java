package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J1 (posts), J2 (news and activity feed) and J3 (surveys), as Jordan. */
public class PostsTest extends AppTest {

    /** Chooses an item of the screen's options menu, built as the app builds it. */
    private static void menu(Activity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        if (item == null) {
            throw new AssertionError("No menu item " + activity.getResources().getResourceEntryName(id));
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }

    private static String server(Activity a, String path) throws Exception {
        return serverCall("GET", path, ((BaseActivity) a).getConfig().getToken(), null);
    }

    /** The list row that shows this text. */
    private static View row(Activity a, String text) {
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
            throw new AssertionError("No \"" + text + "\" in the dialog:\n" + viewText(dialog.getWindow().getDecorView()));
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        v.performClick();
        settle();
    }

    @Test
    public void postsListOpenCommentLikeWriteEditAndDelete() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Posts");
        String posts = screenText(home);
        assertTrue(posts, posts.contains("Slides from my talk are up!") && posts.contains("1 likes 1 comments")
                && posts.contains("Bring your own data?"));

        // Jordan liked Maria's status: unlike, then like again
        tapText(home, "Unlike");
        runStartedServices();
        assertTrue(server(home, "/post/like").equals("200 []"));
        tapText(home, "Like");
        runStartedServices();
        assertTrue(server(home, "/post/like").contains("\"id\":9001"));

        // the status with its comments; a new comment
        tapText(home, "Slides from my talk are up!");
        Activity post = follow(home);
        assertTrue(screenText(post), screenText(post).contains("Thanks, great talk."));
        type(post, R.id.post_comment_content, "See you at the booth.");
        tap(post, R.id.post_comment_submit_btn);
        assertTrue(screenText(post), screenText(post).contains("1 likes 2 comments"));
        assertTrue(server(home, "/post?types=comment").contains("\"content\":\"See you at the booth.\",\"type\":\"comment\",\"parent_id\":9001"));

        // a new status
        menu(home, R.id.menu_post_create);
        Activity form = follow(home);
        type(form, R.id.post_content, "Booth 101 opens at nine.");
        menu(form, R.id.menu_post_done);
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
        tapInDialog("Yes");
        runStartedServices();
        assertTrue(!server(home, "/post?types=status").contains("Booth 101"));
        assertTrue(!screenText(home).contains("Booth 101"));

        // a new topic
        tapText(home, "Topics");
        menu(home, R.id.menu_post_topic_create);
        form = follow(home);
        type(form, R.id.post_subject, "Parking at the venue?");
        type(form, R.id.post_content, "Is there parking near Hall A?");
        menu(form, R.id.menu_post_done);
        assertTrue(server(home, "/post?types=topic").contains("\"content\":\"Is there parking near Hall A?\",\"display_value\":\"Parking at the venue?\""));
        assertTrue(form.isFinishing());
        tapText(home, "Statuses");

        // somebody else's: reporting abuse is the only action, and the server has it disabled
        row(home, "Slides from my talk are up!").findViewById(R.id.post_actions_expander).performClick();
        settle();
        assertEquals("", viewText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void newsListsAndOpensFeedEntries() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "News");
        String news = screenText(home);
        assertTrue(news, news.contains("Keynote announced") && news.contains("Registration is open"));
        tapText(home, "Keynote announced");
        String entry = HomeTest.web(follow(home));
        assertTrue(entry, entry.startsWith("https://zeristacon.events.example/news/2 ")
                && entry.contains("<h2>Keynote announced</h2>") && entry.contains("Tomas Okafor of MedSense gives the opening keynote."));
    }

    @Test
    public void pendingSurveyAnsweredLeavesTheList() throws Exception {
        Activity home = HomeTest.home("demo.user@mail.example", "YOUR_PASSWORD");
        runStartedServices();
        tapText(home, "Surveys");
        assertTrue(screenText(home), screenText(home).contains("Conference feedback"));
        tapText(home, "Conference feedback");
        Activity page = follow(home);
        assertEquals("https://zeristacon.events.example/surveys/1101?survey_target_id=1301", HomeTest.web(page));
        // the survey page ends on its save address, which the app sends as the response
        WebView web = HomeTest.find(page.getWindow().getDecorView(), WebView.class);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://zeristacon.events.example/survey_response/save?survey_target_id=1301");
        settle();
        assertTrue(server(home, "/survey_response").contains("{\"survey_target_id\":1301,\"user_id\":101"));
        page.finish();
        tapText(home, "Sessions");
        tapText(home, "Surveys");
        assertFalse(screenText(home), screenText(home).contains("Conference feedback"));
    }
}
