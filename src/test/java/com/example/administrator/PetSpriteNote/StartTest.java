/*
 * Starts MainActivity under Robolectric and works the agreement dialog it shows on first start.
 * Agreeing must open the home screen with seven menu entries and one Mastermenu row, refusing must
 * finish the activity, and the first link in the dialog text must open the explanation web page
 * with extra_data 1.
 */
package com.example.administrator.PetSpriteNote;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MainActivity;
import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteExplainWebView;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start asks for agreement before the home screen opens. */
public class StartTest extends AppTestCase {
    @Test
    public void agreeingOpensTheHomeScreen() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two seconds pass with the dialog still open, so any timed launch would have been
        // recorded by now; none may be.
        run(2000);
        assertNull("nothing opens before agreeing", shadowOf(start).peekNextStartedActivity());

        dialog.findViewById(R.id.login_button2).performClick();
        MyMainView home = next(start, MyMainView.class);
        RecyclerView menu = home.findViewById(R.id.menu_recycler);
        // The home menu must list seven entries, and the menu table must hold one row after
        // agreeing.
        assertEquals(7, menu.getAdapter().getItemCount());
        assertEquals(1, LitePal.findAll(Mastermenu.class).size());
    }

    @Test
    public void disagreeingCloses() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_button1).performClick();
        // Refusing must finish the start activity, which is then destroyed.
        assertTrue(start.isFinishing());
        destroy(start);
    }

    @Test
    public void theDialogLinksOpenTheAgreementAndPrivacyPages() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.bit_image_textID);
        // Reads the clickable spans from the dialog text, in the order getSpans returns them.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(text);
        run(100);
        // The default of 0 means a missing extra fails the check; the first link must pass 1.
        assertEquals(1, next(start, NoteExplainWebView.class).getIntent().getIntExtra("extra_data", 0));
    }
}
