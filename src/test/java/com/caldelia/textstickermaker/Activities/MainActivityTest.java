/*
 * Robolectric tests for the pack list screen. Packs are saved directly with
 * StickerPackActivityTest.savePack before MainActivity starts. main() builds the activity and
 * idles the looper so the list is filled from storage, and row() reads rows of the packs
 * RecyclerView by position. Row clicks, the add-to-WhatsApp button, the create button and back
 * navigation are checked through the intents the activity starts.
 */
package com.caldelia.textstickermaker.Activities;

import static com.caldelia.textstickermaker.Activities.LauncherActivityTest.idle;
import static com.caldelia.textstickermaker.Activities.StickerPackActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldelia.textstickermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    View row(MainActivity a, int i) {
        // getChildAt indexes laid-out child views, so it only works for rows that are already
        // bound; with two saved packs, both are.
        return ((RecyclerView) a.findViewById(R.id.packs)).getChildAt(i);
    }

    /** Jobs 7 and 8: the saved packs are listed; a row opens its pack; publish needs 3 stickers. */
    @Test
    public void listsPacksOpensAndPublishes() throws Exception {
        // p3 is saved before p2, and row 0 opens p3 while row 1 shows p2, so the list follows save
        // order.
        Intent pack = savePack("p3", 3);
        savePack("p2", 2);
        MainActivity a = main();
        assertEquals("Sticker packs", a.getSupportActionBar().getTitle());
        assertEquals("Pack p2", ((TextView) row(a, 1).findViewById(R.id.tvPackName)).getText().toString());
        row(a, 0).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerPackActivity.class.getName(), sent.getComponent().getClassName());
        // Every extra of the intent savePack returned must arrive unchanged in the intent the row
        // click sends.
        assertExtras(pack, sent);
        row(a, 0).findViewById(R.id.ivAddPack).performClick();
        assertWhatsAppIntent(a, "p3");
        // p2 holds only two stickers, so nothing is started and the minimum-count toast appears
        // instead.
        row(a, 1).findViewById(R.id.ivAddPack).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.minimum_message),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createNewOpensEmptyPackScreen() {
        MainActivity a = main();
        a.findViewById(R.id.btnCreateNewStickerPack).performClick();
        // The started intent is opened as a real StickerPackActivity. This checks what it leads
        // to, not just its class: with no pack extras the screen is titled for creation and hides
        // the WhatsApp row.
        StickerPackActivity p = open(shadowOf(a).getNextStartedActivity());
        assertEquals("Create Sticker Pack", p.getSupportActionBar().getTitle());
        assertEquals(View.GONE, p.findViewById(R.id.llAddToWhatsapp).getVisibility());
    }

    @Test
    public void backReturnsToLauncherInFreshTask() {
        MainActivity a = main();
        a.onBackPressed();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), sent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags checks that both are set while ignoring any other flags the
        // activity adds.
        assertEquals(flags, sent.getFlags() & flags);
        assertTrue(a.isFinishing());
    }
}
