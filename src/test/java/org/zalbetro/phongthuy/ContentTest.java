/*
 * Walks the content screens from the main menu under Robolectric. It covers a section's story list
 * with its search and nested lists, the story reader's previous and next buttons, the phone number
 * and house direction forms with their dialogs and result pages, and the help page. The helpers
 * chain clicks through MainMenuTest.startNext, which builds whatever activity the last click asked
 * for, so each helper returns the newly opened screen.
 */
package org.zalbetro.phongthuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbetro.phongthuy.MainMenuTest.click;
import static org.zalbetro.phongthuy.MainMenuTest.startMainMenu;
import static org.zalbetro.phongthuy.MainMenuTest.startNext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    static String text(Dialog dialog, int id) {
        // The view must exist in the dialog, or this throws instead of returning text.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Activity tap(Activity list, int position) {
        ListView view = list.findViewById(R.id.lstStory);
        // Clicks a row with no row view. The position counts rows as the adapter currently shows
        // them, so after a search 0 is the first match.
        view.performItemClick(null, position, 0);
        return startNext(list);
    }

    static Activity openSection() {
        return click(startMainMenu(), R.id.cmdNhapMonPhongThuy);
    }

    @Test
    public void sectionListsItsEntriesSearchesAndOpensNestedLists() {
        Activity list = openSection();
        ListView view = list.findViewById(R.id.lstStory);
        // Six entries, one of them "none"
        assertEquals(5, view.getAdapter().getCount());
        assertEquals("Bắt đầu từ đây", ((FeedEntry) view.getItemAtPosition(0)).getTitle());
        assertEquals("Âm dương và ngũ hành", ((FeedEntry) view.getItemAtPosition(2)).getTitle());

        // Entry 3 is itself a menu: it opens another list titled after the entry, and its extra
        // "1" is the path of its own menu file.
        Activity nested = tap(list, 3);
        assertEquals("Bát quái", nested.getTitle().toString());
        assertEquals("nhapmonphongthuy/batquai.x", nested.getIntent().getStringExtra("1"));
        assertEquals(2, ((ListView) nested.findViewById(R.id.lstStory)).getAdapter().getCount());

        EditText search = list.findViewById(R.id.txtListSearch);
        // Searching "Hành" must leave one row, show a dialog with the count, and log a search
        // event, whose log line starts with the event name.
        search.setText("Hành");
        list.findViewById(R.id.cmdListSearch).performClick();
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Tìm thấy 1 mục.", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("search")));

        Activity story = tap(list, 0);
        // The reader's extra "2" is 3, though the entry sat at adapter position 2 before the
        // search, so the index it carries is not the filtered row position.
        assertEquals(3, story.getIntent().getIntExtra("2", -1));
        assertEquals("Âm dương và ngũ hành", story.getTitle().toString());

        list.findViewById(R.id.cmdListClearSearch).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void storyReaderMovesThroughTheHtmlEntries() {
        Activity story = tap(openSection(), 4);
        assertEquals("Khí trong phong thủy", story.getTitle().toString());
        // The reader loads its HTML with loadDataWithBaseURL, so the shadow's last such call holds
        // the page text.
        String page = shadowOf((WebView) story.findViewById(R.id.wvStoryData)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Sinh khí đi uốn lượn"));

        // Next from "Khí trong phong thủy" wraps to the first story, and previous from the first
        // wraps to the last. Two more previous steps then come back round to the first.
        String[] titles = {"Phong thủy là gì", "Khí trong phong thủy", "Âm dương và ngũ hành", "Phong thủy là gì"};
        int[] buttons = {R.id.cmdStoryNext, R.id.cmdStoryPrevious, R.id.cmdStoryPrevious, R.id.cmdStoryPrevious};
        for (int i = 0; i < titles.length; i++) {
            story.findViewById(buttons[i]).performClick();
            assertEquals(titles[i], story.getTitle().toString());
        }

        // A start index past the list's end loads nothing; next still wraps into the list.
        Activity past = Robolectric.buildActivity(DisplayStory.class, new Intent(story.getIntent()).putExtra("2", 6)).setup().get();
        past.findViewById(R.id.cmdStoryNext).performClick();
        assertEquals("Phong thủy là gì", past.getTitle().toString());
    }

    @Test
    public void phoneNumberShowsItsEntry() {
        Activity phone = click(startMainMenu(), R.id.cmdSoDienThoai);
        EditText number = phone.findViewById(R.id.txtTelephone);
        // Each number is paired with the dialog title it must give, and the message must begin
        // with the title's first five characters, "Số 78" or "Số 80".
        String[][] cases = {{"0912345678", "Số 78: Hoạt động (Bán cát)"}, {"160", "Số 80: Ẩn dật (Hung)"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            phone.findViewById(R.id.cmdCalculateTelephone).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(c[1], text(dialog, android.support.v7.appcompat.R.id.alertTitle));
            assertTrue(text(dialog, android.R.id.message).startsWith(c[1].substring(0, 5)));
        }
        // An empty number shows the error string instead of a result.
        number.setText("");
        phone.findViewById(R.id.cmdCalculateTelephone).performClick();
        assertEquals(phone.getString(R.string.msIncorrectNumber), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void houseDirectionsComeFromTheDatabase() {
        Activity form = click(startMainMenu(), R.id.cmdXemHuongNha);
        EditText birth = form.findViewById(R.id.txtBirth);
        // With the sex spinner on its default entry, 1984 must give a male reading with Đoài as
        // the quẻ mệnh.
        birth.setText("1984");
        form.findViewById(R.id.cmdCalculate).performClick();
        Activity result = startNext(form);
        String page = result.getIntent().getStringExtra("data");
        assertTrue(page.contains("1984 - Giáp Tý - Hải trung kim"));
        assertTrue(page.contains("Giới tính: <b>Nam</b>") && page.contains("Quẻ mệnh: <b>Đoài</b>"));
        // Each search starts where the last match was found, so the eight directions must appear
        // in this order; from > 0 also catches a miss, since indexOf then gives -1.
        String[] directions = {"Tây Bắc", "Tây Nam", "Đông Bắc", "Tây", "Bắc", "Nam", "Đông Nam", "Đông"};
        int from = 0;
        for (String direction : directions) {
            from = page.indexOf("hướng <b>" + direction + "</b>", from);
            assertTrue(direction, from > 0);
        }
        // The page is loaded against the assets' data folder, so relative links in it resolve
        // there.
        assertEquals("file:///android_asset/data/", shadowOf((WebView) result.findViewById(R.id.webData)).getLastLoadDataWithBaseURL().baseUrl);

        // The form is reused: each click queues a new result screen, and startNext takes it.
        birth.setText("1990");
        form.findViewById(R.id.cmdCalculate).performClick();
        assertTrue(startNext(form).getIntent().getStringExtra("data").contains("Quẻ mệnh: <b>Khảm</b>"));
        birth.setText("1984");
        ((Spinner) form.findViewById(R.id.cboSex)).setSelection(1);
        form.findViewById(R.id.cmdCalculate).performClick();
        assertTrue(startNext(form).getIntent().getStringExtra("data").contains("Quẻ mệnh: <b>Cấn</b>"));

        // An empty birth year shows the error string instead of opening a result screen.
        birth.setText("");
        form.findViewById(R.id.cmdCalculate).performClick();
        assertEquals(form.getString(R.string.msIncorrectNumber), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void helpOpensTheAboutPage() throws Exception {
        Activity help = click(startMainMenu(), R.id.cmdHelp);
        assertEquals("file:///android_asset/data/about.htm", shadowOf((WebView) help.findViewById(R.id.webData)).getLastLoadedUrl());
        // This reads the asset itself as UTF-8, so a missing or empty about page fails even when
        // the URL matches.
        assertTrue(new String(help.getAssets().open("data/about.htm").readAllBytes(), "UTF-8").contains("Hướng dẫn"));
    }
}
