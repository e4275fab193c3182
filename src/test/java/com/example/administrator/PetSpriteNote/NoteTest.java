/*
 * Builds a note through the catalog and the page-type screen, then walks its pages. The checks
 * cover which page-type choices a level-1 note offers, how a chosen type decides which screen
 * opens for that page, and that the text typed on the text page is saved to the Cnote row and
 * shown back in the catalog list and on reopening. The screens are chained by next() and back(),
 * so each test moves catalog, set, text and the later pages in the order the app starts them.
 */
package com.example.administrator.PetSpriteNote;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.main.MyMainView;
import com.example.administrator.PetSpriteNote.main.NoteCatalogView;
import com.example.administrator.PetSpriteNote.main.NoteditViewAText;
import com.example.administrator.PetSpriteNote.main.NoteditViewBImage;
import com.example.administrator.PetSpriteNote.main.NoteditViewCVoise;
import com.example.administrator.PetSpriteNote.main.NoteditViewDVideo;
import com.example.administrator.PetSpriteNote.main.NoteditViewSet;
import com.example.administrator.PetSpriteNote.master.Cnote;

import org.junit.Test;
import org.litepal.LitePal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new note gets its page types, and its text page is written and paged through. */
public class NoteTest extends AppTestCase {
    /**
     * One radio group per page from 2 to 7; choose() indexes it by page minus 2.
     */
    private static final int[] PAGE_CHOICES = {R.id.set_view_radio_group1, R.id.set_view_radio_group2,
            R.id.set_view_radio_group3, R.id.set_view_radio_group4, R.id.set_view_radio_group5,
            R.id.set_view_radio_group6};

    @Test
    public void aNewNoteOpensWithThePageTypesChosenForIt() {
        MyMainView home = home();
        NoteCatalogView catalog = openMenu(home, 1, NoteCatalogView.class);
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        NoteditViewSet set = next(catalog, NoteditViewSet.class);
        int shown = 0;
        for (int id : PAGE_CHOICES) {
            // Page 1 is always text, so at level 1 only the groups for pages 2 and 3 are visible.
            shown += set.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("a level-1 note has 3 pages, the first of them text", 2, shown);

        // Page 2 is set to voice, so the text page's next button must open the voice screen.
        choose(set, 2, 2);
        // Confirming the types saves the note and makes the catalog start its text page.
        set.findViewById(R.id.set_view_edit_button1).performClick();
        back(set, catalog);
        NoteditViewAText text = next(catalog, NoteditViewAText.class);
        text.findViewById(R.id.edit_view_edit_button2).performClick();
        next(text, NoteditViewCVoise.class);
        // pag1 holds page 2's type, here 2 for voice.
        assertEquals(2, LitePal.findAll(Cnote.class).get(0).pag1);

        // The catalog's total and its now visible list both reflect the single saved note.
        assertEquals("合计：1条", ((TextView) catalog.findViewById(R.id.catalog_grid_text5)).getText().toString());
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.catalog_recycler).getVisibility());
        catalog.findViewById(R.id.tileButton).performClick();
        back(catalog, home);
        assertEquals("笔记合计：1条", ((TextView) home.findViewById(R.id.main_tile_text3)).getText().toString());
    }

    @Test
    public void aNotesTextIsKeptAndItsPagesOpenByTheirTypes() {
        NoteCatalogView catalog = openMenu(home(), 1, NoteCatalogView.class);
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        NoteditViewSet set = next(catalog, NoteditViewSet.class);
        // Only page 3 is set, to video; page 2 keeps its default.
        choose(set, 3, 3);
        set.onBackPressed();
        back(set, catalog);
        // Leaving the type screen by back still saves the note, since row 0 is tapped below, but
        // opens no text page.
        assertNull("back stays on the list", shadowOf(catalog).peekNextStartedActivity());

        RecyclerView list = catalog.findViewById(R.id.catalog_recycler);
        tapRow(list, 0, R.id.catalog_view_recycler);
        NoteditViewAText text = next(catalog, NoteditViewAText.class);
        ((EditText) text.findViewById(R.id.edit_view_edit_input_text1)).setText("公园散步");
        text.findViewById(R.id.edit_view_edit_button2).performClick();
        // Page 2 was not chosen, and the screen it opens is the photo page.
        NoteditViewBImage photo = next(text, NoteditViewBImage.class);
        photo.findViewById(R.id.edit_view_image_button2).performClick();
        NoteditViewDVideo video = next(photo, NoteditViewDVideo.class);
        // The tile button closes the video page, and each back() hands control to the screen
        // below, down to the catalog.
        video.findViewById(R.id.tileButton).performClick();
        back(video, photo);
        back(photo, text);
        back(text, catalog);

        // The text reaches the database and the list row, and the reopened text page fills its
        // input from it.
        assertEquals("公园散步", LitePal.findAll(Cnote.class).get(0).note_text);
        assertEquals("公园散步", rowText(list, 0, R.id.catalog_view_recycler_text4));
        tapRow(list, 0, R.id.catalog_view_recycler);
        text = next(catalog, NoteditViewAText.class);
        assertEquals("公园散步", ((EditText) text.findViewById(R.id.edit_view_edit_input_text1)).getText().toString());
    }

    /** Picks photo (1), voice (2) or video (3) for this page (2..7) on the page-type screen. */
    private static void choose(NoteditViewSet set, int page, int type) {
        ((RadioGroup) set.findViewById(PAGE_CHOICES[page - 2])).getChildAt(type).performClick();
    }

}
